/*
 * Serializable record of one language spoken in a country, holding the country code, language
 * name, an integer official marker and a percentage, with public fields plus getters and setters.
 */
package com.rentelix.android.flagslibrary.domain;

import java.io.Serializable;

public class CountryLanguage implements Serializable {
	public String CountryCode;
	public String Language;
	/**
	 * Kept as an int, so callers compare it with a number rather than testing it as a boolean.
	 */
	public int IsOfficial;
	public double Percentage;

	public String getCountryCode() {
		return CountryCode;
	}

	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}

	public String getLanguage() {
		return Language;
	}

	public void setLanguage(String language) {
		Language = language;
	}

	public int getIsOfficial() {
		return IsOfficial;
	}

	public void setIsOfficial(int isOfficial) {
		IsOfficial = isOfficial;
	}

	public double getPercentage() {
		return Percentage;
	}

	public void setPercentage(double percentage) {
		Percentage = percentage;
	}

}

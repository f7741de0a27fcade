/*
 * Serializable record for one city row, holding its numeric id, name, owning country code,
 * district and population, reachable both as public fields and through getters and setters.
 */
package com.rentelix.android.flagslibrary.domain;

import java.io.Serializable;

public class City implements Serializable {
	
	/**
	 * Controller.getCapital compares this id with Country.getCapitalId() to find a country's
	 * capital.
	 */
	public int Id;
	public String Name;
    public String CountryCode;
	public String District;
	public int Population;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCountryCode() {
		return CountryCode;
	}

	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public int getPopulation() {
		return Population;
	}

	public void setPopulation(int population) {
		Population = population;
	}

}

/*
 * Serializable record for one country row. It holds codes, name, continent, region and figures
 * such as population, surface area and GNP, plus slots for the capital and a language. Controller
 * filters and picks countries by continent and sets resId to the id of the flag drawable after
 * loading; countries with no matching drawable are dropped. Fields are public and are also reached
 * through getters and setters.
 */
package com.rentelix.android.flagslibrary.domain;

import java.io.Serializable;

/**
 * No equals or hashCode is defined, so contains and containsAll in Controller compare instances by
 * identity.
 */
public class Country implements Serializable {
	/**
	 * A fixed version id lets serialized instances stay readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 2631188638862700441L;
	public int Id;
	public String Code2;
	/**
	 * Controller lowercases this code to build the flag drawable name.
	 */
	public String Code;
	public String Name;
	/**
	 * Compared by exact string match with Controller's CONTINENT_ constants, so spelling and case
	 * must match, e.g. "North America".
	 */
	public String Continent;
	public String Region;
	public double SurfaceArea;
	public int IndepYear;
	public int Population;
	public double LifeExpectancy;
	public double GNP;
	public double GNPOld;
	public String LocalName;
	public String GovernmentForm;
	public String HeadOfState;
	
	/**
	 * Controller.getCapital does not read this field; it looks the capital up by CapitalId in the
	 * cities list.
	 */
	public City Capital;
	public CountryLanguage CountryLanguage;
	public int CapitalId;
	/**
	 * Package-private, unlike the other fields; it stays 0 until Controller.washCountryList sets
	 * it.
	 */
	int resId;

	public City getCapital() {
		return Capital;
	}

	public void setCapital(City capital) {
		Capital = capital;
	}

	public CountryLanguage getCountryLanguage() {
		return CountryLanguage;
	}

	public void setCountryLanguage(CountryLanguage countryLanguage) {
		CountryLanguage = countryLanguage;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getContinent() {
		return Continent;
	}

	public void setContinent(String continent) {
		Continent = continent;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public double getSurfaceArea() {
		return SurfaceArea;
	}

	public void setSurfaceArea(double surfaceArea) {
		SurfaceArea = surfaceArea;
	}

	public int getIndepYear() {
		return IndepYear;
	}

	public void setIndepYear(int indepYear) {
		IndepYear = indepYear;
	}

	public int getPopulation() {
		return Population;
	}

	public void setPopulation(int population) {
		Population = population;
	}

	public double getLifeExpectancy() {
		return LifeExpectancy;
	}

	public void setLifeExpectancy(double lifeExpectancy) {
		LifeExpectancy = lifeExpectancy;
	}

	public double getGNP() {
		return GNP;
	}

	public void setGNP(double gnp) {
		GNP = gnp;
	}

	public double getGNPOld() {
		return GNPOld;
	}

	public void setGNPOld(double gNPOld) {
		GNPOld = gNPOld;
	}

	public String getLocalName() {
		return LocalName;
	}

	public void setLocalName(String localName) {
		LocalName = localName;
	}

	public String getGovernmentForm() {
		return GovernmentForm;
	}

	public void setGovernmentForm(String governmentForm) {
		GovernmentForm = governmentForm;
	}

	public String getHeadOfState() {
		return HeadOfState;
	}

	public void setHeadOfState(String headOfState) {
		HeadOfState = headOfState;
	}

	public int getCapitalId() {
		return CapitalId;
	}

	public void setCapitalId(int capitalId) {
		CapitalId = capitalId;
	}
	
	public String getCode2() {
		return Code2;
	}

	public void setCode2(String code2) {
		Code2 = code2;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}
}

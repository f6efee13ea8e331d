/*
 * One row of the city list, either a letter header or a city.
 */
package com.rallevel.partner.ui.main.city;

public class CityEntry {
	public String indexLetter;
	public String spelling;
	public String cityName;
	public String cityId;
	public String cityCode;
	public boolean isHeader;
}

/*
 * Holds one city record as it arrives in the city list reply, read by SelectCityActivity.
 */
package com.rallevel.partner.ui.main.city;

import com.rallevel.partner.app.SafeProGuard;

public class CityData implements SafeProGuard {
	public String citysimplespell;
	public String cityname;
	public String citycode;
	public String cityid;
	public String pinYin;
}

/*
 * Holds the in-memory city list shared through getInstance and answers lookups by city name;
 * CityLoader fills it after a successful load.
 */
package com.rallevel.partner.ui.main;

import android.text.TextUtils;

import com.rallevel.partner.ui.main.city.CityData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CityManager {

    private List<CityData> cities;

    /**
     * The holder creates the instance the first time getInstance is called.
     */
    private static class InstanceHolder {
        private static final CityManager INSTANCE = new CityManager();
    }

    public CityManager() {
        cities = new ArrayList<>();
    }

    public static CityManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A null argument leaves the current list untouched; otherwise the entries are copied into the
     * list this object owns.
     */
    public CityManager setCities(List<CityData> cityData) {
        if (null != cityData) {
            cities.clear();
            cities.addAll(cityData);
        }
        return this;
    }

    public List<CityData> getCities() {
        return cities;
    }

    /**
     * Returns the first city whose cityname equals name exactly, or null if none does;
     * TextUtils.equals treats two nulls as equal.
     */
    public CityData findCityByName(String name) {
        Iterator<CityData> iterator = cities.iterator();
        while (iterator.hasNext()) {
            CityData city = iterator.next();
            if (TextUtils.equals(city.cityname, name)) {
                return city;
            }
        }
        return null;
    }

}

/*
 * Holds one county of a city as returned by the county query: its name, id, spell and nested
 * regions.
 */
package com.rallevel.partner.ui.main.area;

import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

public class AreaData implements SafeProGuard {
    public String countyname, countyid, countysimplespell;
    public List<Regions> regions;

    public static class Regions implements SafeProGuard {
        public String regionname, regionid;
    }
}

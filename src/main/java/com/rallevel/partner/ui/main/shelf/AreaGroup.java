/*
 * Plain holder pairing a group name with its list of AreaData entries.
 */
package com.rallevel.partner.ui.main.shelf;

import com.rallevel.partner.ui.main.area.AreaData;

import java.util.List;

public class AreaGroup {

    public String name;
    public List<AreaData> areas;

}

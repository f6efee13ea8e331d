/*
 * Plain row model holding a display name, a spell string and an id.
 */
package com.rallevel.partner.ui.main.area;

public class AreaItemData {
    public String name;
    public String spell;
    public String id;
}

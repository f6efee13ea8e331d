/*
 * Data for one result row, with commission shown unless cleared.
 */
package com.rallevel.partner.ui.main.shelf.search;

public class ShelfSearchItem {
    public String buildId;
    public String buildName;
    public String commission;
    public boolean showCommission = true;
}

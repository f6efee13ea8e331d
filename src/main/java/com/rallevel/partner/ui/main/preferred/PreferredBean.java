/*
 * A plain public-field data holder for a listing summary: identifiers, rates, a select type,
 * display strings such as tag, location, desc, price and total, and flags for showing the price
 * and cents.
 */
package com.rallevel.partner.ui.main.preferred;

import com.rallevel.partner.app.SafeProGuard;

public class PreferredBean implements SafeProGuard {
    public String id;
    public String tags;
    public String rentRate;
    public String sellRate;
    public String tag;
    public int selectType;
    public String location;
    public String desc;
    public boolean isCent = false;
    public boolean showCent = false;
    public String price;
    public String total;
    public boolean showPrice;
    public String commission;
    public String icon;
    public String name;
    public String source;
}

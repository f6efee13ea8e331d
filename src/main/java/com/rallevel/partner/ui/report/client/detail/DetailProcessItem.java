/*
 * One intention row of the detail list; nodes carries all its schedule entries, passed on tap.
 */
package com.rallevel.partner.ui.report.client.detail;

import java.util.ArrayList;

public class DetailProcessItem {
    public String title;
    public String area;
    public String date;
    public String customerId;
    public String intentionId;
    public CharSequence description;
    public ArrayList<NodeInfo> nodes;
}

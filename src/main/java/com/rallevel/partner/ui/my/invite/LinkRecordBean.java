/*
 * One invite point record: a description, its points, a numeric creation time and a time string
 * ready for display.
 */
package com.rallevel.partner.ui.my.invite;

import com.rallevel.partner.app.SafeProGuard;

public class LinkRecordBean implements SafeProGuard {
    public String describle;
    public int point;
    public long creationDate;
    public String getPointTimeStr;
}

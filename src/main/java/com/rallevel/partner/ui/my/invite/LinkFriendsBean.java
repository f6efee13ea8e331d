/*
 * Invite summary from the server: invited-person count, total points earned, and the list of point
 * records.
 */
package com.rallevel.partner.ui.my.invite;

import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

public class LinkFriendsBean implements SafeProGuard {
    public long invitePersonNum;
    public long totalPoints;
    public List<LinkRecordBean> invitePointRecords;

}

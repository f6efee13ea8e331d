package com.rallevel.partner.ui.main.house;

import com.rallevel.partner.app.SafeProGuard;

/**
 * 楼盘数据
 */
public class BuildData implements SafeProGuard {

    /**楼盘id*/
    public String buildid;
    /**楼盘名*/
    public String buildname;
    /**楼盘地址*/
    public String buildaddr;
    /**楼栋id*/
    public String blockid;
    /**楼栋名*/
    public String blockname;
    /**单元id*/
    public String unitId;
    /**单元名*/
    public String unitName;
    /**楼层id*/
    public String floorid;
    /**楼层名*/
    public String floorname;
    /**房屋id*/
    public String houseid;
    /**房间名*/
    public String housename;

    /**奖励名*/
    public String rewardForName;
    /**
     * Stored as text like commission. Nothing in this class parses or range-checks it, and the
     * field is left null when no value is set.
     */
    public String rewardFor;
    /**楼盘佣金*/
    public String commission;

    /**是否显示佣金，默认为true*/
    public boolean showCommission = true;


}

package com.rallevel.partner.ui.main.shelf;

import com.rallevel.partner.app.SafeProGuard;

import java.io.Serializable;

/**
 * 货架筛选条件
 */

public class ShelfParams implements SafeProGuard, Serializable {
    // 默认配置分页信息
    public int page = 1;
    // 区域
    public String countyId;
    // 片区
    public String regionId;
    // 户型
    public String houseRooms;
    // 特殊户型
    public String specialHouseRoom;
    // 户型
    public String houseType;
    // 价格
    public String priceMin;
    /**
     * queryPriceType below is set by ShelfActivity to 01 for type 0 and 02 for type 1, and is left
     * null for type 2.
     */
    public String priceMax;
    // 价格类型
    public String queryPriceType;
    // 房源状态
    public String status;
    // 面积
    public String buildAreaMin;
    public String buildAreaMax;
    // 装修
    public String fitLevel;
    // 标签
    public String projectTags;
    // 城市
    public String cityId;
    // 搜索名称
    public String buildname;
    // 楼盘ID
    public String buildid;
    // 登录用户ID
    public String useid;
    // 选择货架类型
    public int selectShelfType;
    // 是否过滤
    public boolean isCent;
    // 地区名称
    public String cityname;
    /**
     * cityname is display text that ShelfActivity passes to the search screen next to cityId.
     */
    public String countyName;
}

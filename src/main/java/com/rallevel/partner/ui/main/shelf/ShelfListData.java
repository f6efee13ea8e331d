/*
 * Plain data holder for one page of house listings: paging counts plus rows of per-house fields.
 */
package com.rallevel.partner.ui.main.shelf;

import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

/**
 * 房源列表
 */

public class ShelfListData implements SafeProGuard {
    // 每页展示数
    public int pageSize;
    // 分页数
    public int page;
    // 总数
    public int total;
    // 当前页列表
    public List<ListItem> rows;

    public static class ListItem implements SafeProGuard {
        public String id;
        public String status;
        public String buildname;
        /*面积*/
        public String buildarea;
        /*入户门方向*/
        public String frontName;
        /*所在区域*/
        public String countyName;
        /*配置码表*/
        public String fitLevelName;

        //房间
        public int houseroom;
        //客厅
        public int househall;
        //卫生间
        public int housetoilet;
        // 售价
        public String etSaleTotPrice;
        // 租价
        public String etRentMonPrice;
        // 出售佣金
        public String saleCommisionMode;
        /**
         * Prices and commission values are kept as text, not numbers.
         */
        public String saleCommisionRate;
        // 出租佣金
        public String rentCommisionMode;
        public String rentCommisionRate;
        // 标记
        public double longitude;
        /**
         * Coordinates are doubles, so an unset coordinate reads 0.0 rather than null, unlike the
         * string fields.
         */
        public double latitude;
        public String titlePic;
        public int page;
        public int pageSize;
    }
}

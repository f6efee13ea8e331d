/*
 * Plain data holder for one page of new-project results: paging counts and rows with project name,
 * codes, tags, price, cover image and brokerage, all as strings.
 */
package com.rallevel.partner.ui.main.shelf;

import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

/**
 * 新房列表
 */

public class ShelfNewData implements SafeProGuard {
    // 每页展示数
    public int pageSize;
    // 分页数
    public int page;
    // 总数量
    public int total;
    // 列表
    public List<Item> rows;

    public static class Item implements SafeProGuard {

        public int page;

        public int pageSize;
        public String projectId;

        public String projectName;

        public String cityCd;

        public String areaCd;

        public String projectTags;

        public String cityId;

        public String projectSource;

        public String averagePrice;

        public String coverJpg;

        public String brokerageValue;

        public String brokerageMode;
        // 标记
        public double gpsLongitude;
        /**
         * Coordinates are doubles and read 0.0 when unset.
         */
        public double gpsLatitude;
    }
}

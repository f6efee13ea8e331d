/*
 * Plain data holder for a page of project results: a total count and rows whose fields are all
 * strings apart from page and pageSize.
 */
package com.rallevel.partner.ui.main.shelf;

import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

/**
 * 楼盘列表
 */

public class EstateListData implements SafeProGuard {
    public int total;

    public List<ListItem> rows;

    public static class ListItem implements SafeProGuard {

        public String pID;

        public String brokerageMode;

        public String brokerageValue;

        public String projectName;

        public String projectCode;

        public String cityId;

        public String countryId;

        public int page;

        public String projectTags;

        public String lastUpdateDate;

        public String listOnAppAtatus;

        public String projectSource;

        public String projectId;

        public String averagePrice;

        /**
         * page and pageSize are ints and read 0 when unset.
         */
        public int pageSize;

        public String gpsLatitude;

        public String gpsLongitude;
    }
}

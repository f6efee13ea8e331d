/*
 * Holds a page of project rows, each with id, name, source and brokerage mode and value, plus an
 * int total.
 */
package com.rallevel.partner.ui.report.client.recommend;

import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

public class RecommendData implements SafeProGuard {
    public List<Item> rows;
    public int total;

    public static class Item implements SafeProGuard{
        public String projectId;
        public String projectName;
        public String projectSource;
        public String brokerageMode;
        public String brokerageValue;
    }
}

/*
 * One selectable listing row. itemType equal to CODE_NEW or CODE_OLD decides which holder binds
 * it.
 */
package com.rallevel.partner.ui.report.client.recommend;

public class RecommendItem {
    public static int CODE_NEW = 200;
    public static int CODE_OLD = 201;
    public String source;
    public String houseId;
    public String houseName;
    public String commission;
    public String hall;
    public String location;
    public boolean selected;//是否已被选中
    public boolean disabled;//是否被禁用了
    public int itemType;//列表类型
}

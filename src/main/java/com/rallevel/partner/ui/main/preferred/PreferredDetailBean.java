/*
 * Mirrors one topic response: the topic text, the cover and background images, the publishing city
 * and status, the read count, and the houses in houseList.
 */
package com.rallevel.partner.ui.main.preferred;

import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

public class PreferredDetailBean implements SafeProGuard {
    public String id;
    public String topicName;
    public String topicType;
    public String topicLable;
    public String topicSummary;
    public String topicDesc;
    public CoverImg coverImg;
    public CoverImg bgImg;
    public String publishCityId;
    public String publishCityName;
    public String publishStatus;
    public String readingCount;
    public List<Item> houseList;

    /**
     * Describes one stored image file; the screen uses only fileUrl, and only from bgImg.
     */
    public static class CoverImg implements SafeProGuard {
        public String buildEntryId;
        public boolean needPage;
        public String fileFix;
        public String fileName;
        public String fileType;
        public String fileUrl;
    }

    /**
     * One house in the topic. The list adapter fills in desc, location, tag, total, price and
     * showPrice on the first bind, and a null desc is what triggers this, so setting desc in
     * advance skips the whole derivation.
     */
    public static class Item implements SafeProGuard {
        public String id;
        public String relationId;
        public String blockId;
        public String blockName;
        public String buildCode;
        public String buildName;
        public String houseId;
        public String houseType;
        public String houseNo;
        public boolean showPrice;
        public String houseStatus;
        public String price;
        public String projectSource;
        public String salePrice;
        public String rentPrice;
        public String tag;
        public String buildArea;
        public String houseRoom;
        public String houseHall;
        public String houseToilet;
        public String cityId;
        public String cityName;
        public String countyName;
        public String desc;
        public String location;
        /**
         * lat and lng go to the distance calculation together with the user's saved coordinates.
         */
        public double lng;
        public double lat;
        public String titlePicUrl;
        public String total;
    }
}

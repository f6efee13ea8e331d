/*
 * Plain data holder for a new-project detail response: public fields with no logic, grouped into
 * nested types that other code reads directly. Every type implements the SafeProGuard marker.
 * Field names stay exactly as written.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

public class DetailNewData implements SafeProGuard {
    /**
     * Project-wide facts such as name, areas, prices, developer and descriptions.
     */
    public Info projectComprehensive;
    public List<Photo> hotLineList;
    public List<Thumb> thumbList;
    public List<RoomType> layoutList;
    public PInfo projectInfo;

    public static class Info implements SafeProGuard {
        public String projectId;
        public String projectName;
        public String distribute;
        public String floorArea;
        public String coveredArea;
        public String areaCd;
        public String complementDesc;
        public String averagePrice;
        public String projectTags;
        public String propertyType;
        public String eqiotyTerm;
        /**
         * openDate and predictHandingDate are longs, unlike the string-typed fields around them.
         */
        public long openDate;
        public String developerName;
        public String propertyFee;
        public String plotRation;
        public String greeningRate;
        public String parkingSpaceRatio;
        public String overgroundParking;
        public String undergroundParking;
        public long predictHandingDate;
        public String decorateTypeCd;
        public String roomNum;
        public String addressName;
        public String tenementCompany;
        public String projectDesc;
        public String sellingPoint;
    }

    /**
     * Despite the name, holds a person's name, phone and role text rather than image data.
     */
    public static class Photo implements SafeProGuard {
        public String personName;
        public String mobiletel;
        public String roleTypeMeaning;
    }

    /**
     * Only a thumbnail path.
     */
    public static class Thumb implements SafeProGuard {
        public String attThumbPath;
    }

    public static class RoomType implements SafeProGuard {
        public String houseTypeName;
        public String layoutSourceImg;
        public String stockMeaning;
        public String houseType;
        public String decorateTypecd;
        public String houseTypedesc;
        public String buildArea;
        public String ladderType;
    }

    /**
     * City, cooperation period, brokerage and share-link fields.
     */
    public static class PInfo implements SafeProGuard {
        public String cityId;
        public String cityName;
        public long coStartDate;
        public long coEndDate;
        public String brokerageMode;
        public String brokerageValue;
        public String appSharePath;
    }


}

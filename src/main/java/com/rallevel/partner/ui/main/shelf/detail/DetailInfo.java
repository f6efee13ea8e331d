/*
 * Flattens two different server responses into one display model made mostly of preformatted
 * strings for the detail screen. fromShelfDetail maps a ShelfDetailBean into text such as the
 * layout, fee, date, price and commission lines, and applyCommissions uses the listing status to
 * choose which price and commission fields survive. fromDetailNewData maps a DetailNewData project
 * response and fills a different set of fields. Any field the chosen path does not touch stays
 * null. DetailPic is the shared picture or contact entry used by thumbs and photos.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.text.TextUtils;

import com.rallevel.partner.util.DateUtils;
import com.rallevel.partner.util.PriceFormatter;
import com.rallevel.partner.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DetailInfo {

    public List<DetailPic> thumbs;

    public String   id;
    public String   name;
    public String   address;
    public String   area;
    public String   rentPrice;
    public String   front;
    public String   status;
    public String   brokerage;
    public String   layout;
    public String   propertyFee;
    public String   financeRight;
    public String   decorateType;
    public String   ownershipYears;
    public String   completionDate;
    public String   gasFlag;
    public String   traffic;
    public String   electric;
    public String   saleCommission;
    public String   price;
    public String   propertyType;
    public String   projectTags;

    public ArrayList<DetailPic>  photos;
    public String   firstCommissionText;
    public String   secondCommissionText;
    public String   plotRatio;
    public String   coveredArea;
    public String   parkingSpaceRatio;
    public String   floorArea;
    public String   developerName;
    public String   tenementCompany;
    public String   parkingTotal;
    public String   greeningRate;
    public String   openDate;
    public String   complementDesc;
    public String   averagePrice;
    public String   handoverDate;
    public String   sellingPoint;
    public String   roomNum;
    public String   distribute;
    public String   mobile;
    public ArrayList<RoomBean> layouts;
    public String   buildName;
    public String   addressName;
    public String   propertyCompany;
    public String   coDateRange;
    public String   sharePath;
    public String   projectDesc;
    public double   latitude;
    public double   longitude;
    public String   cityId;
    public String   cityName;

    /**
     * Some fields stay null on this path, such as photos, layouts, cityId and rentPrice (unless
     * status is "03"). detail must be non-null, since it is dereferenced straight away.
     */
    public static DetailInfo fromShelfDetail(ShelfDetailBean detail) {
        DetailInfo info = new DetailInfo();
        // toPicList never returns null, so on this path thumbs is at least an empty list.
        info.thumbs = toPicList(detail.houseEtPicList);

        info.id = detail.id;
        info.name = detail.buildname;
        info.address = detail.buildAddr;
        info.area = StringUtils.roundToInteger(detail.buildarea) + "㎡";
        info.front = detail.frontName;
        info.status = detail.statusName;
        info.sharePath = detail.appSharePath;

        // Rooms are always written, but halls and toilets only when non-zero. For example 3 rooms,
        // 2 halls and 0 toilets give "3室2厅", and 2, 0, 1 give "2室1卫".
        String layout = "";
        layout +=  detail.houseroom + "室";
        if (detail.househall != 0)
            layout += detail.househall + "厅";
        if (detail.housetoilet != 0)
            layout += detail.housetoilet+"卫";
        info.layout = layout;

        // This sets brokerage, saleCommission and price, and rentPrice only for status "03".
        applyCommissions(info, detail);

        // A zero fee leaves propertyFee as an empty string rather than null; otherwise it is the
        // roundDouble result followed by the 元/月/㎡ unit.
        String fee = "";
        if (detail.propertyfee != 0) {
            fee += StringUtils.roundDouble(detail.propertyfee, 2);
            fee += "元/月/㎡";
        }
        info.propertyFee = fee;

        info.financeRight = detail.finarightnumName;
        info.decorateType = detail.fitLevelName;

        String dateStr = "";
        String longStr = detail.fishbuilddate;
        // An empty or null fishbuilddate gives an empty completionDate. Text that is not a number
        // makes Long.parseLong throw NumberFormatException out of this method.
        if (!TextUtils.isEmpty(longStr)) {
            dateStr = DateUtils.format(Long.parseLong(longStr), "yyyy-MM-dd");
        }

        info.ownershipYears = detail.owYearsName;
        info.completionDate = dateStr;
        info.gasFlag = detail.gasflagName;
        // Traffic and electric facilities are the non-empty Pic names, each followed by a space.
        info.traffic = joinPicNames(detail.houseTrafficsList);
        info.electric = joinPicNames(detail.houseElectricsList);

        info.latitude = detail.latitude;
        info.longitude = detail.longitude;

        info.averagePrice = detail.buildAvgPrice;
        info.buildName = detail.buildname;
        info.addressName = detail.buildAddr;
        info.propertyCompany = detail.propertycomName;
        info.mobile = detail.mobiletel;

        // When partnerCommisionList is null, both commission texts stay null rather than empty.
        if (detail.partnerCommisionList != null) {
            List<ShelfDetailBean.CommisionBean> firstGroup = new ArrayList<>();
            List<ShelfDetailBean.CommisionBean> secondGroup = new ArrayList<>();

            // Items are split by userLevel: "01" goes to the first group and "02" to the second.
            // Any other level is dropped.
            for (ShelfDetailBean.CommisionBean item : detail.partnerCommisionList) {
                List<ShelfDetailBean.CommisionBean> group = null;
                if ("01".equals(item.userLevel)) {
                    group = firstGroup;
                } else if ("02".equals(item.userLevel)) {
                    group = secondGroup;
                }

                // Within a group, rewardType "05" items are inserted at index 0 so they print
                // first. Several such items therefore end up in reverse arrival order, while all
                // other items keep arrival order.
                if (group != null && "05".equals(item.rewardType)) {
                    group.add(0, item);
                } else if (group != null) {
                    group.add(item);
                }
            }

            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < firstGroup.size(); i++) {
                ShelfDetailBean.CommisionBean bean = firstGroup.get(i);
                builder.append(bean.rewardTypeName)
                        .append("：")
                        .append(bean.commisionRate);

                // Separators go only between entries, and each one depends on the preceding
                // entry's own commisionMode. Mode "01" gives a line break; anything else gives a
                // full-width semicolon. For example, A with mode "01" followed by B prints
                // "A：rateA\nB：rateB".
                if (i != firstGroup.size() - 1) {
                    builder.append("01".equals(bean.commisionMode) ? "\n" : "；");
                }
            }

            info.firstCommissionText = builder.toString();
            builder = new StringBuilder("");
            for (int i = 0; i < secondGroup.size(); i++) {
                ShelfDetailBean.CommisionBean bean = secondGroup.get(i);
                builder.append(bean.rewardTypeName)
                        .append("：")
                        .append(bean.commisionRate);

                if (i != secondGroup.size() - 1) {
                    builder.append("01".equals(bean.commisionMode) ? "\n" : "；");
                }
            }
            info.secondCommissionText = builder.toString();
        }

        return info;
    }

    /**
     * The status picks which figures apply: the monthly rent for "01", or the sale total in units
     * of 10,000 (万元) for "02" and "03". A commission with mode "01" gets a 元 suffix; other modes
     * keep the raw value.
     */
    private static void applyCommissions(DetailInfo info, ShelfDetailBean detail) {
        String rent = detail.rentCommisionRate;
        String buy = detail.saleCommisionRate;

        if (!TextUtils.isEmpty(rent)) {
            if (TextUtils.equals(detail.rentCommisionMode, "01")) {
                rent += "元";
            }
        }

        if (!TextUtils.isEmpty(buy)) {
            if (TextUtils.equals(detail.saleCommisionMode, "01")) {
                buy += "元";
            }
        }

        // A null or unrecognised status leaves price empty and clears both commissions.
        String price = "";
        // 出租
        if (TextUtils.equals(detail.status, "01")) {
            price = StringUtils.roundToInteger(detail.etRentMonPrice) + "元/月";
            buy = "";
        }
        // 出售
        else if (TextUtils.equals(detail.status, "02")) {
            // Integer division truncates. A total of 1,259,999 becomes "125万元", and anything under
            // 10,000 becomes "0万元".
            int value = Integer.parseInt(StringUtils.roundToInteger(detail.etSaleTotPrice));
            price = value / 10000 + "万元";
            rent = "";
        }
        // 出租 & 出售
        else if (TextUtils.equals(detail.status, "03")) {
            // Only this combined status fills rentPrice, while price holds the sale total and both
            // commissions are kept.
            int value = Integer.parseInt(StringUtils.roundToInteger(detail.etSaleTotPrice));
            price = value / 10000 + "万元";
            info.rentPrice = StringUtils.roundToInteger(detail.etRentMonPrice) + "元/月";
        } else {
            rent = "";
            buy = "";
        }

        // 佣金
        info.brokerage = rent;
        info.saleCommission = buy;
        info.price = price;
    }

    /**
     * A null list gives an empty string. Each kept name is followed by one space, so any non-empty
     * result ends with a trailing space.
     */
    private static String joinPicNames(List<ShelfDetailBean.Pic> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) return sb.toString();

        for (int i = 0, count = list.size(); i < count; i++) {
            ShelfDetailBean.Pic pic = list.get(i);
            if (TextUtils.isEmpty(pic.name)) continue;
            sb.append(pic.name).append(" ");
        }

        return sb.toString();
    }

    /**
     * A null input gives an empty list, never null, so callers can iterate without checks.
     */
    private static ArrayList<DetailPic> toPicList(List<ShelfDetailBean.Pic> list) {
        ArrayList<DetailPic> pics = new ArrayList<>();
        if (list == null) return pics;
        for (int i = 0, count = list.size(); i < count; i++) {
            ShelfDetailBean.Pic pic = list.get(i);
            pics.add(DetailPic.fromPic(pic));
        }
        return pics;
    }

    /**
     * projectComprehensive and projectInfo must be non-null, since both are dereferenced without
     * checks. The thumbnail, layout and contact lists are optional, and each leaves its field null
     * when absent.
     */
    public static DetailInfo fromDetailNewData(DetailNewData detail) {
        DetailInfo info = new DetailInfo();

        if (detail.thumbList != null) {
            List<DetailNewData.Thumb> thumbs = detail.thumbList;
            int count = thumbs.size();
            List<DetailPic> detailPics = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                DetailNewData.Thumb thumb = thumbs.get(i);
                // Only the thumbnail path is carried over; id and name stay null.
                DetailPic pic = new DetailPic();
                pic.path = thumb.attThumbPath;
                detailPics.add(pic);
            }
            info.thumbs = detailPics;
        }

        if (detail.layoutList != null) {
            List<DetailNewData.RoomType> types = detail.layoutList;
            int count = types.size();
            ArrayList<RoomBean> beans = new ArrayList<>(count);
            for (int i = 0, size = types.size(); i < size; i++) {
                DetailNewData.RoomType roomType = types.get(i);
                beans.add(RoomBean.fromRoomType(roomType));
            }

            info.layouts = beans;
        }

        // hotLineList entries become contact entries rather than pictures: name holds the optional
        // role prefix plus the person's name, and id holds the phone number.
        if (detail.hotLineList != null) {
            List<DetailNewData.Photo> photos = detail.hotLineList;
            int count = photos.size();
            ArrayList<DetailPic> detailPics = new ArrayList<>(count);

            for (int i = 0, size = photos.size(); i < size; i++) {
                DetailNewData.Photo photo = photos.get(i);
                DetailPic picture = new DetailPic();

                String typeMeaning = "";
                if (!TextUtils.isEmpty(photo.roleTypeMeaning)) {
                    typeMeaning = photo.roleTypeMeaning + ": ";
                }
                picture.name = typeMeaning + photo.personName;
                picture.id = photo.mobiletel;
                detailPics.add(picture);
            }

            info.photos = detailPics;
        }

        DetailNewData.Info i = detail.projectComprehensive;
        info.id = i.projectId;
        info.name = i.projectName;
        info.addressName = i.addressName;
        info.averagePrice = PriceFormatter.format(i.averagePrice) + "元/㎡";
        // Here price is the same string as averagePrice, unlike the status-based price in
        // fromShelfDetail.
        info.price = info.averagePrice;
        info.projectTags = i.projectTags;
        info.area = i.areaCd;
        info.propertyType = i.propertyType;
        info.propertyFee = i.propertyFee;
        info.roomNum = i.roomNum;
        info.ownershipYears = i.eqiotyTerm;
        info.decorateType = i.decorateTypeCd;
        info.plotRatio = i.plotRation;
        info.greeningRate = i.greeningRate;
        info.parkingSpaceRatio = i.parkingSpaceRatio;
        info.coveredArea = i.coveredArea;
        info.floorArea = i.floorArea;
        info.developerName = i.developerName;
        info.tenementCompany = i.tenementCompany;
        String overgroundParking = i.overgroundParking;
        String undergroundParking = i.undergroundParking;

        // foot and ftf flag empty overground and underground counts, and the present counts are
        // summed with BigDecimal. For example "120" and "35" give "155". If both are empty, an
        // empty string goes to PriceFormatter. Text that is not a number makes the BigDecimal
        // constructor throw NumberFormatException.
        boolean foot = TextUtils.isEmpty(overgroundParking);
        boolean ftf = TextUtils.isEmpty(undergroundParking);
        String sum = "";
        if (foot && ftf) {

        } else if (foot) {
            sum = new BigDecimal(undergroundParking).toString();
        } else if (ftf) {
            sum = new BigDecimal(overgroundParking).toString();
        } else {
            sum = new BigDecimal(undergroundParking).add(new BigDecimal(overgroundParking)).toString();
        }
        info.parkingTotal = PriceFormatter.format(sum);

        // A zero timestamp means no date, so openDate or handoverDate stays null.
        if (i.openDate != 0) {
            info.openDate = DateUtils.format(i.openDate, "yyyy-MM-dd");
        }
        if (i.predictHandingDate != 0) {
            info.handoverDate = DateUtils.format(i.predictHandingDate, "yyyy-MM-dd");
        }

        info.sellingPoint = StringUtils.stripHtml(i.sellingPoint);
        info.distribute = StringUtils.stripHtml(i.distribute);
        info.projectDesc = StringUtils.stripHtml(i.projectDesc);
        info.complementDesc = StringUtils.stripHtml(i.complementDesc);

        DetailNewData.PInfo p = detail.projectInfo;
        info.sharePath = p.appSharePath;
        info.cityId =  p.cityId;
        info.cityName = p.cityName;

        String brokerage = p.brokerageValue;
        // Only mode "01" with a non-empty value gets the 元 suffix, so "5000" becomes "5000元".
        // Other modes keep the raw value.
        if (TextUtils.equals(p.brokerageMode, "01") && !TextUtils.isEmpty(brokerage)) {
            brokerage += "元";
        }
        info.brokerage = brokerage;

        long coStartDate = p.coStartDate;
        long coEndDate = p.coEndDate;
        // The range is built in two steps. A start date alone gives just that date; with an end
        // date as well the result is "start - end".
        if (coStartDate != 0) {
            info.coDateRange = DateUtils.format(coStartDate, "yyyy年MM月dd日");
        }

        if (coEndDate != 0) {
            info.coDateRange = info.coDateRange + " - " + DateUtils.format(coEndDate, "yyyy年MM月dd日");
        }

        return info;
    }

    /**
     * Holds one picture or contact entry; which fields are filled depends on the code that built
     * it.
     */
    public static class DetailPic {

        /**
         * Copies id, picPath and name from a shelf Pic, which must be non-null.
         */
        public static DetailPic fromPic(ShelfDetailBean.Pic pic) {
            DetailPic detailPic = new DetailPic();
            detailPic.id = pic.id;
            detailPic.path = pic.picPath;
            detailPic.name = pic.name;
            return detailPic;
        }

        public String id;
        public String path;
        public String name;
    }
}

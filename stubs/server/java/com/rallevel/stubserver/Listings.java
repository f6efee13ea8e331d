// Stub server (the backend replacement for the app's API, in-memory; see StubServer): listings, new-house projects and topics.
package com.rallevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static com.rallevel.stubserver.StubServer.*;

/**
 * The listings: second-hand and rent listings of the estates with the shelf filters, new-house
 * projects with theirs, their details, and the topics.
 */
final class Listings {
    private final StubServer s;

    Listings(StubServer s) {
        this.s = s;
        s.on("queryHouseEntrustList", false, c -> shelf(c));
        s.on("getShelfList", false, c -> shelf(c));
        s.on("queryFanglbAndDealProjectNewList", false, c -> projects(c, false));
        s.on("getNewProjectList", false, c -> projects(c, false));
        s.on("queryFanglbAndDealProjectList", false, c -> projects(c, true));
        s.on("getHouseEntrustInfo", false, c -> {
            JsonObject l = s.find("listings", "id", c.s("id"));
            return l == null ? JsonNull.INSTANCE : detail(l);
        });
        s.on("getProjectDetail", false, c -> projectDetail(project(c.s("projectId"))));
        s.on("queryTopicHouses", false, this::topic);
        s.on("recordTopicView", false, c -> {
            JsonObject t = s.find("topics", "id", c.has("topicId") ? c.s("topicId") : c.s("id"));
            if (t == null) throw fail("专题不存在");
            t.addProperty("readingCount", String.valueOf(num(t, "readingCount") + 1));
            return JsonNull.INSTANCE;
        });
    }

    // ------------------------------------------------------------------ second-hand and rent

    private JsonObject estate(JsonObject listing) {
        return s.places().node("buildid", str(listing, "buildid"));
    }

    /** ShelfListData: the listings that pass every filter the app sent; each row repeats page/pageSize. */
    private JsonElement shelf(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : s.rows("listings")) {
            if (matches(l, estate(l), c)) rows.add(row(l));
        }
        JsonObject paged = page(rows, c, 10);
        for (JsonElement r : paged.getAsJsonArray("rows")) {
            r.getAsJsonObject().add("page", paged.get("page"));
            r.getAsJsonObject().add("pageSize", paged.get("pageSize"));
        }
        return paged;
    }

    private boolean matches(JsonObject l, JsonObject e, Call c) {
        JsonObject city = s.places().city(str(e, "cityid"));
        if (c.has("cityId") ? !c.s("cityId").equals(str(e, "cityid"))
                : c.has("cityname") && !c.s("cityname").equals(str(city, "cityname"))) return false;
        if (c.has("countyId") && !c.s("countyId").equals(str(e, "countyid"))) return false;
        if (c.has("regionId") && !c.s("regionId").equals(str(e, "regionid"))) return false;
        if (c.has("buildid") && !c.s("buildid").equals(str(l, "buildid"))) return false;
        if (!contains(str(e, "buildname"), c.s("buildname"))) return false;
        List<String> status = split(c.s("status"));
        if (!status.isEmpty() && !status.contains(str(l, "status"))) return false;
        boolean rent = "02".equals(c.s("queryPriceType")) || (!c.has("queryPriceType") && status.equals(split("01")));
        if (!within(dbl(l, rent ? "etRentMonPrice" : "etSaleTotPrice"), c.s("priceMin"), c.s("priceMax"))) return false;
        if (!within(dbl(l, "buildarea"), c.s("buildAreaMin"), c.s("buildAreaMax"))) return false;
        List<String> roomList = split(c.s("houseRooms"));
        long rooms = num(l, "houseroom");
        if (!roomList.isEmpty() && !roomList.contains(String.valueOf(rooms))
                && !(c.has("specialHouseRoom") && rooms >= c.i("specialHouseRoom", 0))) return false;
        if (!anyOf(c.s("useid"), str(l, "useid"))) return false;
        if (!anyOf(c.s("fitLevel"), str(l, "fitLevel"))) return false;
        return anyOf(c.s("projectTags"), str(l, "_tags"));
    }

    private static boolean within(double value, String min, String max) {
        return (min.isEmpty() || value >= Double.parseDouble(min)) && (max.isEmpty() || value <= Double.parseDouble(max));
    }

    /** True when the filter is empty or shares a value with the item's comma-joined values. */
    private static boolean anyOf(String filter, String values) {
        List<String> wanted = split(filter);
        if (wanted.isEmpty()) return true;
        for (String v : split(values)) if (wanted.contains(v)) return true;
        return false;
    }

    private String pic(JsonObject l, int n) {
        return s.base + "/oss/files/seed-" + str(l, "id") + "-" + n + ".png";
    }

    /** A ShelfListData row: the listing plus its estate's name, county and position. */
    private JsonObject row(JsonObject l) {
        JsonObject e = estate(l);
        JsonObject o = pub(l);
        o.addProperty("buildname", str(e, "buildname"));
        o.addProperty("countyName", str(s.places().county(str(e, "cityid"), str(e, "countyid")), "countyname"));
        o.addProperty("longitude", dbl(e, "lng"));
        o.addProperty("latitude", dbl(e, "lat"));
        o.addProperty("titlePic", pic(l, 1));
        return o;
    }

    /** ShelfDetailBean. */
    private JsonObject detail(JsonObject l) {
        JsonObject e = estate(l);
        JsonObject o = row(l);
        String status = str(l, "status");
        o.addProperty("statusName", "01".equals(status) ? "出租" : "02".equals(status) ? "出售" : "租售");
        if (!"01".equals(status)) {
            o.addProperty("buildAvgPrice", new BigDecimal(str(l, "etSaleTotPrice"))
                    .divide(new BigDecimal(str(l, "buildarea")), 0, RoundingMode.HALF_UP).toString());
        }
        for (String k : new String[]{"buildaddr", "propertycomName", "fishbuilddate", "gasflagName", "isNearSubway"}) {
            o.addProperty(k.equals("buildaddr") ? "buildAddr" : k, str(e, k));
        }
        o.addProperty("propertyfee", dbl(e, "propertyfee"));
        o.addProperty("mobiletel", str(s.rows("managers").get(0), "mobileTel"));
        o.addProperty("appSharePath", s.base + "/api/staticPages/share/index.html?id=" + str(l, "id"));
        JsonArray pics = new JsonArray();
        for (int n = 1; n <= num(l, "_pics"); n++) pics.add(pic(str(l, "id"), "图" + n, pic(l, n), n));
        o.add("houseEtPicList", pics);
        o.add("houseElectricsList", named(l, "_electrics"));
        o.add("houseTrafficsList", named(l, "_traffics"));
        o.add("partnerCommisionList", s.db.getAsJsonArray("commissions").deepCopy());
        return o;
    }

    private static JsonObject pic(String houseId, String name, String path, int n) {
        JsonObject p = new JsonObject();
        p.addProperty("id", houseId + "-" + n);
        p.addProperty("houseEtId", houseId);
        p.addProperty("name", name);
        p.addProperty("picPath", path);
        return p;
    }

    private static JsonArray named(JsonObject l, String key) {
        JsonArray out = new JsonArray();
        int n = 0;
        for (String name : split(str(l, key))) out.add(pic(str(l, "id"), name, "", ++n));
        return out;
    }

    // ------------------------------------------------------------------ new-house projects

    private JsonObject project(String id) {
        JsonObject p = s.find("projects", "projectId", id);
        if (p == null) throw fail("项目不存在");
        return p;
    }

    /** ShelfNewData rows, or EstateListData rows (pID, string coordinates) when estateList. */
    private JsonElement projects(Call c, boolean estateList) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.rows("projects")) {
            if ((c.has("cityId") && !c.s("cityId").equals(str(p, "cityId")))
                    || (c.has("cityCd") && !c.s("cityCd").equals(str(p, "cityCd")))
                    || (c.has("areaCd") && !c.s("areaCd").equals(str(p, "areaCd")))
                    || (c.has("countryId") && !c.s("countryId").equals(str(p, "countryId")))
                    || !totalPriceWithin(p, c.s("minPrice"), c.s("maxPrice"))
                    || !anyOf(c.s("houseType"), str(p, "_rooms"))
                    || !anyOf(c.s("propertyType"), str(p, "_propertyIds"))
                    || !anyOf(c.s("projectTags"), str(p, "_tagIds"))
                    || !contains(str(p, "projectName"), c.s("projectName"))) continue;
            JsonObject o = pub(p);
            if (estateList) {
                o.addProperty("pID", str(p, "projectId"));
                o.addProperty("gpsLatitude", str(p, "gpsLatitude"));
                o.addProperty("gpsLongitude", str(p, "gpsLongitude"));
            }
            rows.add(o);
        }
        JsonObject paged = page(rows, c, 10);
        for (JsonElement r : paged.getAsJsonArray("rows")) {
            r.getAsJsonObject().add("page", paged.get("page"));
            r.getAsJsonObject().add("pageSize", paged.get("pageSize"));
        }
        return paged;
    }

    /** True when a home of the project (average price per ㎡ times a layout's area, in 元) can cost within the bounds. */
    private static boolean totalPriceWithin(JsonObject p, String min, String max) {
        double low = Double.MAX_VALUE, high = 0;
        for (JsonElement layout : p.getAsJsonArray("_layouts")) {
            double total = dbl(p, "averagePrice") * dbl(layout.getAsJsonObject(), "buildArea");
            low = Math.min(low, total);
            high = Math.max(high, total);
        }
        return (min.isEmpty() || high >= Double.parseDouble(min)) && (max.isEmpty() || low <= Double.parseDouble(max));
    }

    /** DetailNewData. */
    private JsonElement projectDetail(JsonObject p) {
        JsonObject info = p.getAsJsonObject("_detail").deepCopy();
        for (String k : new String[]{"projectId", "projectName", "averagePrice", "projectTags", "propertyType", "areaCd"}) {
            info.addProperty(k, str(p, k));
        }
        JsonObject pInfo = new JsonObject();
        pInfo.addProperty("cityId", str(p, "cityId"));
        pInfo.addProperty("cityName", str(p, "cityCd"));
        pInfo.add("coStartDate", p.get("_coStartDate"));
        pInfo.add("coEndDate", p.get("_coEndDate"));
        pInfo.addProperty("brokerageMode", str(p, "brokerageMode"));
        pInfo.addProperty("brokerageValue", str(p, "brokerageValue"));
        pInfo.addProperty("appSharePath", s.base + "/api/staticPages/share/index.html?projectId=" + str(p, "projectId"));
        JsonArray thumbs = new JsonArray();
        for (int n = 1; n <= num(p, "_pics"); n++) {
            JsonObject t = new JsonObject();
            t.addProperty("attThumbPath", s.base + "/oss/files/seed-" + str(p, "projectId") + "-" + n + ".png");
            thumbs.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("projectComprehensive", info);
        o.add("hotLineList", p.get("_hotLines").deepCopy());
        o.add("thumbList", thumbs);
        o.add("layoutList", p.get("_layouts").deepCopy());
        o.add("projectInfo", pInfo);
        return o;
    }

    // ------------------------------------------------------------------ topics

    /** PreferredDetailBean with one page of its houses. */
    private JsonElement topic(Call c) {
        JsonObject t = s.find("topics", "id", c.s("id"));
        if (t == null) throw fail("专题不存在");
        List<JsonObject> houses = new ArrayList<>();
        for (String id : split(str(t, "_houses"))) {
            JsonObject l = s.find("listings", "id", id);
            JsonObject e = estate(l);
            JsonObject city = s.places().city(str(e, "cityid"));
            JsonObject h = new JsonObject();
            h.addProperty("id", str(t, "id") + "-" + id);
            h.addProperty("relationId", str(t, "id"));
            h.addProperty("buildCode", str(e, "buildid"));
            h.addProperty("buildName", str(e, "buildname"));
            h.addProperty("houseId", id);
            h.addProperty("houseType", "01");
            h.addProperty("houseStatus", str(l, "status"));
            h.addProperty("projectSource", "01");
            h.addProperty("salePrice", str(l, "etSaleTotPrice"));
            h.addProperty("rentPrice", str(l, "etRentMonPrice"));
            h.addProperty("buildArea", str(l, "buildarea"));
            h.addProperty("houseRoom", str(l, "houseroom"));
            h.addProperty("houseHall", str(l, "househall"));
            h.addProperty("houseToilet", str(l, "housetoilet"));
            h.addProperty("cityId", str(city, "cityid"));
            h.addProperty("cityName", str(city, "cityname"));
            h.addProperty("countyName", str(s.places().county(str(e, "cityid"), str(e, "countyid")), "countyname"));
            h.addProperty("lng", dbl(e, "lng"));
            h.addProperty("lat", dbl(e, "lat"));
            h.addProperty("titlePicUrl", pic(l, 1));
            houses.add(h);
        }
        JsonObject o = pub(t);
        o.add("houseList", page(houses, c, 15).get("rows"));
        return o;
    }
}

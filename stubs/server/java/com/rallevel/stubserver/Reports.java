// Stub server (the backend replacement for the app's API, in-memory; see StubServer): reported properties and customers.
package com.rallevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.rallevel.stubserver.StubServer.*;

/**
 * What a partner reports: property entries (one edit, remarks, progress) and customers (validity
 * from their stored dates, extension, intentional houses and recommendations).
 */
final class Reports {
    private final StubServer s;

    Reports(StubServer s) {
        this.s = s;
        s.on("savePbuildEntry", true, this::saveEntry);
        s.on("queryAllBuildEntryByParam", true, c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : mine("entries", c.user)) {
                if (contains(str(e, "houseFullName"), c.s("keyWords"))) {
                    out.add(Places.build(e, "buildEntryId", "houseId", "houseName", "houseFullName", "buildEntryStatusName"));
                    out.get(out.size() - 1).addProperty("lastUpdateDate", num(e, "lastUpdateDate"));
                }
            }
            return page(out, c, 10);
        });
        s.on("getBuildEntryByParam", true, c -> pub(entry(c)));
        s.on("updatePbuildEntry", true, this::updateEntry);
        s.on("savePbuildentryRemark", true, c -> {
            JsonObject e = entry(c);
            remark(e, c.need("descInfo", "请输入备注内容"));
            return new JsonPrimitive("添加成功");
        });
        s.on("saveCustomerEntry", true, this::saveCustomer);
        s.on("getCustomerList", true, c -> {
            List<JsonObject> out = new ArrayList<>();
            String k = c.s("keyWords").trim();
            for (JsonObject cu : mine("customers", c.user)) {
                if (contains(str(cu, "customerName"), k) || contains(str(cu, "mobileTel"), k) || contains(str(cu, "customerCode"), k)) {
                    JsonObject row = validity(Places.build(cu, "id", "customerName", "sex", "mobileTel", "customerCode"), cu);
                    JsonArray houses = new JsonArray();
                    for (JsonElement h : cu.getAsJsonArray("_houses")) {
                        houses.add(Places.build(h.getAsJsonObject(), "houseId", "houseFullName", "entrySource"));
                    }
                    row.add("intentionalHouseList", houses);
                    out.add(row);
                }
            }
            return page(out, c, 10);
        });
        s.on("queryValidity", true, c -> {
            JsonObject cu = customer(c, c.s("id"));
            JsonObject o = new JsonObject();
            o.addProperty("isValidate", num(cu, "lastValidDate") > now() ? "1" : "0");
            o.addProperty("lastValidDateStr", date(num(cu, "lastValidDate") + num(s.db, "customerExtendDays") * DAY));
            return o;
        });
        s.on("deleteCustomer", true, this::extend);
        s.on("getCustomerDetail", true, c -> detail(customer(c, c.s("id"))));
        s.on("editCustomer", true, c -> {
            JsonObject cu = customer(c, c.s("id"));
            cu.addProperty("customerName", c.need("customerName", "请输入客户姓名"));
            if (c.has("sex")) cu.addProperty("sex", c.s("sex"));
            cu.addProperty("remark", c.s("remark"));
            return withMessage("修改成功", JsonNull.INSTANCE);
        });
        s.on("recommendHouse", true, c -> recommend(c, ""));
        s.on("recommendOtherHouseToCustomer", true, c -> recommend(c, c.s("remark")));
    }

    /** The user's rows of a table, newest first. */
    private List<JsonObject> mine(String table, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.rows(table)) if (str(o, "userId").equals(str(user, "userId"))) out.add(o);
        Collections.reverse(out);
        return out;
    }

    // ------------------------------------------------------------------ property entries

    private JsonObject entry(Call c) {
        return s.own("entries", "buildEntryId", c.s("buildEntryId"), c.user, "盘源不存在");
    }

    private JsonElement saveEntry(Call c) {
        String type = c.s("buildEntryType");
        if (!type.equals("01") && !type.equals("02")) throw fail("请选择报盘类型");
        c.need("buildId", "请选择楼盘");
        c.need("houseName", "请选择房号");
        JsonArray contacts = c.body.has("pContactList") ? c.body.getAsJsonArray("pContactList") : new JsonArray();
        if (contacts.size() == 0 || str(contacts.get(0).getAsJsonObject(), "contactName").isEmpty()) throw fail("请填写业主姓名");
        if (!str(contacts.get(0).getAsJsonObject(), "contactPhone").matches(".{7,11}")) throw fail("请填写正确的业主电话");
        if ("0".equals(c.s("isVirtual")) && c.has("houseId")) {
            for (JsonObject e : s.rows("entries")) {
                if (c.s("houseId").equals(str(e, "houseId")) && type.equals(str(e, "buildEntryType"))) {
                    throw fail("该房源已被报盘，请勿重复提交");
                }
            }
        }
        JsonObject e = c.body.deepCopy();
        String id = s.nextId("BE");
        e.addProperty("buildEntryId", id);
        e.addProperty("userId", str(c.user, "userId"));
        e.addProperty("houseFullName", c.s("buildName") + c.s("blockName") + c.s("unitName") + c.s("houseName"));
        e.addProperty("isEditable", "1");
        e.addProperty("buildEntryStatusName", "待审核");
        e.addProperty("lastUpdateDate", now());
        JsonArray assists = new JsonArray();
        List<String> chosen = new ArrayList<>();
        if (c.body.has("passistList")) {
            for (JsonElement p : c.body.getAsJsonArray("passistList")) chosen.add(str(p.getAsJsonObject(), "assistType"));
        }
        for (JsonObject a : s.places().rewardActions(type)) {
            JsonObject p = new JsonObject();
            p.addProperty("assistType", str(a, "rewardFor"));
            p.addProperty("assistTypeName", str(a, "rewardForName"));
            p.addProperty("assistStatus", chosen.contains(str(a, "rewardFor")) ? "1" : "0");
            assists.add(p);
        }
        e.add("passistList", assists);
        if (!e.has("pFileList")) e.add("pFileList", new JsonArray());
        e.add("pRemarkList", new JsonArray());
        e.add("pScheduleList", new JsonArray());
        schedule(e, "01", "提交报盘");
        s.insert("entries", e);
        s.points.add(c.user, "6020601");
        s.message(c.user, "01", "报盘成功", id, "房源", str(e, "houseFullName"),
                "类型", "01".equals(type) ? "出租" : "出售", "时间", time(now()));
        JsonObject o = new JsonObject();
        o.addProperty("buildEntryId", id);
        return o;
    }

    private JsonElement updateEntry(Call c) {
        JsonObject e = entry(c);
        if (!"1".equals(str(e, "isEditable"))) throw fail("盘源信息只能完善一次");
        if (c.body.has("passistList")) {
            for (JsonElement sent : c.body.getAsJsonArray("passistList")) {
                for (JsonElement kept : e.getAsJsonArray("passistList")) {
                    if (str(kept.getAsJsonObject(), "assistType").equals(str(sent.getAsJsonObject(), "assistType"))) {
                        kept.getAsJsonObject().addProperty("assistStatus", str(sent.getAsJsonObject(), "assistStatus"));
                    }
                }
            }
        }
        if (c.body.has("pFileList")) e.add("pFileList", c.body.get("pFileList").deepCopy());
        if (c.has("remark")) remark(e, c.s("remark"));
        e.addProperty("isEditable", "0");
        schedule(e, "02", "完善盘源信息");
        return new JsonPrimitive("提交成功");
    }

    private static void remark(JsonObject e, String text) {
        JsonObject r = new JsonObject();
        r.addProperty("descInfo", text);
        r.addProperty("lastUpdateDate", now());
        e.getAsJsonArray("pRemarkList").add(r);
        e.addProperty("lastUpdateDate", now());
    }

    private static void schedule(JsonObject e, String type, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("scheduleContent", content);
        r.addProperty("scheduleType", type);
        r.addProperty("scheduleDate", now());
        e.getAsJsonArray("pScheduleList").add(r);
        e.addProperty("lastUpdateDate", now());
    }

    // ------------------------------------------------------------------ customers

    private JsonObject customer(Call c, String id) {
        return s.own("customers", "id", id, c.user, "客户不存在");
    }

    private JsonElement saveCustomer(Call c) {
        String name = c.need("customerName", "请输入客户姓名");
        String mobile = c.s("mobileTel").trim();
        if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的客户手机号");
        for (JsonObject cu : mine("customers", c.user)) {
            if (mobile.equals(str(cu, "mobileTel")) && num(cu, "lastValidDate") > now()) throw fail("该客户已报备，请勿重复报备");
        }
        JsonObject cu = new JsonObject();
        String id = s.nextId("CU");
        cu.addProperty("id", id);
        cu.addProperty("userId", str(c.user, "userId"));
        cu.addProperty("customerName", name);
        cu.addProperty("sex", c.s("sex"));
        cu.addProperty("mobileTel", mobile);
        cu.addProperty("customerCode", "KH" + id.substring(2));
        for (String k : new String[]{"request", "sourceType", "intentionalCityId", "intentionalCityName", "remark"}) {
            cu.addProperty(k, c.s(k));
        }
        cu.addProperty("status", "01");
        cu.addProperty("entryDate", now());
        cu.addProperty("lastValidDate", now() + num(s.db, "customerValidDays") * DAY);
        cu.add("_houses", new JsonArray());
        JsonElement house = c.body.get("intentionalHouse");
        if (house != null && house.isJsonObject() && !str(house.getAsJsonObject(), "houseId").isEmpty()) {
            JsonObject h = house.getAsJsonObject();
            String source = str(h, "entrySource").isEmpty() ? str(h, "source") : str(h, "entrySource");
            addHouse(cu, str(h, "houseId"), str(h, "houseFullName"), source, "", "报备客户");
        }
        s.insert("customers", cu);
        s.points.add(c.user, "6020602");
        s.message(c.user, "04", "报客成功", id, "客户", name, "电话", Accounts.mask(mobile), "报备时间", time(now()));
        return withMessage("报备成功", new JsonPrimitive(id));
    }

    private JsonObject addHouse(JsonObject cu, String houseId, String fullName, String source, String remark, String step) {
        JsonObject h = new JsonObject();
        h.addProperty("id", s.nextId("IH"));
        h.addProperty("houseId", houseId);
        h.addProperty("houseFullName", fullName);
        h.addProperty("entrySource", source);
        h.addProperty("remark", remark);
        JsonObject l = s.find("listings", "id", houseId);
        if (l != null) {
            h.addProperty("buildArea", str(l, "buildarea"));
            h.addProperty("buildDesc", " " + str(l, "houseroom") + "室" + str(l, "househall") + "厅" + str(l, "housetoilet") + "卫");
        }
        JsonArray steps = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("scheduleContent", step);
        first.addProperty("scheduleDateStr", time(now()));
        steps.add(first);
        h.add("intentionalHouseScheduleList", steps);
        cu.getAsJsonArray("_houses").add(h);
        return h;
    }

    private JsonElement recommend(Call c, String remark) {
        JsonObject cu = customer(c, c.s("customerId"));
        if (num(cu, "lastValidDate") <= now()) throw fail("该客户已过期，无法推荐");
        String houseId = c.need("houseId", "请选择房源");
        for (JsonElement h : cu.getAsJsonArray("_houses")) {
            if (houseId.equals(str(h.getAsJsonObject(), "houseId"))) throw fail("该房源已推荐给该客户");
        }
        addHouse(cu, houseId, c.s("houseFullName"), c.s("entrySource"), remark, "推荐房源");
        return withMessage("推荐成功", JsonNull.INSTANCE);
    }

    private JsonElement extend(Call c) {
        JsonObject cu = customer(c, c.s("id"));
        long last = num(cu, "lastValidDate");
        if (last <= now()) throw fail("该客户已过期，无法延期");
        if (last - now() > 5 * DAY) throw fail("有效期剩余5天内才可延期");
        long next = last + num(s.db, "customerExtendDays") * DAY;
        cu.addProperty("lastValidDate", next);
        return withMessage("延期成功，有效期至" + date(next), JsonNull.INSTANCE);
    }

    /** Adds isValid, validityTime, validDesc, lastValidDateStr and leftDay from the stored dates. */
    private static JsonObject validity(JsonObject o, JsonObject cu) {
        long last = num(cu, "lastValidDate");
        long left = last - now();
        boolean valid = left > 0;
        o.addProperty("isValid", valid ? "1" : "0");
        o.addProperty("validityTime", date(last));
        o.addProperty("lastValidDateStr", date(last));
        o.addProperty("validDesc", valid ? "保护期内" : "已过保护期");
        o.addProperty("leftDay", valid ? (int) ((left + DAY - 1) / DAY) : 0);
        return o;
    }

    /** CustomDetailData. */
    private JsonElement detail(JsonObject cu) {
        JsonObject o = validity(Places.build(cu, "id", "customerName", "mobileTel", "sex", "customerCode",
                "status", "intentionalCityName", "remark", "request"), cu);
        o.addProperty("entryDateStr", date(num(cu, "entryDate")));
        o.add("intentionalHouseList", cu.getAsJsonArray("_houses").deepCopy());
        return o;
    }
}

// Stub server (the backend replacement for the app's API, in-memory; see StubServer): points, tasks and levels.
package com.rallevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.rallevel.stubserver.StubServer.*;

/**
 * Points: the rules of seed.json's pointGroups (once-only or a daily limit), the records each
 * action earns, the sums, the earn-points tasks, and the level that the total reaches.
 */
final class Points {
    private final StubServer s;

    Points(StubServer s) {
        this.s = s;
        s.on("recordPoint", true, c -> {
            JsonObject rule = rule(c.s("pointCode"));
            if (rule == null || !rule.has("_client")) throw fail("积分规则不存在");
            return new JsonPrimitive(add(c.user, c.s("pointCode")));
        });
        s.on("getPointsSum", true, this::sums);
        s.on("getPointsRecords", true, this::records);
        s.on("getEarnPoints", true, this::earn);
        s.on("getMyLevelInfo", true, c -> level(c.user));
        s.on("getIntegralLevelInfo", true, c -> level(c.user));
    }

    private List<JsonObject> groups() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("pointGroups")) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject rule(String code) {
        for (JsonObject g : groups()) {
            for (JsonElement r : g.getAsJsonArray("rules")) {
                if (str(r.getAsJsonObject(), "code").equals(code)) return r.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> records(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : s.rows("pointRecords")) {
            if (str(r, "userId").equals(str(user, "userId"))) out.add(r);
        }
        return out;
    }

    /** Whether the rule may still earn points for this user now. */
    private boolean open(JsonObject user, JsonObject rule) {
        int done = 0;
        int today = 0;
        String day = date(now());
        for (JsonObject r : records(user)) {
            if (!str(r, "pointCode").equals(str(rule, "code"))) continue;
            done++;
            if (date(num(r, "creationDate")).equals(day)) today++;
        }
        if (rule.has("_once") && done > 0) return false;
        return num(rule, "_daily") == 0 || today < num(rule, "_daily");
    }

    /** Awards the rule's points if it is still open; returns the points awarded. */
    int add(JsonObject user, String code) {
        JsonObject rule = rule(code);
        if (rule == null || !open(user, rule)) return 0;
        JsonObject r = new JsonObject();
        r.addProperty("userId", str(user, "userId"));
        r.addProperty("pointCode", code);
        r.addProperty("groupCode", code.substring(0, 5));
        r.addProperty("ruleName", str(rule, "name"));
        r.addProperty("point", num(rule, "value"));
        r.addProperty("creationDate", now());
        s.insert("pointRecords", r);
        user.addProperty("userLevel", str(currentLevel(total(user)), "levelType"));
        return (int) num(rule, "value");
    }

    long total(JsonObject user) {
        long t = 0;
        for (JsonObject r : records(user)) t += num(r, "point");
        return t;
    }

    /** The register reply's basicPointRulesList: the basic group's rules as {pointName, pointValue}. */
    JsonArray basicRules() {
        JsonArray out = new JsonArray();
        for (JsonElement e : groups().get(0).getAsJsonArray("rules")) {
            JsonObject o = new JsonObject();
            o.addProperty("pointName", str(e.getAsJsonObject(), "name"));
            o.addProperty("pointValue", str(e.getAsJsonObject(), "value"));
            out.add(o);
        }
        return out;
    }

    private JsonElement sums(Call c) {
        JsonArray out = new JsonArray();
        out.add(sum("", "累计积分", total(c.user)));
        for (JsonObject g : groups()) {
            long t = 0;
            for (JsonObject r : records(c.user)) {
                if (str(r, "groupCode").equals(str(g, "code"))) t += num(r, "point");
            }
            out.add(sum(str(g, "code"), str(g, "name"), t));
        }
        return out;
    }

    private static JsonObject sum(String code, String name, long total) {
        JsonObject o = new JsonObject();
        o.addProperty("pointCode", code);
        o.addProperty("ruleName", name);
        o.addProperty("ruleTotal", total);
        return o;
    }

    /** Newest first; a refresh fixes searchTime, and later pages only see records up to it. */
    private JsonElement records(Call c) {
        long searchTime = c.i("searchType", 1) == 1 || !c.has("searchTime") ? now() : Long.parseLong(c.s("searchTime"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : records(c.user)) {
            if (num(r, "creationDate") <= searchTime) list.add(r);
        }
        Collections.reverse(list);
        SimpleDateFormat month = new SimpleDateFormat("yyyy年MM月");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject r : list) {
            String m = month.format(new Date(num(r, "creationDate")));
            long monthTotal = 0;
            for (JsonObject o : list) {
                if (month.format(new Date(num(o, "creationDate"))).equals(m)) monthTotal += num(o, "point");
            }
            JsonObject item = new JsonObject();
            item.addProperty("creationDate", num(r, "creationDate"));
            item.addProperty("point", num(r, "point"));
            item.addProperty("ruleName", str(r, "ruleName"));
            item.addProperty("monthStr", m);
            item.addProperty("monthTotal", monthTotal);
            items.add(item);
        }
        JsonObject paged = page(items, c, 30);
        JsonObject o = new JsonObject();
        o.addProperty("total", items.size());
        o.addProperty("searchType", c.i("searchType", 1));
        o.addProperty("searchTime", searchTime);
        o.add("pointRecordList", paged.get("rows"));
        return o;
    }

    private JsonElement earn(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("pointTotal", total(c.user));
        String[] names = {"pointBasic", "pointBuildEntry", "pointShare", "pointDeal"};
        List<JsonObject> groups = groups();
        for (int i = 0; i < names.length; i++) {
            JsonObject g = groups.get(i);
            JsonObject action = new JsonObject();
            action.addProperty("name", str(g, "name"));
            action.addProperty("info", str(g, "info"));
            action.addProperty("url", str(g, "url"));
            action.addProperty("code", str(g, "code"));
            JsonArray list = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("rules")) {
                JsonObject rule = e.getAsJsonObject();
                JsonObject child = new JsonObject();
                child.addProperty("status", open(c.user, rule) ? 1 : 0);
                child.addProperty("code", str(rule, "code"));
                child.addProperty("name", str(rule, "name"));
                child.addProperty("value", str(rule, "value"));
                list.add(child);
            }
            action.add("list", list);
            o.add(names[i], action);
        }
        return o;
    }

    private JsonObject currentLevel(long total) {
        JsonObject current = null;
        for (JsonElement e : s.db.getAsJsonArray("levels")) {
            if (num(e.getAsJsonObject(), "minPoint") <= total) current = e.getAsJsonObject();
        }
        return current;
    }

    /** IntegralLevelInfo: the level of the total, the next target, counts and the partner status. */
    private JsonElement level(JsonObject user) {
        long total = total(user);
        JsonObject current = currentLevel(total);
        JsonObject next = null;
        for (JsonElement e : s.db.getAsJsonArray("levels")) {
            if (num(e.getAsJsonObject(), "minPoint") > total) {
                next = e.getAsJsonObject();
                break;
            }
        }
        JsonObject o = pub(s.db.getAsJsonObject("levelUrls"));
        o.addProperty("levelType", str(current, "levelType"));
        o.addProperty("levelName", str(current, "levelName"));
        o.addProperty("currentPoint", total);
        o.addProperty("targetPoint", next == null ? Math.max(total, num(current, "minPoint")) : num(next, "minPoint"));
        o.addProperty("wordDesc", next == null ? "您已是最高等级"
                : "再获得" + (num(next, "minPoint") - total) + "积分即可升级为" + str(next, "levelName"));
        int entries = 0;
        int customers = 0;
        for (JsonObject e : s.rows("entries")) if (str(e, "userId").equals(str(user, "userId"))) entries++;
        for (JsonObject e : s.rows("customers")) {
            if (str(e, "userId").equals(str(user, "userId")) && num(e, "lastValidDate") > now()) customers++;
        }
        int deals = 0;
        for (JsonObject r : records(user)) if (str(r, "groupCode").equals("60210")) deals++;
        o.addProperty("validPBulidEntryNum", String.valueOf(entries));
        o.addProperty("validPBulidCustNum", String.valueOf(customers));
        o.addProperty("tradedNum", String.valueOf(deals));
        String audit = str(user, "auditStatus");
        o.addProperty("auditStatus", audit);
        o.addProperty("statusDesc", "00".equals(audit) ? "申请成为合伙人" : "01".equals(audit) ? "合伙人申请审核中" : "您已成为合伙人");
        o.addProperty("isHasManager", str(user, "managerNo").isEmpty() ? 0 : 1);
        return o;
    }
}

// Stub server (the backend replacement for the app's API, in-memory; see StubServer): the partner application.
package com.rallevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static com.rallevel.stubserver.StubServer.*;

/**
 * The partner application: the member record with its coded choices shown as texts, the work
 * experience list, and submitting the application for review.
 */
final class Apply {
    private static final String[] WORK_FIELDS = {"companyName", "deptName", "jobName", "beginDate", "endDate", "workContent"};
    private final StubServer s;

    Apply(StubServer s) {
        this.s = s;
        s.on("getMemberInfo", true, c -> memberInfo(c.user));
        s.on("saveMemberInfo", true, this::saveMember);
        s.on("saveMemberWorkInfo", true, c -> {
            JsonObject member = member(c.user, true);
            JsonObject w = new JsonObject();
            w.addProperty("id", s.nextId("MW"));
            w.addProperty("userId", str(c.user, "userId"));
            w.addProperty("memberId", str(member, "id"));
            fill(w, c);
            s.insert("works", w);
            return saved(w);
        });
        s.on("updateMemberWorkInfo", true, c -> {
            JsonObject w = s.own("works", "id", c.s("id"), c.user, "工作经历不存在");
            fill(w, c);
            return saved(w);
        });
        s.on("deleteMemberWorkInfo", true, this::deleteWork);
        s.on("deleteWorkExperience", true, this::deleteWork);
        s.on("submitApply", true, c -> {
            JsonObject m = s.own("members", "id", c.s("id"), c.user, "请先完善申请信息");
            if (str(m, "name").isEmpty() || str(m, "identityCard").isEmpty()) throw fail("请先完善申请信息");
            if ("01".equals(str(c.user, "auditStatus"))) throw fail("申请审核中，请勿重复提交");
            c.user.addProperty("auditStatus", "01");
            m.addProperty("applyDate", now());
            s.message(c.user, "062", "合伙人申请已提交", str(m, "id"), "申请人", str(m, "name"), "状态", "审核中", "提交时间", time(now()));
            return new JsonPrimitive("提交成功");
        });
    }

    private JsonObject member(JsonObject user, boolean create) {
        JsonObject m = s.find("members", "userId", str(user, "userId"));
        if (m == null && create) {
            m = new JsonObject();
            m.addProperty("id", s.nextId("MB"));
            m.addProperty("userId", str(user, "userId"));
            m.addProperty("mobiletel", str(user, "mobiletel"));
            s.insert("members", m);
        }
        return m;
    }

    /** MemberInfo; before anything is saved, the account's own mobile, name and sex. */
    private JsonElement memberInfo(JsonObject user) {
        JsonObject m = member(user, false);
        JsonObject o;
        if (m == null) {
            o = new JsonObject();
            o.addProperty("mobiletel", str(user, "mobiletel"));
            o.addProperty("name", str(user, "trueName"));
            o.addProperty("sex", str(user, "sex"));
            o.addProperty("identityCard", str(user, "identityCard"));
        } else {
            o = pub(m);
            o.remove("userId");
        }
        o.addProperty("contactUrl", s.base + "/api/staticPages/contract/index.html");
        JsonArray works = new JsonArray();
        for (JsonObject w : s.rows("works")) {
            if (m != null && str(w, "memberId").equals(str(m, "id"))) works.add(work(w));
        }
        o.add("memberWokInfoList", works);
        return o;
    }

    private JsonElement saveMember(Call c) {
        JsonObject m = c.has("id") ? s.own("members", "id", c.s("id"), c.user, "申请信息不存在") : member(c.user, true);
        String name = c.need("name", "请输入姓名");
        if (!c.s("mobiletel").matches("1\\d{10}")) throw fail("请输入11位手机号码");
        String card = c.s("identityCard").toUpperCase();
        if (!card.matches("\\d{15}|\\d{17}[\\dX]")) throw fail("请输入15或18位身份证号码");
        c.need("identityCardFontUrl", "请上传身份证正面照片");
        c.need("identityCardBackUrl", "请上传身份证反面照片");
        m.addProperty("name", name);
        m.addProperty("identityCard", card);
        for (String k : new String[]{"mobiletel", "age", "sex", "familyAddress", "identityCardFontUrl", "identityCardBackUrl"}) {
            m.addProperty(k, c.s(k));
        }
        m.addProperty("birthday", num(c.body, "birthday"));
        m.addProperty("highDegreeDesc", text("edu", c.s("highDegree")));
        m.addProperty("marryStatusDesc", text("marry", c.s("marryStatus")));
        m.addProperty("familyTypeDesc", text("family", c.s("familyType")));
        m.addProperty("hasRealtyExperDesc", "02".equals(c.s("hasRealtyExper")) ? "是" : "否");
        JsonObject o = new JsonObject();
        o.addProperty("id", str(m, "id"));
        o.addProperty("memberId", str(m, "id"));
        return o;
    }

    /** The text of a code (i+1)*10 in the seed's dictionary list, e.g. edu "30" is the third. */
    private String text(String dict, String code) {
        JsonArray list = s.db.getAsJsonObject("dicts").getAsJsonArray(dict);
        int i = code.isEmpty() ? -1 : Integer.parseInt(code) / 10 - 1;
        return i >= 0 && i < list.size() ? list.get(i).getAsString() : "";
    }

    private static void fill(JsonObject w, Call c) {
        c.need("companyName", "请输入公司名称");
        c.need("beginDate", "请选择入职时间");
        for (String k : WORK_FIELDS) w.addProperty(k, c.s(k));
    }

    /** ExperienceInfo. */
    private static JsonObject work(JsonObject w) {
        JsonObject info = new JsonObject();
        info.addProperty("id", str(w, "id"));
        info.addProperty("memberId", str(w, "memberId"));
        for (String k : WORK_FIELDS) info.addProperty(k, str(w, k));
        return info;
    }

    /** SaveExperienceData. */
    private static JsonObject saved(JsonObject w) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(w, "id"));
        o.addProperty("memberId", str(w, "memberId"));
        o.addProperty("memberWorkId", str(w, "id"));
        return o;
    }

    private JsonElement deleteWork(Call c) {
        JsonObject w = s.own("works", "id", c.s("id"), c.user, "工作经历不存在");
        s.delete("works", w);
        return saved(w);
    }
}

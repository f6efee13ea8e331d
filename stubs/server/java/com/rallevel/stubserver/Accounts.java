// Stub server (the backend replacement for the app's API, in-memory; see StubServer): accounts and sessions.
package com.rallevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static com.rallevel.stubserver.StubServer.*;

/**
 * Accounts and sessions: SMS codes and the captcha check, register (with a manager number or an
 * inviter code "Y"+userCode), login by password or SMS code, tokens, passwords, profile, identity,
 * pay password, manager, messages, invites, version.
 */
final class Accounts {
    private static final long SMS_LIFE = 5 * 60 * 1000L;
    private final StubServer s;
    private final Random random = new Random();

    Accounts(StubServer s) {
        this.s = s;
        s.on("sendCodeNoToken", false, c -> sendCode(c, c.s("mobile")));
        s.on("sendCodeByToken", true, c -> {
            String mobile = c.has("mobile") ? c.s("mobile") : str(c.user, "mobiletel");
            if (!mobile.equals(str(c.user, "mobiletel"))) throw fail("手机号与当前登录账号不一致");
            return sendCode(c, mobile);
        });
        s.on("login", false, this::login);
        s.on("register", false, this::register);
        s.on("updatePwd", false, c -> changePassword(c, user(c.s("mobiletel"))));
        s.on("updateLogMM", true, c -> {
            if (!c.s("mobiletel").equals(str(c.user, "mobiletel"))) throw fail("手机号与当前登录账号不一致");
            return changePassword(c, c.user);
        });
        s.on("synchronizeUserInfo", true, c -> loginBean(c.user, tokenOf(c.user)));
        s.on("logout", true, c -> {
            JsonObject tokens = s.db.getAsJsonObject("tokens");
            for (String t : new ArrayList<>(tokens.keySet())) {
                if (tokens.get(t).getAsString().equals(str(c.user, "userId"))) tokens.remove(t);
            }
            return new JsonPrimitive("退出成功");
        });
        s.on("getUserInfo", true, c -> userInfo(c.user));
        s.on("updateUserInfo", true, this::updateUserInfo);
        s.on("verifyIdentity", true, this::verifyIdentity);
        s.on("setPayPsw", true, this::setPayPsw);
        s.on("getManagerInfoByPartnerId", true, c -> {
            JsonObject m = s.find("managers", "magagerNo", str(c.user, "managerNo"));
            if (m == null) return JsonNull.INSTANCE;
            return pub(m);
        });
        s.on("getMessageNum", true, c -> {
            JsonObject o = new JsonObject();
            int n = 0;
            for (JsonObject m : messages(c.user)) if (!m.get("_read").getAsBoolean()) n++;
            o.addProperty("number", n);
            return o;
        });
        s.on("getBizMessage", true, c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : messages(c.user)) out.add(pub(m));
            return page(out, c, 10);
        });
        s.on("setAllRead", true, c -> {
            for (JsonObject m : messages(c.user)) m.addProperty("_read", true);
            return JsonNull.INSTANCE;
        });
        s.on("getLinkFriends", true, this::linkFriends);
        s.on("queryLatestVersion", false, this::version);
        s.on("queryPartnerRule", false, c -> {
            JsonObject o = new JsonObject();
            o.addProperty("applyPartnerbussRule", str(s.db, "partnerRule"));
            return o;
        });
    }

    // ------------------------------------------------------------------ sessions

    JsonObject byToken(String token) {
        JsonElement id = token == null ? null : s.db.getAsJsonObject("tokens").get(token);
        return id == null ? null : s.find("accounts", "userId", id.getAsString());
    }

    private String newToken(JsonObject user) {
        String token = uuid();
        s.db.getAsJsonObject("tokens").addProperty(token, str(user, "userId"));
        return token;
    }

    private String tokenOf(JsonObject user) {
        String last = null;
        for (java.util.Map.Entry<String, JsonElement> e : s.db.getAsJsonObject("tokens").entrySet()) {
            if (e.getValue().getAsString().equals(str(user, "userId"))) last = e.getKey();
        }
        return last;
    }

    private JsonObject user(String mobile) {
        JsonObject u = s.find("accounts", "mobiletel", mobile);
        if (u == null) throw fail("该手机号未注册");
        return u;
    }

    // ------------------------------------------------------------------ SMS and captcha

    private JsonElement sendCode(Call c, String mobile) {
        String type = c.s("verifyType");
        if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        String key = mobile + "|" + type;
        JsonElement expect = s.db.getAsJsonObject("captchas").get(key);
        if (expect == null || !expect.getAsString().equalsIgnoreCase(c.s("imageVerifyCode").trim())) {
            throw fail("图形验证码错误");
        }
        boolean exists = s.find("accounts", "mobiletel", mobile) != null;
        if ("register".equals(type) && exists) throw fail("该手机号已注册");
        if (("login".equals(type) || "forgetPassword".equals(type)) && !exists) throw fail("该手机号未注册");
        s.db.getAsJsonObject("captchas").remove(key);
        return sms(mobile, type);
    }

    /** Generates, keeps and "sends" (prints) an SMS code; returns the VerCodeBean. */
    JsonObject sms(String mobile, String type) {
        JsonObject sms = new JsonObject();
        String code = String.format("%06d", random.nextInt(1000000));
        sms.addProperty("businessKey", uuid());
        sms.addProperty("businessType", type);
        sms.addProperty("mobile", mobile);
        sms.addProperty("code", code);
        sms.addProperty("sendTime", now());
        sms.addProperty("expiredTime", now() + SMS_LIFE);
        sms.addProperty("used", false);
        s.insert("sms", sms);
        System.out.println("[stub-server] SMS to " + mobile + " (" + type + "): " + code + " businessKey=" + str(sms, "businessKey"));
        JsonObject bean = new JsonObject();
        bean.addProperty("sendType", "sms");
        bean.addProperty("sendTime", num(sms, "sendTime"));
        bean.addProperty("result", "success");
        bean.addProperty("businessType", type);
        bean.addProperty("expiredTime", num(sms, "expiredTime"));
        bean.addProperty("sendNumber", mobile);
        bean.addProperty("businessKey", str(sms, "businessKey"));
        return bean;
    }

    /** Checks and uses up an SMS code sent to this mobile under this key (and type, if given). */
    void checkSms(String mobile, String key, String type, String code) {
        JsonObject sms = s.find("sms", "businessKey", key);
        if (sms == null || !str(sms, "mobile").equals(mobile) || sms.get("used").getAsBoolean()
                || (!type.isEmpty() && !type.equals(str(sms, "businessType")))
                || num(sms, "expiredTime") < now() || !str(sms, "code").equals(code.trim())) {
            throw fail("验证码错误或已过期");
        }
        sms.addProperty("used", true);
    }

    // ------------------------------------------------------------------ register and login

    private JsonElement login(Call c) {
        JsonObject user = user(c.s("mobiletel"));
        if (c.has("password")) {
            if (!c.s("password").equals(str(user, "password"))) throw fail("手机号或密码错误");
        } else {
            checkSms(str(user, "mobiletel"), c.s("businessKey"), c.s("businessType"), c.s("verificationCode"));
        }
        return loginBean(user, newToken(user));
    }

    private JsonElement register(Call c) {
        String mobile = c.s("mobiletel");
        if (s.find("accounts", "mobiletel", mobile) != null) throw fail("该手机号已注册");
        String password = c.need("password", "请输入密码");
        referrer(c.s("managerNo").trim());
        checkSms(mobile, c.s("businessKey"), c.s("businessType"), c.s("verificationCode"));
        return create(mobile, password, c.s("managerNo").trim());
    }

    /** The inviter (code "Y"+userCode) and the manager (manager number) a referrer code names. */
    private JsonObject[] referrer(String code) {
        JsonObject inviter = null;
        JsonObject manager = null;
        if (!code.isEmpty()) {
            if (code.toUpperCase().startsWith("Y")) inviter = s.find("accounts", "userCode", code.substring(1));
            if (inviter == null) manager = s.find("managers", "magagerNo", code.toUpperCase());
            if (inviter == null && manager == null) throw fail("推荐码不存在");
        }
        return new JsonObject[]{inviter, manager};
    }

    /** Creates the account, links its manager or inviter, awards the register points, logs in. */
    JsonElement create(String mobile, String password, String referrer) {
        if (s.find("accounts", "mobiletel", mobile) != null) throw fail("该手机号已注册");
        JsonObject[] found = referrer(referrer);
        JsonObject inviter = found[0];
        JsonObject manager = found[1];
        JsonObject u = new JsonObject();
        u.addProperty("userId", s.nextId("U"));
        u.addProperty("userUuid", uuid());
        u.addProperty("mobiletel", mobile);
        u.addProperty("password", password);
        u.addProperty("userCode", String.valueOf(100000 + s.rows("accounts").size() * 37 + random.nextInt(30)));
        u.addProperty("userType", "2");
        u.addProperty("userLevel", "01");
        u.addProperty("isCertification", 0);
        u.addProperty("payPassword", "");
        u.addProperty("balance", "0.00");
        u.addProperty("auditStatus", "00");
        u.addProperty("creationDate", now());
        u.addProperty("managerNo", manager == null ? "" : str(manager, "magagerNo"));
        u.addProperty("managerName", manager == null ? "" : str(manager, "managerName"));
        u.addProperty("inviterId", inviter == null ? "" : str(inviter, "userId"));
        s.insert("accounts", u);
        s.points.add(u, "6020501");
        if (inviter != null) {
            int got = s.points.add(inviter, "6020702");
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", str(inviter, "userId"));
            rec.addProperty("friendId", str(u, "userId"));
            rec.addProperty("describle", "邀请好友" + mask(mobile) + "注册成功");
            rec.addProperty("point", got);
            rec.addProperty("creationDate", now());
            s.insert("invites", rec);
            s.message(inviter, "061", "邀请成功", str(u, "userId"), "好友", mask(mobile), "获得积分", String.valueOf(got));
        }
        JsonObject bean = loginBean(u, newToken(u));
        bean.add("basicPointRulesList", s.points.basicRules());
        return bean;
    }

    JsonObject loginBean(JsonObject u, String token) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"userId", "cityId", "cityName", "identityCard", "mobiletel", "iconUrl",
                "trueName", "managerName", "managerNo", "userUuid", "identityName", "userType", "userCode", "userLevel"}) {
            b.addProperty(k, str(u, k));
        }
        b.addProperty("token", token);
        b.addProperty("isCertification", num(u, "isCertification"));
        b.addProperty("isHasManager", str(u, "managerNo").isEmpty() ? 0 : 1);
        b.addProperty("isHasPayPassword", str(u, "payPassword").isEmpty() ? 0 : 1);
        return b;
    }

    private JsonElement changePassword(Call c, JsonObject user) {
        String password = c.need("password", "请输入新密码");
        checkSms(str(user, "mobiletel"), c.s("businessKey"), c.s("businessType"), c.s("verificationCode"));
        user.addProperty("password", password);
        return new JsonPrimitive("密码修改成功");
    }

    // ------------------------------------------------------------------ profile

    private JsonObject userInfo(JsonObject u) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"userId", "iconUrl", "cityId", "cityName", "trueName", "identityName",
                "identityCard", "userLevel", "mobiletel", "sex", "managerNo", "managerName"}) {
            b.addProperty(k, str(u, k));
        }
        b.addProperty("isHasManager", str(u, "managerNo").isEmpty() ? "0" : "1");
        b.addProperty("isCertification", str(u, "isCertification"));
        b.addProperty("isHasPayPassword", str(u, "payPassword").isEmpty() ? 0 : 1);
        return b;
    }

    private JsonElement updateUserInfo(Call c) {
        JsonObject u = c.user;
        if (c.body.has("sex")) {
            if (!c.s("sex").matches("[MF]")) throw fail("性别不正确");
            u.addProperty("sex", c.s("sex"));
        }
        if (c.body.has("trueName")) {
            u.addProperty("trueName", c.need("trueName", "请输入姓名"));
            s.points.add(u, "6020502");
        }
        if (c.body.has("identityCard")) u.addProperty("identityCard", c.s("identityCard"));
        if (c.body.has("cityId")) {
            JsonObject city = s.find("cities", "cityid", c.s("cityId"));
            if (city == null) throw fail("城市不存在");
            u.addProperty("cityId", c.s("cityId"));
            u.addProperty("cityName", str(city, "cityname"));
        }
        if (c.body.has("iconUrl")) {
            u.addProperty("iconUrl", c.need("iconUrl", "请上传头像"));
            s.points.add(u, "6020504");
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement verifyIdentity(Call c) {
        String name = c.need("identityName", "请输入真实姓名");
        String card = c.need("identityCard", "请输入身份证号码").toUpperCase();
        if (!card.matches("\\d{15}|\\d{17}[\\dX]")) throw fail("身份证号码格式不正确");
        if (num(c.user, "isCertification") == 1) throw fail("您已完成实名认证");
        for (JsonObject other : s.rows("accounts")) {
            if (other != c.user && card.equals(str(other, "identityCard")) && num(other, "isCertification") == 1) {
                throw fail("该身份证已被其他账号认证");
            }
        }
        c.user.addProperty("identityName", name);
        c.user.addProperty("identityCard", card);
        c.user.addProperty("isCertification", 1);
        if (str(c.user, "trueName").isEmpty()) c.user.addProperty("trueName", name);
        s.points.add(c.user, "6020503");
        return new JsonPrimitive("认证成功");
    }

    private JsonElement setPayPsw(Call c) {
        String psw = c.need("newPsw", "请输入支付密码");
        if (!psw.equals(c.s("againPsw"))) throw fail("两次输入的密码不一致");
        if (!psw.matches("\\d{6}")) throw fail("支付密码须为6位数字");
        boolean reset = c.body.has("smsCode");
        if (reset) checkSms(str(c.user, "mobiletel"), c.s("businessKey"), c.s("businessType"), c.s("smsCode"));
        c.user.addProperty("payPassword", psw);
        return new JsonPrimitive(reset ? "支付密码重置成功" : "支付密码设置成功");
    }

    // ------------------------------------------------------------------ messages, invites, version

    private List<JsonObject> messages(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.rows("messages")) {
            if (str(m, "userId").equals(str(user, "userId"))) out.add(m);
        }
        Collections.reverse(out);
        return out;
    }

    private JsonElement linkFriends(Call c) {
        JsonArray records = new JsonArray();
        long total = 0;
        for (JsonObject r : s.rows("invites")) {
            if (!str(r, "userId").equals(str(c.user, "userId"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("describle", str(r, "describle"));
            o.addProperty("point", num(r, "point"));
            o.addProperty("creationDate", num(r, "creationDate"));
            o.addProperty("getPointTimeStr", time(num(r, "creationDate")));
            records.add(o);
            total += num(r, "point");
        }
        JsonObject o = new JsonObject();
        o.addProperty("invitePersonNum", records.size());
        o.addProperty("totalPoints", total);
        o.add("invitePointRecords", records);
        return o;
    }

    private JsonElement version(Call c) {
        JsonObject v = s.db.getAsJsonObject("version");
        long sent = c.i("versionCode", 0);
        JsonObject o = pub(v);
        o.remove("minVersionCode");
        o.addProperty("latestVersionCode", str(v, "latestVersionCode"));
        o.addProperty("userVersion", String.valueOf(sent));
        o.addProperty("isUpdate", sent < num(v, "latestVersionCode") ? "Y" : "N");
        o.addProperty("isForce", sent < num(v, "minVersionCode") ? "Y" : "N");
        return o;
    }

    static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }
}

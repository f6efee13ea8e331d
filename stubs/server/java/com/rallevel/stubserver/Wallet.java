// Stub server (the backend replacement for the app's API, in-memory; see StubServer): the wallet.
package com.rallevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.rallevel.stubserver.StubServer.*;

/**
 * The wallet: balance, bank cards (bound with an SMS code or against the verified identity),
 * withdrawals checked against the pay password and the balance, and the payment records.
 */
final class Wallet {
    private final StubServer s;

    Wallet(StubServer s) {
        this.s = s;
        s.on("getPartnerAccountInfo", true, c -> {
            JsonObject o = new JsonObject();
            o.addProperty("accountBalance", money(c.user, "balance"));
            o.addProperty("isCanWithdraw", pending(c.user) ? "0" : "1");
            JsonArray cards = new JsonArray();
            for (JsonObject card : s.rows("cards")) {
                if (str(card, "userId").equals(str(c.user, "userId"))) cards.add(pub(card));
            }
            o.add("bankAccountBindList", cards);
            return o;
        });
        s.on("getBindBankAccountCardSmsCode", true, c -> {
            JsonObject sent = s.accounts.sms(str(c.user, "mobiletel"), "bindBankCard");
            JsonObject o = new JsonObject();
            o.addProperty("businessKey", str(sent, "businessKey"));
            o.addProperty("businessType", str(sent, "businessType"));
            return o;
        });
        s.on("bindBankAccountCard", true, c -> {
            s.accounts.checkSms(str(c.user, "mobiletel"), c.s("businessKey"), "bindBankCard", c.s("smsCode"));
            addCard(c.user, c.s("bankName"), c.s("bankNo"), c.s("bankLocation"), c.s("subbranchName"), str(c.user, "mobiletel"));
            return new JsonPrimitive("绑定成功");
        });
        s.on("bindBankCard", true, c -> {
            if (num(c.user, "isCertification") != 1) throw fail("请先完成实名认证");
            if (!c.s("realname").equals(str(c.user, "identityName")) || !c.s("idcard").equalsIgnoreCase(str(c.user, "identityCard"))) {
                throw fail("持卡人信息与实名认证信息不一致");
            }
            if (!c.s("mobile").matches("1\\d{10}")) throw fail("请输入正确的银行预留手机号");
            return addCard(c.user, c.s("bankName"), c.s("bankcard"), c.s("bankLocation"), c.s("subbranchName"), c.s("mobile"));
        });
        s.on("unbundlingBankCard", true, c -> {
            s.delete("cards", s.own("cards", "id", c.s("id"), c.user, "银行卡不存在"));
            return new JsonPrimitive("解绑成功");
        });
        s.on("applyWithdraw", true, this::withdraw);
        s.on("getPaymentList", true, c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.rows("payments")) {
                if (str(p, "userId").equals(str(c.user, "userId"))
                        && (!c.has("amountType") || c.s("amountType").equals(str(p, "amountType")))) {
                    out.add(pub(p));
                }
            }
            Collections.reverse(out);
            return page(out, c, 10);
        });
    }

    private boolean pending(JsonObject user) {
        for (JsonObject w : s.rows("withdrawals")) {
            if (str(w, "userId").equals(str(user, "userId")) && "01".equals(str(w, "status"))) return true;
        }
        return false;
    }

    private JsonObject addCard(JsonObject user, String bankName, String bankNo, String location, String branch, String mobile) {
        bankNo = bankNo.replace(" ", "");
        if (!bankNo.matches("\\d{15,19}")) throw fail("请输入正确的银行卡号");
        if (bankName.trim().isEmpty()) throw fail("请选择开户银行");
        for (JsonObject card : s.rows("cards")) {
            if (bankNo.equals(str(card, "bankNo"))) throw fail("该银行卡已绑定");
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", s.nextId("BC"));
        card.addProperty("userId", str(user, "userId"));
        card.addProperty("bankName", bankName);
        card.addProperty("bankLocation", location);
        card.addProperty("subbranchName", branch);
        card.addProperty("bankNo", bankNo);
        card.addProperty("mobile", mobile);
        card.addProperty("isIdentification", "1");
        s.insert("cards", card);
        return pub(card);
    }

    private JsonElement withdraw(Call c) {
        JsonObject card = s.own("cards", "id", c.s("bindId"), c.user, "请选择提现银行卡");
        if (str(c.user, "payPassword").isEmpty()) throw fail("请先设置支付密码");
        if (!str(c.user, "payPassword").equals(c.s("payPassword"))) throw fail("支付密码错误");
        BigDecimal amount = c.has("withdrawAmount") ? new BigDecimal(c.s("withdrawAmount")) : BigDecimal.ZERO;
        if (amount.signum() <= 0) throw fail("请输入提现金额");
        BigDecimal balance = money(c.user, "balance");
        if (amount.compareTo(balance) > 0) throw fail("提现金额不能大于可提现余额");
        if (pending(c.user)) throw fail("财务还未核销上一笔提现，请稍后再试~");
        amount = amount.setScale(2, RoundingMode.HALF_UP);
        BigDecimal left = balance.subtract(amount);
        c.user.addProperty("balance", left.toPlainString());
        String bankNo = str(card, "bankNo");
        String tail = bankNo.substring(bankNo.length() - 4);
        long at = now();
        payment(s, c.user, "02", amount, left, "提现", "提现至" + str(card, "bankName") + "(" + tail + ")");
        JsonObject w = new JsonObject();
        w.addProperty("id", s.nextId("WD"));
        w.addProperty("userId", str(c.user, "userId"));
        w.addProperty("bindId", str(card, "id"));
        w.addProperty("bankNo", bankNo);
        w.addProperty("bankName", str(card, "bankName"));
        w.addProperty("withdrawAmount", amount);
        w.addProperty("applyDate", at);
        w.addProperty("status", "01");
        s.insert("withdrawals", w);
        s.message(c.user, "021", "提现申请已提交", str(w, "id"), "提现金额", amount.toPlainString(),
                "到账银行", str(card, "bankName") + "(" + tail + ")", "申请时间", time(at), "状态", "处理中");
        JsonObject o = new JsonObject();
        o.addProperty("bankNo", bankNo);
        o.addProperty("bankName", str(card, "bankName"));
        o.addProperty("withdrawAmount", amount);
        o.addProperty("applyDate", at);
        return o;
    }

    private static void payment(StubServer s, JsonObject user, String type, BigDecimal amount, BigDecimal balance,
                                String title, String content) {
        JsonObject p = new JsonObject();
        p.addProperty("id", s.nextId("PM"));
        p.addProperty("userId", str(user, "userId"));
        p.addProperty("amountType", type);
        p.addProperty("detailAmount", amount);
        p.addProperty("detailBalance", balance);
        p.addProperty("detailDesc", title);
        p.addProperty("contentDesc", content);
        p.addProperty("bizType", type);
        p.addProperty("creationDate", now());
        s.insert("payments", p);
    }

    /** A commission paid into the wallet. */
    static void income(StubServer s, JsonObject user, BigDecimal amount, String desc) {
        amount = amount.setScale(2, RoundingMode.HALF_UP);
        BigDecimal balance = money(user, "balance").add(amount);
        user.addProperty("balance", balance.toPlainString());
        payment(s, user, "01", amount, balance, "佣金收入", desc);
        s.message(user, "022", "佣金到账", "", "到账金额", amount.toPlainString(), "说明", desc, "到账时间", time(now()));
    }
}

// Stub server (the backend replacement for the app's API, in-memory; see StubServer): captcha image, uploads and pages.
package com.rallevel.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Images and pages: the captcha PNG (digits drawn from a 5x7 dot font, so no system font is
 * needed), uploaded files, pictures for the seed's listings, and a plain HTML page for any other GET.
 */
final class Media {
    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};
    private static final String[][] TITLES = {
            {"serviceProtocol", "服务协议"}, {"offerRule", "报盘规则"}, {"community", "报客规则"},
            {"taxDescription", "计税说明"}, {"indexPage", "首页"}, {"levelRule", "等级规则"},
            {"commissionRight", "佣金权益"}, {"rewardRight", "奖励权益"}, {"contract", "线上合同"},
            {"share", "房源分享"}, {"activity", "活动详情"}, {"download", "下载新版本"}};
    private final StubServer s;
    private final Random random = new Random();

    static {
        System.setProperty("java.awt.headless", "true");
    }

    Media(StubServer s) {
        this.s = s;
    }

    /** Keeps an upload under its file name; returns its URL. */
    JsonElement upload(String name, byte[] bytes) {
        String clean = name == null ? "" : name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "");
        if (clean.isEmpty() || clean.startsWith("seed-")) clean = StubServer.uuid() + ".jpg";
        synchronized (s) {
            s.files.put(clean, bytes);
        }
        try {
            return new JsonPrimitive(s.base + "/oss/files/" + URLEncoder.encode(clean, "UTF-8"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** An uploaded file, or a drawn picture for a seed name ("seed-..."), or null. */
    byte[] file(String name) {
        byte[] b = s.files.get(name);
        if (b == null && name.startsWith("seed-")) {
            b = picture(name);
            s.files.put(name, b);
        }
        return b;
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : n.endsWith(".webp") ? "image/webp" : "application/octet-stream";
    }

    /** A new 4-digit code for this mobile and verifyType, drawn as a PNG. */
    byte[] captcha(String mobile, String verifyType) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(random.nextInt(10));
        s.db.getAsJsonObject("captchas").addProperty(mobile + "|" + verifyType, code.toString());
        s.db.getAsJsonObject("lastCaptcha").addProperty(mobile, code.toString());
        System.out.println("[stub-server] captcha for " + mobile + " (" + verifyType + "): " + code);
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(236, 240, 246));
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(40 + random.nextInt(120), 40 + random.nextInt(120), 40 + random.nextInt(120)));
            String dots = DIGITS[code.charAt(i) - '0'];
            int x0 = 10 + i * 27;
            int y0 = 5 + random.nextInt(8);
            for (int d = 0; d < 35; d++) {
                if (dots.charAt(d) == '1') g.fillRect(x0 + (d % 5) * 4, y0 + (d / 5) * 4, 4, 4);
            }
        }
        g.setStroke(new BasicStroke(1.2f));
        for (int i = 0; i < 5; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        g.dispose();
        return png(img);
    }

    /** A picture for a seed listing: a house outline on a colour taken from the name. */
    private static byte[] picture(String name) {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.35f, 0.9f));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.fillPolygon(new int[]{100, 160, 220}, new int[]{110, 60, 110}, 3);
        g.fillRect(115, 110, 90, 80);
        g.setColor(Color.DARK_GRAY);
        g.fillRect(150, 150, 20, 40);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A plain page whose title names what the path is (agreements, rules, the home page...). */
    String page(String path, Map<String, String> query) {
        String title = "页面";
        for (String[] t : TITLES) {
            if (path.contains(t[0])) title = t[1];
        }
        if (query.containsKey("title")) title = query.get("title");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1><p>" + escape(path) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

/*
 * The backend replacement for the app's API, in-memory: a small HTTP server (the JDK's
 * com.sun.net.httpserver plus Gson) on 127.0.0.1 and a free port, seeded from
 * stubserver/seed.json on the class path. It implements every endpoint the app calls:
 * each ApiService method is POST /api/<methodName> with a JSON body and the token in the header
 * "token", answered with the envelope {code, message, data} ("0001" success, "0004" a token it
 * does not know, "0002" a business error with a Chinese message). It also serves the image
 * captcha (GET /api/verifyCode/getImageVerifyCode), the flash list
 * (POST /app/images/queryPartnerImages), the upload target of OssUploader (POST /oss/upload?name=..,
 * GET /oss/files/..) and a plain HTML page for any other GET. Tests start it in-process with
 * StubServer.start() and read what it stored; main() starts it and prints its URL.
 */
package com.rallevel.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The stub server: see the comment at the top of this file. */
public final class StubServer {

    static final String OK = "0001";
    static final String EXPIRED = "0004";
    static final String FAIL = "0002";
    static final long DAY = 24L * 3600 * 1000;

    /** One API method: reads the call, returns the envelope's data or throws {@link Fail}. */
    interface Api {
        JsonElement call(Call c);
    }

    /** A business error: becomes an envelope with this code and message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its JSON body (query parameters merged in), and the account of its token. */
    static final class Call {
        final JsonObject body;
        final JsonObject user;

        Call(JsonObject body, JsonObject user) {
            this.body = body;
            this.user = user;
        }

        /** The value as a string; "" when missing or null. */
        String s(String key) {
            return str(body, key);
        }

        boolean has(String key) {
            return !s(key).isEmpty();
        }

        int i(String key, int def) {
            String v = s(key);
            try {
                return v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String need(String key, String message) {
            String v = s(key).trim();
            if (v.isEmpty()) throw fail(message);
            return v;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Boolean> needsToken = new HashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final JsonObject db;
    final String base;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Accounts accounts;
    final Points points;
    final Media media;
    private Places places;
    private int seq = 1000;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        db = loadSeed(base);
        for (String t : new String[]{"accounts", "sms", "customers", "entries", "cards", "payments",
                "withdrawals", "messages", "pointRecords", "members", "works", "invites"}) {
            if (!db.has(t)) db.add(t, new JsonArray());
        }
        for (String t : new String[]{"tokens", "captchas", "lastCaptcha"}) {
            if (!db.has(t)) db.add(t, new JsonObject());
        }
        points = new Points(this);
        accounts = new Accounts(this);
        media = new Media(this);
        places = new Places(this);
        new Listings(this);
        new Reports(this);
        new Wallet(this);
        new Apply(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    // ------------------------------------------------------------------ lifecycle

    /** Starts a server on 127.0.0.1 and a free port, seeded from stubserver/seed.json. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value for the system property partner.server. */
    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        System.out.println("stub server listening on " + s.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ what tests read

    /** The SMS code sent under this businessKey, or null. */
    public synchronized String smsCode(String businessKey) {
        JsonObject sms = find("sms", "businessKey", businessKey);
        return sms == null ? null : str(sms, "code");
    }

    /** The last SMS code sent to this mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        JsonObject last = null;
        for (JsonObject sms : rows("sms")) {
            if (mobile.equals(str(sms, "mobile"))) last = sms;
        }
        return last == null ? null : str(last, "code");
    }

    /** The code of the last captcha image drawn for this mobile (any verifyType), or null. */
    public synchronized String captchaCode(String mobile) {
        return db.getAsJsonObject("lastCaptcha").has(mobile)
                ? db.getAsJsonObject("lastCaptcha").get(mobile).getAsString() : null;
    }

    /** The code of the last captcha image drawn for this mobile and verifyType, or null. */
    public synchronized String captchaCode(String mobile, String verifyType) {
        JsonElement e = db.getAsJsonObject("captchas").get(mobile + "|" + verifyType);
        return e == null ? null : e.getAsString();
    }

    /**
     * The whole live state (seed data plus the tables accounts, sms, customers, entries, cards,
     * payments, withdrawals, messages, pointRecords, members, works, invites, and the objects
     * tokens, captchas, lastCaptcha). Synchronize on this server when changing it.
     */
    public JsonObject state() {
        return db;
    }

    /** A deep copy of one table, e.g. "customers" or "withdrawals". */
    public synchronized JsonArray table(String name) {
        return db.getAsJsonArray(name).deepCopy();
    }

    /** The live account of this mobile, or null. */
    public synchronized JsonObject account(String mobile) {
        return find("accounts", "mobiletel", mobile);
    }

    /** Registers an account without the SMS step and logs it in; returns the LoginBean JSON. */
    public synchronized JsonObject createAccount(String mobile, String password) {
        return accounts.create(mobile, password, "").getAsJsonObject();
    }

    /** Credits a commission to the account's wallet (an "01" payment record and a message). */
    public synchronized void addIncome(String mobile, String amount, String desc) {
        JsonObject user = account(mobile);
        if (user == null) throw new IllegalArgumentException("no account " + mobile);
        Wallet.income(this, user, new BigDecimal(amount), desc);
    }

    /** Marks the account's pending withdrawals as paid, so it may withdraw again. */
    public synchronized void settleWithdrawals(String mobile) {
        JsonObject user = account(mobile);
        for (JsonObject w : rows("withdrawals")) {
            if (str(w, "userId").equals(str(user, "userId"))) w.addProperty("status", "02");
        }
    }

    /** Forgets every token of this account, as an expired login would. */
    public synchronized void dropTokens(String mobile) {
        JsonObject user = account(mobile);
        JsonObject tokens = db.getAsJsonObject("tokens");
        for (String t : new ArrayList<>(tokens.keySet())) {
            if (tokens.get(t).getAsString().equals(str(user, "userId"))) tokens.remove(t);
        }
    }

    /** The bytes uploaded under this name, or null. */
    public synchronized byte[] uploaded(String name) {
        return files.get(name);
    }

    // ------------------------------------------------------------------ HTTP

    Places places() {
        return places;
    }

    void on(String method, boolean token, Api api) {
        apis.put(method, api);
        needsToken.put(method, token);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] in = readAll(ex.getRequestBody());
            if ("POST".equals(ex.getRequestMethod())) {
                if (path.equals("/oss/upload")) {
                    send(ex, 200, "application/json; charset=utf-8", json(envelope(OK, "上传成功", media.upload(query.get("name"), in))));
                } else if (path.equals("/app/images/queryPartnerImages")) {
                    api(ex, "queryPartnerImages", query, in);
                } else if (path.startsWith("/api/")) {
                    api(ex, path.substring(5), query, in);
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/api/verifyCode/getImageVerifyCode")) {
                byte[] png;
                synchronized (this) {
                    png = media.captcha(nz(query.get("mobile")), nz(query.get("verifyType")));
                }
                ex.getResponseHeaders().set("Cache-Control", "no-store");
                send(ex, 200, "image/png", png);
            } else if (path.startsWith("/oss/files/")) {
                String name = URLDecoder.decode(path.substring("/oss/files/".length()), "UTF-8");
                byte[] bytes;
                synchronized (this) {
                    bytes = media.file(name);
                }
                if (bytes == null) send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, Media.contentType(name), bytes);
            } else {
                send(ex, 200, "text/html; charset=utf-8", media.page(path, query).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method, Map<String, String> query, byte[] in) throws IOException {
        JsonObject reply;
        Api api = apis.get(method);
        if (api == null) {
            reply = envelope("0404", "接口不存在: " + method, null);
        } else {
            JsonObject body = parseBody(new String(in, StandardCharsets.UTF_8));
            for (Map.Entry<String, String> q : query.entrySet()) {
                if (!body.has(q.getKey())) body.addProperty(q.getKey(), q.getValue());
            }
            String token = ex.getRequestHeaders().getFirst("token");
            synchronized (this) {
                try {
                    JsonObject user = accounts.byToken(token);
                    if (needsToken.get(method) && user == null) {
                        throw new Fail(EXPIRED, "登录已过期，请重新登录");
                    }
                    JsonElement data = api.call(new Call(body, user));
                    reply = envelope(OK, "操作成功", data);
                } catch (Fail f) {
                    reply = envelope(f.code, f.getMessage(), null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = envelope("9999", "服务器内部错误: " + e, null);
                }
            }
        }
        System.out.println("[stub-server] POST " + method + " -> " + str(reply, "code") + " " + str(reply, "message"));
        send(ex, 200, "application/json; charset=utf-8", json(reply));
    }

    /** A JSON object body; a bare value (e.g. a topic id sent as the body) becomes {"id": value}. */
    private JsonObject parseBody(String text) {
        if (text.trim().isEmpty()) return new JsonObject();
        JsonElement e;
        try {
            e = new JsonParser().parse(text);
        } catch (RuntimeException bad) {
            e = new JsonPrimitive(text.trim());
        }
        if (e.isJsonObject()) return e.getAsJsonObject();
        JsonObject o = new JsonObject();
        if (e.isJsonPrimitive()) o.add("id", e);
        return o;
    }

    /** The envelope; a success with a message also carries it (customers toast it). */
    static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /** Carries a custom success message next to the data: {"$message": .., "$data": ..}. */
    static JsonElement withMessage(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("$message", message);
        o.add("$data", data);
        return o;
    }

    private byte[] json(JsonObject reply) {
        JsonElement data = reply.get("data");
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("$message")) {
            reply.add("message", data.getAsJsonObject().get("$message"));
            reply.add("data", data.getAsJsonObject().get("$data"));
        }
        return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    /** Reads seed.json and puts the server's own URL where it says {base}. */
    private static JsonObject loadSeed(String base) throws IOException {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubserver/seed.json");
        if (in == null) throw new IOException("stubserver/seed.json is not on the class path");
        try (InputStream seed = in) {
            String text = new String(readAll(seed), StandardCharsets.UTF_8).replace("{base}", base);
            return new JsonParser().parse(text).getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------ helpers for the areas

    static Fail fail(String message) {
        return new Fail(FAIL, message);
    }

    static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static long num(JsonObject o, String key) {
        String v = str(o, key);
        return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    static double dbl(JsonObject o, String key) {
        String v = str(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static BigDecimal money(JsonObject o, String key) {
        String v = str(o, key);
        return (v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v)).setScale(2, RoundingMode.HALF_UP);
    }

    /** The rows of a table (live objects). */
    List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) list.add(e.getAsJsonObject());
        return list;
    }

    JsonObject find(String table, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : rows(table)) {
            if (value.equals(str(o, key))) return o;
        }
        return null;
    }

    /** The row of a table with this id that belongs to the user (field userId), or a Fail. */
    JsonObject own(String table, String key, String value, JsonObject user, String missing) {
        JsonObject o = find(table, key, value);
        if (o == null || !str(o, "userId").equals(str(user, "userId"))) throw fail(missing);
        return o;
    }

    void insert(String table, JsonObject row) {
        db.getAsJsonArray(table).add(row);
    }

    void delete(String table, JsonObject row) {
        db.getAsJsonArray(table).remove(row);
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    /** A copy for output, without the seed's internal fields (names starting with "_"). */
    static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
        }
        return c;
    }

    /** Pages a list the way the app asks (page from 1): {rows, total, page, pageSize}. */
    static JsonObject page(List<JsonObject> all, Call c, int defaultSize) {
        int page = Math.max(1, c.i("page", 1));
        int size = Math.max(1, c.i("pageSize", defaultSize));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) rows.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("rows", rows);
        o.addProperty("total", all.size());
        o.addProperty("page", page);
        o.addProperty("pageSize", size);
        return o;
    }

    /** Splits "1,2", "(02,03)" or a JSON array into its values; empty for "". */
    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.replace("(", "").replace(")", "").replace("[", "").replace("]", "")
                .replace("\"", "").split("[,，]")) {
            if (!p.trim().isEmpty()) out.add(p.trim());
        }
        return out;
    }

    static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    static boolean contains(String text, String keyword) {
        return keyword == null || keyword.isEmpty() || (text != null && text.contains(keyword));
    }

    /** A message for the user (NewsBean fields); contents are pairs of name and detail. */
    void message(JsonObject user, String type, String title, String relatedId, String... contents) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId("MSG"));
        m.addProperty("userId", str(user, "userId"));
        m.addProperty("creationDate", now());
        m.addProperty("messageType", type);
        m.addProperty("messageTitle", title);
        m.addProperty("relatedId", relatedId);
        for (int i = 0; i + 1 < contents.length; i += 2) {
            m.addProperty("contentName" + (i / 2 + 1), contents[i]);
            m.addProperty("contentDetail" + (i / 2 + 1), contents[i + 1]);
        }
        m.addProperty("_read", false);
        insert("messages", m);
    }
}

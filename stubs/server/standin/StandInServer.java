// Stand-in for the canteen backend (not the real server): a small HTTP server on this machine's
// loopback, started by the tests and the start, keeping its state in memory from seed.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    public static final int PORT = 18731;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    static final Gson GSON = new Gson();
    private static StandInServer instance;

    /** One route or JSON method: returns a JsonElement (sent as JSON), a Raw, or null (404). */
    interface Route {
        Object on(Req r) throws Exception;
    }

    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    final Map<String, Route> paths = new HashMap<>();
    final Map<String, Route> methods = new HashMap<>();
    final Map<String, JsonObject> last = new HashMap<>();
    /** SMS gateway sessions: session -> phone -> code. */
    final Map<String, Map<String, String>> smsSessions = new HashMap<>();
    final Map<String, String> smsSent = new HashMap<>();
    final Random random = new Random();
    JsonObject db;

    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                StandInServer s = new StandInServer();
                s.reset();
                for (String path : new String[]{"/WisDining/UserInfo.do", "/WisDining/Device.do", "/WisDining/RouteCloudInfo.do"}) {
                    s.paths.put(path, s::rpc);
                }
                LoginRoutes.register(s);
                SetRoutes.register(s);
                RechargeRoutes.register(s);
                NutritionRoutes.register(s);
                WebRoutes.register(s);
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                http.createContext("/", s::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                // Started from a daemon thread, so the dispatcher thread it creates is a daemon too.
                Thread t = new Thread(http::start);
                t.setDaemon(true);
                t.start();
                t.join();
                instance = s;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    public static StandInServer get() {
        return instance;
    }

    // ---- test hooks ----

    /** Back to the seed data: users, orders, profiles, feedback, SMS sessions and recorded requests. */
    public synchronized void reset() {
        InputStream in = StandInServer.class.getResourceAsStream("/seed.json");
        try (InputStream s = in != null ? in : new FileInputStream("stubs/server/seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(s, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
        db.add("orders", new JsonArray());
        db.add("feedback", new JsonArray());
        db.add("loginRecords", new JsonObject());
        smsSessions.clear();
        smsSent.clear();
        last.clear();
        RechargeRoutes.seedOrders(this);
        WebRoutes.build(this);
    }

    /** The code the SMS gateway last "sent" to this phone (it prints it, as no SMS leaves this machine). */
    public synchronized String smsCode(String phone) {
        return smsSent.get(phone);
    }

    /** Marks an order paid, as only a payment channel could; false when no such order exists. */
    public synchronized boolean markPaid(String termOrderNo) {
        JsonObject o = RechargeRoutes.order(this, termOrderNo);
        if (o != null) {
            o.addProperty("status", "1");
            o.addProperty("statusNm", "已支付");
        }
        return o != null;
    }

    /** Sets the app version upGradeApp2 offers (the APK and its MD5 stay). */
    public synchronized void setVersion(String version) {
        db.getAsJsonObject("app").addProperty("version", version);
    }

    /** Publishes an APK MD5 that the downloaded bytes do not match. */
    public synchronized void spoilApkMd5() {
        db.getAsJsonObject("app").addProperty("md5", md5("spoilt"));
    }

    /** The last request received under this JSON method or form/page path, as JSON (form fields as members). */
    public synchronized JsonObject last(String methodOrPath) {
        return last.get(methodOrPath);
    }

    /** The stored user of this phone (or its MD5), null when none: password hash, flags, card, face, health. */
    public synchronized JsonObject user(String phone) {
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (s(u, "phone").equals(phone) || md5(s(u, "phone")).equalsIgnoreCase(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The disease list getDisease answers with (a test may change it). */
    public synchronized JsonArray diseases() {
        return db.getAsJsonArray("diseases");
    }

    /** The kept feedback: fields, plus files as name and base64 data. */
    public synchronized JsonArray feedback() {
        return db.getAsJsonArray("feedback");
    }

    // ---- shared helpers ----

    JsonObject userById(String id) {
        for (JsonElement e : db.getAsJsonArray("users")) {
            if (!id.isEmpty() && s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The stored canteen of this orgID, null when none (a test may change its fields). */
    public JsonObject org(String orgId) {
        for (JsonElement e : db.getAsJsonArray("orgs")) {
            if (s(e.getAsJsonObject(), "orgID").equals(orgId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean inOrg(JsonObject user, String orgId) {
        for (JsonElement e : user.getAsJsonArray("orgs")) {
            if (e.getAsString().equals(orgId)) {
                return true;
            }
        }
        return false;
    }

    /** A member as a string, "" when absent or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject rtn(int rtn, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("rtn", rtn);
        o.addProperty("msg", msg);
        return o;
    }

    static String md5(String s) {
        return hash("MD5", s.getBytes(StandardCharsets.UTF_8));
    }

    static String sha256(String s) {
        return hash("SHA-256", s.getBytes(StandardCharsets.UTF_8));
    }

    /** Upper-case hex digest, as the app's ParamSigner and EncryptUtils give it. */
    static String hash(String algorithm, byte[] bytes) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(bytes)) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    /**
     * The sign is the upper-case MD5 of the content's JSON exactly as the app wrote it: Gson.toJson of
     * a bean (HTML characters escaped) or JsonObject.toString (not escaped). Re-serializing the parsed
     * content both ways gives back whichever the app sent.
     */
    static boolean signed(JsonElement content, String sign) {
        return sign.equals(md5(GSON.toJson(content))) || sign.equals(md5(content.toString()));
    }

    /** POST /WisDining/UserInfo.do, Device.do and RouteCloudInfo.do: dispatch on the body's "method". */
    Object rpc(Req r) throws Exception {
        if (r.json == null) {
            return rtn(-1, "请求格式错误");
        }
        String method = s(r.json, "method");
        last.put(method, r.json);
        if ((r.json.has("sign") || r.path.contains("RouteCloud")) && !signed(r.content, s(r.json, "sign"))) {
            return rtn(-1, "签名错误");
        }
        Route m = methods.get(method);
        return m == null ? rtn(-1, "未知方法：" + method) : m.on(r);
    }

    private void handle(HttpExchange ex) {
        int status = 200;
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        try {
            try {
                Object out;
                synchronized (this) {
                    Req r = new Req(ex);
                    last.put(r.path, r.json != null ? r.json : r.form);
                    Route route = paths.get(r.path);
                    out = route == null ? null : route.on(r);
                }
                if (out instanceof Raw) {
                    type = ((Raw) out).type;
                    bytes = ((Raw) out).bytes;
                } else if (out == null) {
                    status = 404;
                    bytes = "not found".getBytes(StandardCharsets.UTF_8);
                } else {
                    bytes = GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                bytes = GSON.toJson(rtn(-1, "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** A received request: JSON body (and its content), or form fields, or multipart fields and files. */
    static final class Req {
        private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        final String path;
        final String host;
        final String cookie;
        final byte[] body;
        final JsonObject form = new JsonObject();
        final JsonArray files = new JsonArray();
        JsonObject json;
        JsonObject content = new JsonObject();

        Req(HttpExchange ex) throws Exception {
            path = ex.getRequestURI().getPath();
            host = ex.getRequestHeaders().getFirst("Host");
            cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            body = out.toByteArray();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : text.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        form.addProperty(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                    }
                }
            } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
                multipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (text.trim().startsWith("{")) {
                json = JsonParser.parseString(text).getAsJsonObject();
                if (json.get("content") instanceof JsonObject) {
                    content = json.getAsJsonObject("content");
                }
            }
        }

        private void multipart(String boundary) throws Exception {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
                if (!m.find() || !part.endsWith("\r\n")) {
                    continue;
                }
                byte[] value = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (m.group(3) == null) {
                    form.addProperty(m.group(1), new String(value, StandardCharsets.UTF_8));
                } else {
                    JsonObject f = new JsonObject();
                    f.addProperty("field", m.group(1));
                    f.addProperty("name", m.group(3));
                    f.addProperty("data", Base64.getEncoder().encodeToString(value));
                    files.add(f);
                }
            }
        }

        static String decode(String s) throws Exception {
            return URLDecoder.decode(s, "UTF-8");
        }

        /** A form field, "" when absent. */
        String f(String key) {
            return s(form, key);
        }
    }

    /** Adds string members in pairs (name, value) and returns the object. */
    static JsonObject with(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }
}

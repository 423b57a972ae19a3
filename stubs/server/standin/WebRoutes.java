// Stand-in for the canteen backend (not the real server): web pages, the offline web cache, the app
// update and its APK, and the main page's server calls.
package standin;

import static standin.StandInServer.hash;
import static standin.StandInServer.rtn;
import static standin.StandInServer.s;
import static standin.StandInServer.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class WebRoutes {

    static final String APK = "/WisDining/app/download/canteen.apk";
    static final String ZIP = "/WisDining/pages/app/downloadFile/web_cache.zip";
    static final String STATIC = "/WisDining/pages/static/";
    static byte[] apk;
    static byte[] zip;

    /** Builds the APK bytes and the cache zip from the seed, with their MD5s. */
    static void build(StandInServer s) {
        try {
            JsonObject app = s.db.getAsJsonObject("app");
            // The APK served here is just the seed's apk string repeated 64 times as UTF-8 text,
            // not an installable Android package as a real app download would be; only the MD5
            // recorded for it matches these bytes.
            apk = String.join("", Collections.nCopies(64, s(app, "apk"))).getBytes(StandardCharsets.UTF_8);
            app.addProperty("md5", hash("MD5", apk).toLowerCase());
            JsonObject cache = s.db.getAsJsonObject("webCache");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                for (String kind : new String[]{"phone/", "pad/"}) {
                    for (Map.Entry<String, JsonElement> f : cache.getAsJsonObject("files").entrySet()) {
                        z.putNextEntry(new ZipEntry(kind + f.getKey()));
                        z.write(f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            zip = out.toByteArray();
            cache.addProperty("md5", hash("MD5", zip));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(StandInServer s) {
        for (Map.Entry<String, JsonElement> p : s.db.getAsJsonObject("pages").entrySet()) {
            String t = p.getValue().getAsString();
            byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title><link rel=\"stylesheet\" href=\""
                    + STATIC + "app.css\"></head><body><h3>" + t + "</h3><script src=\"" + STATIC + "app.js\"></script></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            s.paths.put(p.getKey(), r -> new StandInServer.Raw("text/html; charset=utf-8", html));
        }
        for (Map.Entry<String, JsonElement> f : s.db.getAsJsonObject("webCache").getAsJsonObject("files").entrySet()) {
            String type = f.getKey().endsWith(".css") ? "text/css" : "application/javascript";
            s.paths.put(STATIC + f.getKey(), r -> new StandInServer.Raw(type, f.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
        }
        s.paths.put(ZIP, r -> new StandInServer.Raw("application/zip", zip));
        s.paths.put(APK, r -> new StandInServer.Raw("application/vnd.android.package-archive", apk));
        s.paths.put("/WisDining/pages/app/downloadFile/appDownloadUpdate.json", r -> {
            JsonObject c = s.db.getAsJsonObject("webCache");
            JsonObject kind = with(new JsonObject(), "version", s(c, "version"), "md5", s(c, "md5"),
                    "address", "http://" + r.host + ZIP, "matchRule", s(c, "matchRule"));
            JsonObject o = new JsonObject();
            o.add("pad", kind);
            o.add("phone", kind);
            return o;
        });
        s.methods.put("upGradeApp2", r -> {
            JsonObject app = s.db.getAsJsonObject("app");
            JsonArray content = new JsonArray();
            content.add(with(new JsonObject(), "version", s(app, "version"), "url", "http://" + r.host + APK, "md5", s(app, "md5")));
            JsonObject o = rtn(0, "查询成功");
            o.add("content", content);
            return o;
        });
        s.methods.put("qryUserInfo", r -> {
            JsonObject u = s.userById(s(r.content, "sessionid"));
            return u == null ? rtn(-2, "登录已失效，请重新登录")
                    : with(rtn(0, "查询成功"), "name", s(u, "name"), "sex", s(u, "sex"), "image", s(u, "image"));
        });
        // a one-time code the running app (会跑) logs in with
        s.methods.put("getAuthCode", r -> {
            JsonObject u = s.user(s(r.content, "phoneHash"));
            return u == null ? rtn(-1, "用户不存在") : with(rtn(0, "获取成功"), "code", s.digits(6), "userid", s(u, "id"));
        });
        // where the page's receiveMessage posts its data (postToUrl): answers what it received
        s.paths.put("/WisDining/pageData.do", r -> {
            String body = new String(r.body, StandardCharsets.UTF_8);
            JsonObject o = rtn(0, "提交成功");
            try {
                o.add("data", JsonParser.parseString(body));
            } catch (RuntimeException e) {
                o.addProperty("data", body);
            }
            return o;
        });
    }
}

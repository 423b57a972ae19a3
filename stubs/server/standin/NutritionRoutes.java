// Stand-in for the canteen backend (not the real server): the nutrition service's health profiles
// (kept per session id) and its disease list. Replies are {code, msg, data}.
package standin;

import static standin.StandInServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class NutritionRoutes {

    static JsonObject reply(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : StandInServer.GSON.toJsonTree(data));
        return o;
    }

    static void register(StandInServer s) {
        s.paths.put("/nutrition/api/getDisease", r -> {
            JsonArray list = s.db.getAsJsonArray("diseases").deepCopy();
            list.forEach(d -> d.getAsJsonObject().addProperty("state", "0"));
            return reply(10000, "查询成功", list);
        });
        // 10000 the profile; 10002 none yet (the agreement comes first); 10003 unknown session
        s.paths.put("/nutrition/api/verify_health", r -> {
            JsonObject u = s.userById(s(r.json, "id"));
            if (u == null) {
                return reply(10003, "登录已失效", "登录已失效，请重新登录");
            }
            if (!u.has("health")) {
                return reply(10002, "未建档", "请先阅读并同意用户协议");
            }
            JsonObject h = u.getAsJsonObject("health").deepCopy();
            h.addProperty("id", s(u, "id"));
            return reply(10000, "查询成功", h);
        });
        s.paths.put("/nutrition/api/add_health", r -> {
            JsonObject b = r.json;
            JsonObject u = s.userById(s(b, "id"));
            if (u == null) {
                return reply(10003, "登录已失效，请重新登录", "");
            }
            if (!s(b, "sex").matches("[01]") || !s(b, "actLevel").matches("[123]") || !s(b, "birthday").matches("\\d{6}")
                    || !within(s(b, "height"), 130, 240) || !within(s(b, "weight"), 30, 200)) {
                return reply(10001, "资料填写有误", "");
            }
            // one entry per code (the last one wins); the chosen ones (state "1") make the health state
            Map<String, JsonObject> byCode = new LinkedHashMap<>();
            if (b.get("disease") instanceof JsonArray) {
                b.getAsJsonArray("disease").forEach(d -> byCode.put(s(d.getAsJsonObject(), "code"), d.getAsJsonObject()));
            }
            JsonArray disease = new JsonArray();
            StringBuilder desc = new StringBuilder();
            for (JsonObject d : byCode.values()) {
                disease.add(d);
                if ("1".equals(s(d, "state"))) {
                    desc.append(desc.length() > 0 ? "、" : "").append(s(d, "msg"));
                }
            }
            JsonObject h = new JsonObject();
            for (String k : new String[]{"sex", "birthday", "height", "weight", "actLevel"}) {
                h.addProperty(k, s(b, k));
            }
            h.addProperty("healthdesc", desc.toString());
            h.add("disease", disease);
            u.add("health", h);
            return reply(10000, "保存成功", "");
        });
    }

    private static boolean within(String v, double min, double max) {
        try {
            double d = Double.parseDouble(v);
            return d >= min && d <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

// Stand-in for the canteen backend (not the real server): canteen lookup, login, registration,
// password reset and the SMS gateway.
package standin;

import static standin.StandInServer.inOrg;
import static standin.StandInServer.rtn;
import static standin.StandInServer.s;
import static standin.StandInServer.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

final class LoginRoutes {

    static void register(StandInServer s) {
        // eventType "1": the canteens of the phone with this hash; "2": all canteens
        s.methods.put("qryDnsOrgByPhone", r -> {
            JsonArray list = new JsonArray();
            JsonObject user = s.user(s(r.content, "phoneHash"));
            for (JsonElement e : s.db.getAsJsonArray("orgs")) {
                if ("2".equals(s(r.content, "eventType")) || user != null && inOrg(user, s(e.getAsJsonObject(), "orgID"))) {
                    list.add(e);
                }
            }
            if (list.size() == 0) {
                return rtn(-1, "未查询到该手机号所在的食堂");
            }
            JsonObject o = rtn(0, "查询成功");
            o.add("content", list);
            return o;
        });
        // 0 when the canteen is known under that dnsId; chkRegUser then says whether the phone may go on
        s.methods.put("qryCloudAccStat", r -> s(s.org(s(r.content, "orgId")), "dnsId").equals(s(r.content, "dnsId"))
                && !s(r.content, "dnsId").isEmpty() ? rtn(0, "查询成功") : rtn(-1, "食堂信息有误"));
        s.methods.put("loginUser", r -> {
            JsonObject c = r.content;
            JsonObject u = s.user(s(c, "phone"));
            JsonObject org = s.org(s(c, "orgId"));
            if (u == null || org == null) {
                return rtn(-1, "账号未注册");
            }
            if (!inOrg(u, s(org, "orgID"))) {
                return rtn(-1, "该账号不属于此食堂");
            }
            // a canteen with encryptType "1" knows its phones only by their MD5
            if (s(u, "phone").equals(s(c, "phone")) == "1".equals(s(org, "encryptType"))) {
                return rtn(-1, "手机号格式与食堂要求不符");
            }
            if (!s(u, "password").equals(s(c, "password"))) {
                return rtn(-1, "账号或密码错误");
            }
            u.addProperty("org", s(org, "orgID"));
            JsonObject o = with(rtn(0, "登录成功"), "id", s(u, "id"), "accno", s(u, "accno"),
                    "showPay", s(u, "showPay"), "showBind", s(u, "showBind"), "showRegFace", s(u, "showRegFace"));
            o.add("allow", u.get("allow"));
            o.add("bindCard", u.get("bindCard"));
            return o;
        });
        s.methods.put("saveAppLoginRecord", r -> {
            s.db.getAsJsonObject("loginRecords").add(s(r.content, "phoneHash"), r.content);
            return rtn(0, "保存成功");
        });
        // type "1": before registration (a known phone is refused); "2": before a reset (an unknown one is)
        s.methods.put("chkRegUser", r -> {
            boolean known = s.user(s(r.content, "phone")) != null;
            if ("1".equals(s(r.content, "type"))) {
                return known ? rtn(-1, "该手机号已注册，请直接登录") : rtn(0, "可以注册");
            }
            return known ? rtn(0, "验证通过") : rtn(-1, "该手机号未注册");
        });
        s.methods.put("addCloudUser", r -> {
            JsonObject c = r.content;
            if (s.user(s(c, "phone")) != null) {
                return rtn(-1, "该手机号已注册");
            }
            if (s.org(s(c, "orgId")) == null || s(c, "password").isEmpty() || !s(c, "phone").matches("1\\d{10}")) {
                return rtn(-1, "注册信息不完整");
            }
            JsonArray users = s.db.getAsJsonArray("users");
            String n = String.valueOf(20001 + users.size());
            JsonObject u = with(new JsonObject(), "phone", s(c, "phone"), "password", s(c, "password"),
                    "id", "S" + n, "accno", "A" + n, "name", "", "sex", "", "image", "",
                    "showPay", "1", "showBind", "1", "showRegFace", "1");
            JsonArray orgs = new JsonArray();
            orgs.add(s(c, "orgId"));
            u.add("orgs", orgs);
            u.addProperty("allow", false);
            u.addProperty("bindCard", false);
            u.add("pay", new JsonObject());
            users.add(u);
            return rtn(0, "注册成功");
        });
        s.methods.put("regUser", r -> {
            JsonObject u = s.user(s(r.content, "phone"));
            if (u == null) {
                return rtn(-1, "该手机号未注册");
            }
            if (s(r.content, "password").isEmpty()) {
                return rtn(-1, "密码不能为空");
            }
            u.addProperty("password", s(r.content, "password"));
            return rtn(0, "密码重置成功");
        });
        // the orgs this canteen server hosts: those whose dnsUrl is the address the request came to
        s.methods.put("qryRegOrg", r -> {
            JsonArray detail = new JsonArray();
            for (JsonElement e : s.db.getAsJsonArray("orgs")) {
                JsonObject org = e.getAsJsonObject();
                if (URI.create(s(org, "dnsUrl")).getAuthority().equalsIgnoreCase(r.host)) {
                    detail.add(with(new JsonObject(), "orgID", s(org, "orgID"), "orgName", s(org, "orgName")));
                }
            }
            JsonObject o = rtn(0, "查询成功");
            o.add("detail", detail);
            return o;
        });

        // SMS gateway: a login gives a session; the code sent to a phone is kept in that session
        s.paths.put("/sms/login.do", r -> {
            if (!s(s.db.getAsJsonObject("smsAccounts"), r.f("userNo")).equalsIgnoreCase(r.f("password"))
                    || r.f("password").isEmpty()) {
                return rtn(-1, "短信网关账号或密码错误");
            }
            String session = "JSESSIONID=" + s.digits(16);
            s.smsSessions.put(session, new HashMap<>());
            return with(rtn(0, "登录成功"), "sessionId", session);
        });
        s.paths.put("/sms/send.do", r -> {
            Map<String, String> codes = s.smsSessions.get(r.cookie);
            if (codes == null) {
                return rtn(-1, "短信会话已失效，请重新获取验证码");
            }
            if (!r.f("phone").matches("1\\d{10}")) {
                return rtn(-1, "手机号格式错误");
            }
            String code = s.digits(r.f("length").matches("\\d") ? Integer.parseInt(r.f("length")) : 4);
            codes.put(r.f("phone"), code);
            s.smsSent.put(r.f("phone"), code);
            System.out.println("[stand-in] SMS to " + r.f("phone") + " (" + r.f("content") + "): code " + code);
            return rtn(0, "验证码已发送");
        });
        s.paths.put("/sms/check.do", r -> {
            Map<String, String> codes = s.smsSessions.get(r.cookie);
            if (codes == null) {
                return rtn(-1, "短信会话已失效，请重新获取验证码");
            }
            if (r.f("code").isEmpty() || !r.f("code").equals(codes.get(r.f("phone")))) {
                return rtn(-1, "验证码错误");
            }
            codes.remove(r.f("phone"));
            return rtn(0, "验证成功");
        });
    }
}

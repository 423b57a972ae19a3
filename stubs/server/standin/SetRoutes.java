// Stand-in for the canteen backend (not the real server): settings and account methods (password,
// card binding, face, ID photo, account cancellation, feedback).
package standin;

import static standin.StandInServer.GSON;
import static standin.StandInServer.Req;
import static standin.StandInServer.md5;
import static standin.StandInServer.rtn;
import static standin.StandInServer.s;
import static standin.StandInServer.sha256;
import static standin.StandInServer.with;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

final class SetRoutes {

    static void register(StandInServer s) {
        s.methods.put("modUserPWD", r -> {
            JsonObject u = s.user(s(r.content, "phone"));
            if (u == null) {
                return rtn(-2, "登录已失效，请重新登录");
            }
            if (!s(u, "password").equals(s(r.content, "currentPwd"))) {
                return rtn(-1, "原密码错误");
            }
            u.addProperty("password", s(r.content, "password"));
            return rtn(0, "密码修改成功，请重新登录");
        });
        // the binding form of the user's canteen (the one last logged in to)
        s.methods.put("qryAppBindQx", r -> {
            JsonObject u = s.user(s(r.content, "phone"));
            if (u == null) {
                return rtn(-2, "登录已失效，请重新登录");
            }
            JsonObject bind = s.db.getAsJsonObject("bind").getAsJsonObject(loginOrg(u));
            return with(rtn(0, "查询成功"), "userInfo", s(bind, "userInfo"), "pwdInfo", s(bind, "pwdInfo"),
                    "title", s(bind, "title"), "isShow", s(bind, "isShow"), "pwdHidden", s(bind, "pwdHidden"));
        });
        // cardPwd: SHA-256(card number + MD5(card password)) when the form asks a password, else the phone
        s.methods.put("bindCard", r -> {
            JsonObject c = r.content;
            JsonObject u = s.user(s(c, "phone"));
            if (u == null) {
                return rtn(-2, "登录已失效，请重新登录");
            }
            JsonObject bind = s.db.getAsJsonObject("bind").getAsJsonObject(s(c, "orgId"));
            String no = s(c, "userNo");
            if (bind == null || !bind.getAsJsonObject("cards").has(no)) {
                return rtn(-1, "卡号不存在");
            }
            String expected = "1".equals(s(bind, "isShow"))
                    ? sha256(no + md5(s(bind.getAsJsonObject("cards"), no))) : s(u, "phone");
            if (!expected.equalsIgnoreCase(s(c, "cardPwd"))) {
                return rtn(-1, "卡号或密码错误");
            }
            for (JsonElement e : s.db.getAsJsonArray("users")) {
                if (e != u && no.equals(s(e.getAsJsonObject(), "card"))) {
                    return rtn(-1, "该卡已被其他账号绑定");
                }
            }
            u.addProperty("card", no);
            u.addProperty("bindCard", true);
            return rtn(0, "绑定成功");
        });
        s.methods.put("regFace", r -> {
            JsonObject u = s.user(s(r.content, "phone"));
            if (u == null) {
                return rtn(-2, "登录已失效，请重新登录");
            }
            if (!isImage(s(r.content, "img"))) {
                return rtn(-1, "照片无效，请重新拍摄");
            }
            u.addProperty("face", s(r.content, "img"));
            return rtn(0, "人脸注册成功");
        });
        s.paths.put("/face/verify.do", r -> isImage(s(r.json, "picture"))
                ? with(new JsonObject(), "code", "0000", "message", "人脸检测通过")
                : with(new JsonObject(), "code", "1001", "message", "未检测到人脸，请重新拍摄"));
        // the app URL-encodes the name twice before the form encoding
        s.paths.put("/WisDining/trade/qryzjphoto.do", r -> {
            JsonObject p = s.db.getAsJsonObject("photos").getAsJsonObject(r.f("cusno"));
            String name = Req.decode(Req.decode(r.f("cusname")));
            if (p == null) {
                return with(new JsonObject(), "respcode", "404", "respdes", "未查询到该卡号的照片");
            }
            if (!s(p, "name").equals(name)) {
                return with(new JsonObject(), "respcode", "400", "respdes", "姓名与卡号不符");
            }
            return with(new JsonObject(), "respcode", "200", "respdes", "查询成功", "cusno", r.f("cusno"),
                    "cusname", name, "jpgphotobase64", s(p, "photo"));
        });
        s.methods.put("cancelAccount", r -> {
            JsonObject u = s.user(s(r.content, "phone"));
            if (u == null) {
                return rtn(-1, "账号不存在");
            }
            s.db.getAsJsonArray("users").remove(u);
            return rtn(0, "账号已注销");
        });
        // multipart; signed with SHA-256 of the FeedbackBean JSON before method and contactWay were set
        s.paths.put("/WisDining/RouteCloud2Info.do", r -> {
            JsonObject signed = new JsonObject();
            for (String k : new String[]{"phoneHash", "phoneMask", "dnsId", "orgId", "advice"}) {
                if (r.form.has(k)) {
                    signed.add(k, r.form.get(k));
                }
            }
            if (!sha256(GSON.toJson(signed)).equals(r.f("sign"))) {
                return rtn(-1, "签名错误");
            }
            if (!"feedback".equals(r.f("method")) || r.f("advice").trim().isEmpty()) {
                return rtn(-1, "反馈内容不能为空");
            }
            JsonObject kept = r.form.deepCopy();
            kept.add("files", r.files);
            s.feedback().add(kept);
            return rtn(0, "感谢您的反馈");
        });
    }

    static String loginOrg(JsonObject u) {
        return u.has("org") ? s(u, "org") : u.getAsJsonArray("orgs").get(0).getAsString();
    }

    /** A base64 JPEG or PNG. */
    static boolean isImage(String b64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(b64);
            return b.length > 4 && (b[0] == (byte) 0xFF && b[1] == (byte) 0xD8 || b[0] == (byte) 0x89 && b[1] == 'P');
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

// Stand-in for the canteen backend (not the real server): pay channels, recharge orders, payment
// state and recharge history. Orders stay unpaid until a test marks one paid.
package standin;

import static standin.StandInServer.md5;
import static standin.StandInServer.rtn;
import static standin.StandInServer.s;
import static standin.StandInServer.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class RechargeRoutes {

    /** pay_type -> the user's channel flag: "7" CCB (lzf), "1" Alipay, "0" WeChat. */
    private static String channel(String payType) {
        return "7".equals(payType) ? "lzf" : "1".equals(payType) ? "alipay" : "0".equals(payType) ? "wechat" : "";
    }

    static void register(StandInServer s) {
        s.methods.put("qryPayQx", r -> {
            JsonObject u = s.user(s(r.content, "phone"));
            if (u == null) {
                return rtn(-2, "登录已失效，请重新登录");
            }
            JsonObject pay = u.getAsJsonObject("pay");
            return with(rtn(0, "查询成功"), "lzf", s(pay, "lzf"), "alipay", s(pay, "alipay"), "wechat", s(pay, "wechat"));
        });
        // createOrder and createPreOrder (H5 pay); deal_fee in fen
        s.paths.put("/WisDining/trade/orderpreapp.do", r -> {
            JsonObject u = s.user(r.f("phone"));
            String no = r.f("term_order_no");
            String type = r.f("pay_type");
            String fail = u == null ? "用户不存在"
                    : !r.f("deal_fee").matches("[1-9]\\d{0,8}") ? "金额无效"
                    : channel(type).isEmpty() ? "不支持的支付方式"
                    : !"1".equals(s(u.getAsJsonObject("pay"), channel(type))) ? "您没有该支付方式的权限"
                    : no.isEmpty() || order(s, no) != null ? "订单号无效或重复" : null;
            if (fail != null) {
                return with(new JsonObject(), "result_code", "5001", "error_msg", fail);
            }
            JsonObject o = add(s, u, no, r.f("deal_fee"), type, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            o.addProperty("status", "0");
            o.addProperty("statusNm", "未支付");
            String sys = s(o, "sysOrderNo");
            String yuan = String.format("%.2f", Integer.parseInt(r.f("deal_fee")) / 100.0);
            JsonObject reply = with(new JsonObject(), "result_code", "5000", "result_msg", "下单成功",
                    "term_order_no", no, "sys_order_no", sys, "deal_fee", r.f("deal_fee"), "pay_type", type);
            if ("0".equals(type)) {
                String nonce = s.digits(16);
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                with(reply, "appid", "wx5f0000000000c0de", "partnerid", "1900000109", "prepayid", "wx" + sys,
                        "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time, "wxsign", md5(sys + nonce + time));
            } else {
                String data = ("7".equals(type) ? "MERCHANTID=105000000000001&ORDERID=" : "out_trade_no=") + sys
                        + ("7".equals(type) ? "&PAYMENT=" : "&total_amount=") + yuan;
                reply.addProperty("preorderdata", data + "&sign=" + md5(data));
            }
            return reply;
        });
        s.paths.put("/WisDining/trade/paymentQuery.do", r -> {
            JsonObject o = order(s, r.f("term_order_no"));
            JsonObject u = s.user(r.f("phone"));
            if (o == null || u == null || !s(o, "phone").equals(s(u, "phone"))) {
                return with(new JsonObject(), "result_code", "6003", "error_msg", "订单不存在");
            }
            if (!"1".equals(s(o, "status"))) {
                return with(new JsonObject(), "result_code", "6002", "error_msg", "订单未支付",
                        "term_order_no", s(o, "termOrderNo"));
            }
            return with(new JsonObject(), "result_code", "6001", "result_msg", "支付成功", "term_order_no",
                    s(o, "termOrderNo"), "sys_order_no", s(o, "sysOrderNo"), "deal_fee", s(o, "dealFee"));
        });
        // newest first, page req_page (from 1) of page_recnum
        s.methods.put("qryRechargemx", r -> {
            JsonObject u = s.user(s(r.content, "phone"));
            if (u == null) {
                return rtn(-2, "登录已失效，请重新登录");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.db.getAsJsonArray("orders")) {
                if (s(e.getAsJsonObject(), "phone").equals(s(u, "phone"))) {
                    mine.add(e.getAsJsonObject());
                }
            }
            mine.sort((a, b) -> s(b, "preOrderTime").compareTo(s(a, "preOrderTime")));
            int size = Math.max(1, r.content.get("page_recnum").getAsInt());
            int from = Math.max(0, r.content.get("req_page").getAsInt() - 1) * size;
            JsonArray mx = new JsonArray();
            mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size())).forEach(mx::add);
            JsonObject o = rtn(0, "查询成功");
            o.add("mx", mx);
            o.addProperty("hasPage", from + size < mine.size());
            return o;
        });
    }

    /** The seed's past top-ups: "orders": n gives n paid orders of 100 yuan, a day apart. */
    static void seedOrders(StandInServer s) {
        for (JsonElement e : s.db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            int n = u.has("orders") ? u.get("orders").getAsInt() : 0;
            for (int i = 0; i < n; i++) {
                LocalDateTime t = LocalDateTime.of(2024, 1, 1, 12, 0).plusDays(i);
                String no = t.toString().replaceAll("\\D", "") + "00" + s(u, "phone");
                JsonObject o = add(s, u, no, "10000", String.valueOf("017".charAt(i % 3)), t.toString().replace('T', ' ') + ":00");
                o.addProperty("status", "1");
                o.addProperty("statusNm", "已支付");
            }
        }
    }

    private static JsonObject add(StandInServer s, JsonObject u, String no, String fee, String payType, String time) {
        JsonArray orders = s.db.getAsJsonArray("orders");
        JsonObject o = with(new JsonObject(), "termOrderNo", no, "sysOrderNo", "SYS" + (100001 + orders.size()),
                "dealFee", fee, "payType", payType, "preOrderTime", time, "phone", s(u, "phone"));
        orders.add(o);
        return o;
    }

    static JsonObject order(StandInServer s, String termOrderNo) {
        for (JsonElement e : s.db.getAsJsonArray("orders")) {
            if (s(e.getAsJsonObject(), "termOrderNo").equals(termOrderNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}

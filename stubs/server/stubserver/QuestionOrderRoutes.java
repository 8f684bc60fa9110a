package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's paths for the mine tab's questions to the teachers, QR-code web login and
 * orders with their payment requests, in the "question_order" area (stubs/data/question_order.json),
 * per student (stu_id). No path completes a payment: the payment calls only hand out what a cashier
 * needs.
 */
final class QuestionOrderRoutes {
    private interface UserRoute {
        Object handle(Req req, Store.User u, JsonObject area) throws Exception;
    }

    private static final String GONE = "订单不存在或已支付";

    private QuestionOrderRoutes() {
    }

    static void register(StubServer s) {
        s.on("/login/p_list", req -> Reply.ok(s.store.area("start").get("projects")));
        on(s, "/blem/qstatus", (req, u, area) -> {
            int news = 0;
            for (JsonElement q : own(area, "questions", u)) {
                news += q.getAsJsonObject().has("answer") && !q.getAsJsonObject().get("seen").getAsBoolean() ? 1 : 0;
            }
            int unread = 0;
            JsonObject mine = s.store.area("mine");
            synchronized (mine) {
                JsonElement messages = mine.getAsJsonObject("messages").get(u.id + "");
                for (JsonElement m : messages == null ? new JsonArray() : messages.getAsJsonArray()) {
                    unread += m.getAsJsonObject().get("read").getAsInt() == 0 ? 1 : 0;
                }
            }
            return Reply.ok(Map.of("news", news, "no_read_msg", unread));
        });
        on(s, "/blem/qlist", (req, u, area) -> {
            JsonArray all = own(area, "questions", u), page = new JsonArray();
            int from = (Math.max(1, req.intParam("page", 1)) - 1) * 15;
            for (int i = all.size() - 1 - from; i >= 0 && page.size() < 15; i--) {
                JsonObject q = all.get(i).getAsJsonObject();
                if (q.has("answer")) {
                    q.addProperty("seen", true);
                }
                JsonObject copy = q.deepCopy();
                copy.remove("seen");
                page.add(copy);
            }
            return Reply.ok(page);
        });
        on(s, "/blem/qsubmit", (req, u, area) -> {
            String content = req.param("content", "").trim();
            JsonObject project = null;
            for (JsonElement p : s.store.area("start").getAsJsonArray("projects")) {
                if (p.getAsJsonObject().get("id").getAsString().equals(req.param("p_id"))) {
                    project = p.getAsJsonObject();
                }
            }
            if (content.isEmpty() || project == null) {
                return Reply.fail(content.isEmpty() ? "请输入您的问题" : "请选择项目");
            }
            JsonObject q = new JsonObject();
            int id = area.get("next_q_id").getAsInt();
            area.addProperty("next_q_id", id + 1);
            q.addProperty("q_id", id);
            q.addProperty("p_name", project.get("name").getAsString());
            q.addProperty("content", content);
            JsonArray imgs = new JsonArray();
            for (String img : req.param("imgs", "").split(",")) {
                if (!img.isEmpty()) {
                    imgs.add(img);
                }
            }
            q.add("imgs", imgs);
            q.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            q.addProperty("seen", false);
            q.add("again", new JsonArray());
            own(area, "questions", u).add(q);
            return msg("提交成功,请耐心等待老师回复");
        });
        on(s, "/blem/qagain", (req, u, area) -> {
            JsonObject q = find(own(area, "questions", u), "q_id", req.param("q_id", ""));
            String content = req.param("content", "").trim();
            if (q == null || !q.has("answer") || content.isEmpty()) {
                return Reply.fail(q == null ? "问题不存在" : !q.has("answer") ? "老师回复后才能追问" : "请输入追问内容");
            }
            JsonObject again = new JsonObject();
            again.addProperty("content", content);
            q.getAsJsonArray("again").add(again);
            return msg("追问成功");
        });
        on(s, "/loginnew/qr_login_scan", (req, u, area) -> {
            JsonObject code = find(area.getAsJsonArray("qr_codes"), "code", req.param("code", ""));
            String state = code == null ? "" : code.get("state").getAsString();
            if (!state.equals("pending") && !(state.equals("scanned") && code.get("stu_id").getAsInt() == u.id)) {
                return Reply.fail("二维码已失效,请刷新网页后重新扫描");
            }
            code.addProperty("state", "scanned");
            code.addProperty("stu_id", u.id);
            return msg("扫描成功");
        });
        on(s, "/person/qr_login_cfmd", (req, u, area) -> {
            JsonObject code = find(area.getAsJsonArray("qr_codes"), "code", req.param("code", ""));
            if (code == null || !code.get("state").getAsString().equals("scanned") || code.get("stu_id").getAsInt() != u.id) {
                return Reply.fail("二维码已失效,请刷新网页后重新扫描");
            }
            code.addProperty("state", "logged_in");
            return msg("登录成功");
        });
        on(s, "/person/my_order", (req, u, area) -> {
            String state = req.param("state", "");
            if (!state.equals("0") && !state.equals("1")) {
                return Reply.fail("订单状态有误");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : own(area, "orders", u)) {
                if (e.getAsJsonObject().get("paid").getAsString().equals(state)) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.remove("paid");
                    o.remove("agreements");
                    list.add(o);
                }
            }
            return Reply.ok(list);
        });
        on(s, "/agreement/agree_sign_list", (req, u, area) -> {
            JsonObject o = find(own(area, "orders", u), "id", req.param("order_id", ""));
            if (o == null || !o.has("agreements") || o.getAsJsonArray("agreements").isEmpty()) {
                return Reply.fail("暂无已签署的协议");
            }
            return Reply.ok(o.getAsJsonArray("agreements"));
        });
        on(s, "/order/apppay_order", (req, u, area) -> {
            JsonObject o = unpaid(area, u, req);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("err", o == null ? 1 : 0);
            r.put("msg", o == null ? GONE : alipayOrder(o));
            return r;
        });
        on(s, "/sale_pay_student/self_ali_m", (req, u, area) -> {
            JsonObject o = unpaid(area, u, req);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("code", o == null ? 1 : 0);
            r.put("data", o == null ? GONE : alipayOrder(o));
            return r;
        });
        on(s, "/order/appwxpay_order", (req, u, area) -> {
            JsonObject o = unpaid(area, u, req);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("code", o == null ? 1 : 0);
            r.put("err", o == null ? 1 : 0);
            r.put("msg", o == null ? GONE : "");
            if (o != null) {
                Map<String, String> d = new LinkedHashMap<>();
                d.put("appId", appId(o));
                d.put("mchId", "1900000109");
                d.put("prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
                d.put("nonceStr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
                d.put("timeStamp", System.currentTimeMillis() / 1000 + "");
                // WeChat Pay's paySign is computed with a merchant key, as MD5, HMAC-SHA256 or
                // RSA. This stub hashes the map's toString form with SHA-256 and uses no key.
                d.put("paySign", sign(d));
                r.put("data", d);
            }
            return r;
        });
        on(s, "/sale_pay_student/self_wx_m", (req, u, area) -> {
            JsonObject o = unpaid(area, u, req);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("code", o == null ? 1 : 0);
            r.put("msg", o == null ? GONE : "");
            if (o != null) {
                Map<String, String> d = new LinkedHashMap<>();
                d.put("appid", appId(o));
                d.put("partnerid", "1900000109");
                d.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
                d.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
                d.put("timestamp", System.currentTimeMillis() / 1000 + "");
                d.put("sign", sign(d));
                r.put("data", d);
            }
            return r;
        });
    }

    /** A path that needs the student's token; handlers run one at a time on the question_order area. */
    private static void on(StubServer s, String path, UserRoute route) {
        s.on(path, req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.expired();
            }
            JsonObject area = s.store.area("question_order");
            synchronized (area) {
                return route.handle(req, u, area);
            }
        });
    }

    /** The student's list under key, created when missing. */
    private static JsonArray own(JsonObject area, String key, Store.User u) {
        JsonObject all = area.getAsJsonObject(key);
        if (!all.has(u.id + "")) {
            all.add(u.id + "", new JsonArray());
        }
        return all.getAsJsonArray(u.id + "");
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, Object> msg(String msg) {
        Map<String, Object> reply = Reply.ok(null);
        reply.put("msg", msg);
        return reply;
    }

    /** The student's unpaid order the request names (order_id), or null. */
    private static JsonObject unpaid(JsonObject area, Store.User u, Req req) {
        JsonObject o = find(own(area, "orders", u), "id", req.param("order_id", ""));
        return o != null && o.get("paid").getAsInt() == 0 ? o : null;
    }

    private static String appId(JsonObject o) {
        return o.get("company_id").getAsInt() == 1 ? "YOUR_WX_APP_ID_1" : "YOUR_WX_APP_ID_2";
    }

    /** The Alipay app-payment order string of the order, signed, Base64-encoded as the app receives it. */
    private static String alipayOrder(JsonObject o) throws Exception {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", o.get("bill_no").getAsString());
        biz.addProperty("total_amount", String.format("%.2f", o.get("real_price").getAsLong() / 100.0));
        biz.addProperty("subject", o.get("name").getAsString());
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> p = new LinkedHashMap<>();
        p.put("app_id", "2021000000000000");
        p.put("biz_content", biz.toString());
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        p.put("version", "1.0");
        // Alipay checks an RSA2 sign as an RSA signature over SHA-256, made with the merchant's
        // private key. This stub sends a plain SHA-256 hex digest under sign_type RSA2, so a real
        // Alipay cashier would not accept this order string.
        p.put("sign", sign(p));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The stand-in's signature: SHA-256 of the k=v pairs, in hex. */
    private static String sign(Map<String, String> params) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(params.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

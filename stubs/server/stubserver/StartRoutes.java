package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in server's paths for the start area: phone check, SMS codes, login by password or code,
 * registration and new password (forget_pass), student info, interests and study days. Passwords
 * arrive as lowercase MD5 hex; a seed's "pass" is plain text, a password set here is kept as
 * "pass_md5". SMS codes are kept under "sms" (phone to code) and can be used once.
 */
final class StartRoutes {
    private static final Random RANDOM = new Random();

    private StartRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/loginnew/ck_phone", req -> msg(find(st, req.param("phone", "")) != null ? "该手机号已存在" : "该手机号不存在"));
        s.on("/login/sms", req -> {
            String phone = req.param("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return Reply.fail("手机号格式不正确");
            }
            synchronized (st) {
                sms(st).addProperty(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            }
            return msg("验证码已发送");
        });
        s.on("/loginnew/login", req -> {
            Store.User u = find(st, req.param("phone", ""));
            if (u == null) {
                return Reply.fail("该账号未注册");
            }
            if ("2".equals(req.param("type"))) {
                if (!useCode(st, u.phone(), req.param("veri_code", ""))) {
                    return Reply.fail("验证码错误");
                }
            } else if (!passMd5(u).equals(req.param("pass", ""))) {
                return Reply.fail("账号或密码错误");
            }
            st.login(u);
            return Reply.ok(info(st, u));
        });
        s.on("/person/stu_info", req -> {
            Store.User u = req.user();
            return u == null ? Reply.expired() : Reply.ok(info(st, u));
        });
        s.on("/loginnew/p_list", req -> Reply.ok(st.area("start").get("projects")));
        s.on("/person/up_like_pid", req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.expired();
            }
            String likePid = req.param("like_pid", "");
            if (likePid.isEmpty() || projects(st, likePid).size() != likePid.split(",").length) {
                return Reply.fail("请选择感兴趣的项目");
            }
            synchronized (st) {
                u.data.addProperty("like_pid", likePid);
                u.data.addProperty("is_select", 2);
            }
            return msg("保存成功");
        });
        s.on("/loginnew/forget_pass", req -> {
            String phone = req.param("phone", "");
            String pass = req.param("pass", "");
            if (!pass.matches("[0-9a-f]{32}")) {
                return Reply.fail("密码格式不正确");
            }
            if (!useCode(st, phone, req.param("veri_code", ""))) {
                return Reply.fail("验证码错误");
            }
            synchronized (st) {
                Store.User u = find(st, phone);
                if (u != null) {
                    u.data.remove("pass");
                    u.data.addProperty("pass_md5", pass);
                    return msg("密码修改成功");
                }
                JsonObject d = new JsonObject();
                String likePid = req.param("like_pid", "");
                d.addProperty("phone", phone);
                d.addProperty("pass_md5", pass);
                d.addProperty("name", "学员" + phone.substring(phone.length() - 4));
                d.addProperty("is_stu", 2);
                d.addProperty("is_select", projects(st, likePid).isEmpty() ? 1 : 2);
                d.addProperty("like_pid", likePid);
                st.addUser(d);
                return msg("注册成功");
            }
        });
        s.on("/newclass/est_add", req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.expired();
            }
            synchronized (st) {
                JsonObject study = obj(st.area("start"), "study");
                JsonObject mine = obj(study, u.id + "");
                LocalDate today = LocalDate.now();
                String last = mine.has("last") ? mine.get("last").getAsString() : "";
                int days = today.minusDays(1).toString().equals(last) ? mine.get("days").getAsInt() + 1
                        : today.toString().equals(last) ? mine.get("days").getAsInt() : 1;
                mine.addProperty("last", today.toString());
                mine.addProperty("days", days);
                return Reply.ok(days + "");
            }
        });
    }

    /** The student with this phone, unless the account was cancelled. */
    private static Store.User find(Store st, String phone) {
        synchronized (st) {
            for (Store.User u : st.users.values()) {
                if (u.phone().equals(phone) && !u.data.has("cancelled")) {
                    return u;
                }
            }
            return null;
        }
    }

    /** The login data the beans read (ZXLoginBean.DataBean). */
    private static JsonObject info(Store st, Store.User u) {
        int orders = orders(st, u);
        synchronized (st) {
            JsonObject d = new JsonObject();
            d.addProperty("is_stu", num(u, "is_stu", 2));
            d.addProperty("is_select", num(u, "is_select", 1));
            d.addProperty("is_help", num(u, "is_help", 0));
            d.addProperty("count_order", orders);
            d.addProperty("fagliv", num(u, "fagliv", 0));
            String likePid = u.data.has("like_pid") ? u.data.get("like_pid").getAsString() : "";
            d.addProperty("like_pid", likePid);
            d.add("p_list", projects(st, likePid));
            d.addProperty("token", u.token);
            JsonObject user = new JsonObject();
            user.addProperty("stu_id", u.id);
            user.addProperty("stu_phone", u.phone());
            user.addProperty("stu_name", u.data.get("name").getAsString());
            d.add("user", user);
            return d;
        }
    }

    /** How many orders the stand-in holds for the student (question_order.json "orders"). */
    private static int orders(Store st, Store.User u) {
        JsonObject area = st.area("question_order");
        synchronized (area) {
            JsonElement list = area.getAsJsonObject("orders").get(u.id + "");
            return list == null ? 0 : list.getAsJsonArray().size();
        }
    }

    /** The seeded projects whose ids are in the comma-separated list. */
    private static JsonArray projects(Store st, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        JsonArray out = new JsonArray();
        for (JsonElement p : st.area("start").getAsJsonArray("projects")) {
            if (wanted.contains(p.getAsJsonObject().get("id").getAsString())) {
                out.add(p);
            }
        }
        return out;
    }

    private static boolean useCode(Store st, String phone, String code) {
        synchronized (st) {
            JsonElement sent = sms(st).get(phone);
            if (code.isEmpty() || sent == null || !sent.getAsString().equals(code)) {
                return false;
            }
            sms(st).remove(phone);
            return true;
        }
    }

    private static String passMd5(Store.User u) throws Exception {
        if (u.data.has("pass_md5")) {
            return u.data.get("pass_md5").getAsString();
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(u.data.get("pass").getAsString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5));
    }

    private static JsonObject sms(Store st) {
        return obj(st.area("start"), "sms");
    }

    private static JsonObject obj(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    private static int num(Store.User u, String key, int def) {
        return u.data.has(key) ? u.data.get(key).getAsInt() : def;
    }

    private static Map<String, Object> msg(String msg) {
        Map<String, Object> m = Reply.ok(null);
        m.put("msg", msg);
        return m;
    }
}

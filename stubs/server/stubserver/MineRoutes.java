package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in server's paths for the mine tab: profile, teachers and their rating, account
 * cancellation, version, picture upload, addresses, feedback and messages. State per student (stu_id)
 * in the "mine" area (stubs/data/mine.json).
 */
final class MineRoutes {
    private interface UserRoute {
        Object handle(Req req, Store.User u, JsonObject mine) throws Exception;
    }

    private MineRoutes() {
    }

    static void register(StubServer s) {
        on(s, "/blem/u_list", (req, u, mine) -> {
            Map<String, Object> reply = Reply.ok(null);
            reply.put("list", Collections.singletonList(profile(mine, u)));
            return reply;
        });
        on(s, "/blem/u_set", (req, u, mine) -> {
            JsonObject p = own(mine, "profiles", u).getAsJsonObject();
            for (String key : new String[]{"stu_name", "stu_file", "stu_email"}) {
                String v = req.param(key);
                if (v != null && key.equals("stu_name") && v.trim().isEmpty()) {
                    return Reply.fail("昵称不能为空");
                }
                if (v != null) {
                    p.addProperty(key, v.trim());
                }
            }
            return Reply.ok(null);
        });
        on(s, "/blem/t_list", (req, u, mine) -> {
            Map<String, Object> reply = Reply.ok(null);
            reply.put("list", own(mine, "teachers", u));
            return reply;
        });
        on(s, "/course/comment", (req, u, mine) -> {
            int teacher = req.intParam("teach_id", 0), score = req.intParam("score_type", 0);
            if (find(own(mine, "teachers", u).getAsJsonArray(), "teac_uid", teacher) == null) {
                return Reply.fail("没有这位老师");
            }
            if (score < 1 || score > 5) {
                return Reply.fail("请选择满意度");
            }
            JsonObject c = new JsonObject();
            c.addProperty("teach_id", teacher);
            c.addProperty("score_type", score);
            c.addProperty("comm_type", req.intParam("comm_type", 1));
            c.addProperty("comment", req.param("comment", ""));
            c.addProperty("add_time", now());
            own(mine, "comments", u).getAsJsonArray().add(c);
            return Reply.ok(null);
        });
        on(s, "/person/cancellation", (req, u, mine) -> {
            u.data.addProperty("cancelled", true);
            u.token = null;
            return Reply.ok(null);
        });
        s.on("/ver/android", req -> s.store.area("mine").get("ver"));
        AtomicInteger uploads = new AtomicInteger();
        on(s, "/upload/img", (req, u, mine) -> {
            if (req.files.isEmpty()) {
                return Reply.fail("请选择图片");
            }
            byte[] file = req.files.values().iterator().next();
            String path = "/upload/files/" + u.id + "_" + uploads.incrementAndGet() + ".jpg";
            s.on(path, r -> file);
            return Reply.ok(req.header("Host") + path);
        });
        on(s, "/person/my_address", (req, u, mine) -> Reply.ok(own(mine, "addresses", u)));
        on(s, "/person/add_address", (req, u, mine) -> {
            JsonArray list = own(mine, "addresses", u).getAsJsonArray();
            int id = 0;
            for (JsonElement e : list) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", id + 1);
            if (!fill(req, a)) {
                return Reply.fail("请填写完整信息");
            }
            list.add(a);
            return Reply.ok(null);
        });
        on(s, "/person/update_address", (req, u, mine) -> {
            JsonObject a = find(own(mine, "addresses", u).getAsJsonArray(), "id", req.intParam("id", 0));
            if (a == null) {
                return Reply.fail("地址不存在");
            }
            return fill(req, a) ? Reply.ok(null) : Reply.fail("请填写完整信息");
        });
        on(s, "/person/del_address", (req, u, mine) -> {
            JsonArray list = own(mine, "addresses", u).getAsJsonArray();
            JsonObject a = find(list, "id", req.intParam("id", 0));
            return a != null && list.remove(a) ? Reply.ok(null) : Reply.fail("地址不存在");
        });
        on(s, "/person/f_add", (req, u, mine) -> {
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                return Reply.fail("请输入反馈内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("content", content);
            f.addProperty("img", req.param("img", ""));
            f.addProperty("add_time", now());
            own(mine, "feedback", u).getAsJsonArray().add(f);
            return Reply.ok(null);
        });
        on(s, "/person/f_list", (req, u, mine) -> Reply.ok(newestFirst(own(mine, "feedback", u).getAsJsonArray())));
        on(s, "/person/msg_type", (req, u, mine) -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : mine.getAsJsonArray("msg_types")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                int unread = 0;
                for (JsonElement m : own(mine, "messages", u).getAsJsonArray()) {
                    JsonObject msg = m.getAsJsonObject();
                    if (msg.get("type").equals(t.get("type")) && msg.get("read").getAsInt() == 0) {
                        unread++;
                    }
                }
                t.addProperty("no_read", unread);
                types.add(t);
            }
            return Reply.ok(types);
        });
        on(s, "/person/msg_list", (req, u, mine) -> {
            int type = req.intParam("type", 0);
            if (find(mine.getAsJsonArray("msg_types"), "type", type) == null) {
                return Reply.fail("没有这类消息");
            }
            JsonArray list = new JsonArray();
            for (JsonElement m : own(mine, "messages", u).getAsJsonArray()) {
                if (m.getAsJsonObject().get("type").getAsInt() == type) {
                    list.add(m.getAsJsonObject().deepCopy());
                    m.getAsJsonObject().addProperty("read", 1);
                }
            }
            return Reply.ok(newestFirst(list));
        });
    }

    /** A path that needs the student's token; handlers run one at a time on the mine area. */
    private static void on(StubServer s, String path, UserRoute route) {
        s.on(path, req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.expired();
            }
            JsonObject mine = s.store.area("mine");
            synchronized (mine) {
                return route.handle(req, u, mine);
            }
        });
    }

    /** The student's entry under key (a list, or for "profiles" an object), created when missing. */
    private static JsonElement own(JsonObject mine, String key, Store.User u) {
        if (!mine.has(key)) {
            mine.add(key, new JsonObject());
        }
        JsonObject all = mine.getAsJsonObject(key);
        if (!all.has(u.id + "")) {
            all.add(u.id + "", key.equals("profiles") ? new JsonObject() : new JsonArray());
        }
        return all.get(u.id + "");
    }

    private static JsonObject profile(JsonObject mine, Store.User u) {
        JsonObject p = own(mine, "profiles", u).getAsJsonObject().deepCopy();
        if (!p.has("stu_name")) {
            p.addProperty("stu_name", u.data.get("name").getAsString());
        }
        p.addProperty("stu_phone", u.phone());
        return p;
    }

    private static JsonObject find(JsonArray list, String key, int value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Copies name, phone and address from the request; false (and nothing kept) if one is blank. */
    private static boolean fill(Req req, JsonObject a) {
        for (String key : new String[]{"name", "phone", "address"}) {
            if (req.param(key, "").trim().isEmpty()) {
                return false;
            }
        }
        for (String key : new String[]{"name", "phone", "address"}) {
            a.addProperty(key, req.param(key).trim());
        }
        return true;
    }

    private static JsonArray newestFirst(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.get(i));
        }
        return out;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}

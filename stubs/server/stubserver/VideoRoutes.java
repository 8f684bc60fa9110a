package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's paths for the app's video area: watch progress (video.json "records":
 * stu_id → videoId → cord_* fields, as the course history reads them), collected lessons
 * ("collections": stu_id → list) and their lists, and the video files the downloads fetch.
 */
final class VideoRoutes {
    private VideoRoutes() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on("/newclass/new_record", req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.expired();
            }
            String url = req.param("url", "");
            if (url.isEmpty()) {
                return Reply.fail("缺少视频");
            }
            JsonObject seed = seeded(store, u, url);
            JsonObject video = store.area("video");
            synchronized (video) {
                JsonObject mine = child(video.getAsJsonObject("records"), u.id + "");
                JsonObject r = mine.has(url) ? mine.getAsJsonObject(url) : seed;
                int at = req.intParam("lecture_at", 0);
                int before = r.has("cord_lecture_at") ? r.get("cord_lecture_at").getAsInt() : 0;
                if (!r.has("cord_id")) {
                    int id = video.has("next_record_id") ? video.get("next_record_id").getAsInt() : 1;
                    video.addProperty("next_record_id", id + 1);
                    r.addProperty("cord_id", id);
                    r.addProperty("cord_dur", 0);
                }
                r.addProperty("cord_url", url);
                r.addProperty("cord_name", req.param("name", ""));
                r.addProperty("cord_cc_id", req.intParam("cid", 0));
                r.addProperty("cord_s_id", req.intParam("s_id", 0));
                r.addProperty("cord_typ", req.intParam("typ", 1));
                r.addProperty("cord_years", req.intParam("years", 0));
                r.addProperty("cord_lecture_at", at);
                r.addProperty("cord_total_at", req.intParam("total_at", 0));
                r.addProperty("cord_dur", r.get("cord_dur").getAsInt() + Math.max(0, at - before));
                r.addProperty("cord_at", System.currentTimeMillis() / 1000);
                mine.add(url, r);
            }
            return Reply.ok(null);
        });
        s.on("/person/co_add", req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.expired();
            }
            if (req.param("id", "").isEmpty()) {
                return Reply.fail("缺少课程");
            }
            JsonObject video = store.area("video");
            synchronized (video) {
                JsonArray mine = collections(video, u);
                if (find(mine, req.param("id", ""), req.param("typ", "1")) != null) {
                    return Reply.fail("已收藏");
                }
                JsonObject c = new JsonObject();
                c.addProperty("play_id", req.intParam("id", 0));
                c.addProperty("play_name", req.param("name", ""));
                c.addProperty("play_replay_id", req.param("url", ""));
                c.addProperty("play_sid", req.intParam("s_id", 0));
                c.addProperty("s_name", req.param("s_name", ""));
                c.addProperty("typ", req.intParam("typ", 1));
                c.addProperty("is_coll", 1);
                mine.add(c);
            }
            Map<String, Object> ok = Reply.ok(null);
            ok.put("msg", "收藏成功");
            return ok;
        });
        s.on("/person/co_del", req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.expired();
            }
            JsonObject video = store.area("video");
            synchronized (video) {
                JsonArray mine = collections(video, u);
                JsonElement c = find(mine, req.param("id", ""), req.param("typ", "1"));
                if (c == null) {
                    return Reply.fail("未收藏");
                }
                mine.remove(c);
            }
            return Reply.ok(null);
        });
        s.on("/person/co_list", req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.expired();
            }
            String sid = req.param("s_id", ""), typ = req.param("typ", "");
            List<JsonElement> list = new ArrayList<>();
            JsonObject video = store.area("video");
            synchronized (video) {
                for (JsonElement e : collections(video, u)) {
                    JsonObject c = e.getAsJsonObject();
                    if ((sid.isEmpty() || sid.equals(c.get("play_sid").getAsString()))
                            && (typ.isEmpty() || typ.equals(c.get("typ").getAsString()))) {
                        list.add(c.deepCopy());
                    }
                }
            }
            return Reply.ok(Map.of("list", list));
        });
        s.on("/person/coll_class_list", req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.expired();
            }
            Map<String, JsonObject> classes = new LinkedHashMap<>();
            JsonObject video = store.area("video");
            synchronized (video) {
                for (JsonElement e : collections(video, u)) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject k = classes.computeIfAbsent(c.get("play_sid") + "/" + c.get("typ"), key -> {
                        JsonObject o = new JsonObject();
                        o.add("s_id", c.get("play_sid"));
                        o.add("s_name", c.get("s_name"));
                        o.add("typ", c.get("typ"));
                        o.addProperty("count", 0);
                        return o;
                    });
                    k.addProperty("count", k.get("count").getAsInt() + 1);
                }
            }
            return Reply.ok(Map.of("list", new ArrayList<>(classes.values())));
        });
        s.on("/vod/download", req -> {
            String id = req.param("videoId", "");
            if (id.isEmpty() || !(known(store.area("course"), id) || known(store.area("live"), id))) {
                return Reply.fail("视频不存在");
            }
            byte[] unit = (id + "\n").getBytes(StandardCharsets.UTF_8);
            int size = store.area("video").get("file_size").getAsInt();
            int from = Math.min(size, Math.max(0, req.intParam("from", 0)));
            byte[] out = new byte[size - from];
            for (int i = 0; i < out.length; i++) {
                out[i] = unit[(from + i) % unit.length];
            }
            return out;
        });
    }

    private static JsonObject child(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    private static JsonArray collections(JsonObject video, Store.User u) {
        JsonObject all = video.getAsJsonObject("collections");
        if (!all.has(u.id + "")) {
            all.add(u.id + "", new JsonArray());
        }
        return all.getAsJsonArray(u.id + "");
    }

    private static JsonElement find(JsonArray list, String id, String typ) {
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("play_id").getAsString().equals(id) && c.get("typ").getAsString().equals(typ)) {
                return e;
            }
        }
        return null;
    }

    /** The student's seeded record of the video in course.json, so one record stays per video; else a new one. */
    private static JsonObject seeded(Store store, Store.User u, String url) {
        JsonObject course = store.area("course");
        synchronized (course) {
            JsonObject seed = course.getAsJsonObject("records").getAsJsonObject(u.id + "");
            if (seed == null || !seed.has(url)) {
                return new JsonObject();
            }
            JsonObject r = seed.getAsJsonObject(url).deepCopy();
            r.remove("ago");
            return r;
        }
    }

    /** Whether a seed holds this video: a lesson's play_replay_id or a live class's revideo_id. */
    private static boolean known(JsonElement e, String id) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (known(x, id)) {
                    return true;
                }
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (x.getKey().equals("play_replay_id") || x.getKey().equals("revideo_id")
                        ? x.getValue().isJsonPrimitive() && id.equals(x.getValue().getAsString()) : known(x.getValue(), id)) {
                    return true;
                }
            }
        }
        return false;
    }
}

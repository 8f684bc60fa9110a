package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's paths for the course tab (stubs/data/course.json): the projects, subjects and
 * classes each stu_id bought ("bought": class ids), a class's videos with the student's progress,
 * the access check (not bought: err 1; past end_at: err 2), trial videos per project, handouts,
 * the signed agreement, and the study history, track and figures. Watch records are course.json's
 * seed ("records": stu_id → videoId → cord_* fields, "ago" seconds before first use) overlaid by
 * what the player reported since (video.json "records"). Live lessons come from live.json.
 */
final class CourseRoutes {
    private CourseRoutes() {
    }

    interface Route {
        Object handle(Req req, Store.User u, JsonObject c) throws Exception;
    }

    static void register(StubServer s) {
        Store st = s.store;
        on(s, "/person/c_list", (req, u, c) -> Reply.ok(projects(c, u)));
        on(s, "/newclass/c_course", (req, u, c) -> {
            int subject = req.intParam("s_id", 0);
            JsonArray list = new JsonArray();
            for (JsonObject k : each(c.getAsJsonArray("classes"))) {
                if (k.get("subject").getAsInt() == subject && bought(c, u, k)) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"s_id", "s_name", "s_typ", "s_year", "s_class_url", "tNames"}) {
                        row.add(key, k.get(key));
                    }
                    row.addProperty("count", k.has("videos") ? k.getAsJsonArray("videos").size() : lessons(st, k).size());
                    list.add(row);
                }
            }
            JsonArray last = new JsonArray();
            for (JsonObject r : records(st, c, u)) {
                JsonObject k = find(c, r.get("cord_s_id").getAsInt());
                if (k != null && k.get("subject").getAsInt() == subject) {
                    JsonObject d = r.deepCopy();
                    JsonObject name = new JsonObject();
                    name.add("s_name", k.get("s_name"));
                    JsonArray names = new JsonArray();
                    names.add(name);
                    d.add("s_name", names);
                    last.add(d);
                    break;
                }
            }
            Map<String, Object> reply = Reply.ok(Map.of("list", list));
            reply.put("data1", last);
            return reply;
        });
        on(s, "/newclass/enable", (req, u, c) -> {
            JsonObject k = find(c, req.intParam("s_id", 0));
            return k == null || !bought(c, u, k) ? Reply.fail("您还未购买该课程") : access(k);
        });
        on(s, "/newclass/live_notice", (req, u, c) -> {
            JsonObject k = find(c, req.intParam("s_id", 0));
            if (k == null || !bought(c, u, k)) {
                return Reply.fail("您还未购买该课程");
            }
            JsonArray list = new JsonArray();
            for (JsonObject l : lessons(st, k)) {
                if (LiveRoutes.state(st.area("live"), l) <= 1) {
                    list.add(lesson(st, u, l));
                }
            }
            return Reply.ok(Map.of("list", list));
        });
        on(s, "/newclass/review_s", (req, u, c) -> {
            for (JsonObject l : each(st.area("live").getAsJsonArray("lives"))) {
                if (l.get("live_id").getAsInt() == req.intParam("id", 0)) {
                    if (LiveRoutes.state(st.area("live"), l) != 3) {
                        return Reply.fail("回放生成中");
                    }
                    JsonArray list = new JsonArray();
                    list.add(lesson(st, u, l));
                    return Reply.ok(Map.of("list", list));
                }
            }
            return Reply.fail("回放不存在");
        });
        on(s, "/newclass/audition_sid", (req, u, c) -> {
            JsonArray videos = c.getAsJsonObject("auditions").getAsJsonArray(req.param("sid", ""));
            return videos == null ? Reply.fail("暂无试听课程") : Reply.ok(Map.of("list", videos));
        });
        on(s, "/newclass/new_handout", (req, u, c) -> {
            String sid = req.param("sid", "");
            JsonObject k = find(c, req.intParam("sid", 0));
            if (k == null || !bought(c, u, k)) {
                return Reply.fail("您还未购买该课程");
            }
            JsonArray all = c.getAsJsonObject("handouts").has(sid) ? c.getAsJsonObject("handouts").getAsJsonArray(sid) : new JsonArray();
            int count = req.intParam("count", 15), from = (req.intParam("page", 1) - 1) * count;
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, from); i < Math.min(all.size(), from + count); i++) {
                page.add(all.get(i));
            }
            return Reply.ok(Map.of("count", all.size(), "list", page));
        });
        on(s, "/newclass/record_list", (req, u, c) -> Reply.ok(Map.of("list", records(st, c, u))));
        on(s, "/newclass/record_orbit", (req, u, c) -> Reply.ok(Map.of("list", records(st, c, u))));
        on(s, "/newclass/analyse", (req, u, c) -> {
            LocalDate today = LocalDate.now();
            int day = 0, all = 0;
            for (JsonObject r : records(st, c, u)) {
                all += r.get("cord_dur").getAsInt();
                if (date(r.get("cord_at").getAsLong()).equals(today)) {
                    day += r.get("cord_dur").getAsInt();
                }
            }
            JsonObject study = st.area("start").has("study") ? st.area("start").getAsJsonObject("study").getAsJsonObject(u.id + "") : null;
            boolean going = study != null && !today.minusDays(1).isAfter(LocalDate.parse(study.get("last").getAsString()));
            return Reply.ok(Map.of("day_dur", day, "all_dur", all, "est_days", going ? study.get("days").getAsInt() : 0));
        });
        on(s, "/agreement/check_card", (req, u, c) -> c.getAsJsonObject("agreements").has(u.id + "")
                ? Reply.ok(null) : Reply.fail("请先签署课程协议"));
        on(s, "/agreement/agree_sign_info", (req, u, c) -> {
            JsonObject a = c.getAsJsonObject("agreements").getAsJsonObject(u.id + "");
            return a == null ? Reply.fail("暂无签署的协议") : Reply.ok(a);
        });
        on(s, "/person/no_help", (req, u, c) -> {
            u.data.addProperty("is_help", 1);
            return Reply.ok(null);
        });
    }

    /** A path for the logged-in student only, run while holding the course area. */
    private static void on(StubServer s, String path, Route route) {
        s.on(path, req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.expired();
            }
            JsonObject c = s.store.area("course");
            synchronized (c) {
                return route.handle(req, u, c);
            }
        });
    }

    /**
     * newclass/new_class for a recorded class (typ 1): its videos with the student's progress.
     * LiveRoutes owns the path and hands the recorded classes here.
     */
    static Object recorded(Store st, Req req, Store.User u) {
        JsonObject c = st.area("course");
        synchronized (c) {
            return recorded(st, req, u, c);
        }
    }

    private static Object recorded(Store st, Req req, Store.User u, JsonObject c) {
        JsonObject k = find(c, req.intParam("s_id", 0));
        if (k == null || !bought(c, u, k)) {
            return Reply.fail("您还未购买该课程");
        }
        if (!k.has("videos")) {
            return Reply.fail("该课程为直播课");
        }
        JsonObject watched = new JsonObject();
        for (JsonObject r : records(st, c, u)) {
            watched.add(r.get("cord_url").getAsString(), r);
        }
        JsonArray collected = st.area("video").getAsJsonObject("collections").getAsJsonArray(u.id + "");
        JsonArray list = new JsonArray();
        for (JsonObject v : each(k.getAsJsonArray("videos"))) {
            JsonObject row = v.deepCopy();
            row.add("play_sid", k.get("s_id"));
            row.add("s_year", k.get("s_year"));
            row.add("s_class_url", k.get("s_class_url"));
            row.addProperty("live_platform", 1);
            row.addProperty("is_coll", 0);
            for (JsonObject col : each(collected == null ? new JsonArray() : collected)) {
                if (col.get("play_id").equals(v.get("play_id")) && col.get("typ").getAsInt() == 1) {
                    row.addProperty("is_coll", 1);
                }
            }
            JsonObject r = watched.getAsJsonObject(v.get("play_replay_id").getAsString());
            if (r != null) {
                JsonObject rect = new JsonObject();
                rect.add("lecture_at", r.get("cord_lecture_at"));
                rect.addProperty("total_at", v.get("play_duration").getAsString());
                JsonArray rects = new JsonArray();
                rects.add(rect);
                row.add("rect", rects);
            }
            list.add(row);
        }
        return Reply.ok(Map.of("list", list));
    }

    private static Map<String, Object> access(JsonObject k) {
        if (LocalDate.parse(k.get("end_at").getAsString()).isBefore(LocalDate.now())) {
            Map<String, Object> m = Reply.fail("该课程已过期");
            m.put("err", 2);
            return m;
        }
        return Reply.ok(null);
    }

    private static JsonArray projects(JsonObject c, Store.User u) {
        JsonArray out = new JsonArray();
        for (JsonObject p : each(c.getAsJsonArray("projects"))) {
            JsonArray subjects = new JsonArray();
            for (JsonObject sub : each(p.getAsJsonArray("subjects"))) {
                for (JsonObject k : each(c.getAsJsonArray("classes"))) {
                    if (k.get("subject").equals(sub.get("s_id")) && bought(c, u, k)) {
                        subjects.add(sub);
                        break;
                    }
                }
            }
            if (subjects.size() > 0) {
                JsonObject row = new JsonObject();
                row.add("id", p.get("id"));
                row.add("name", p.get("name"));
                row.add("subject_list", subjects);
                out.add(row);
            }
        }
        return out;
    }

    private static boolean bought(JsonObject c, Store.User u, JsonObject k) {
        JsonArray mine = c.getAsJsonObject("bought").getAsJsonArray(u.id + "");
        return mine != null && mine.contains(k.get("s_id"));
    }

    private static JsonObject find(JsonObject c, int classId) {
        for (JsonObject k : each(c.getAsJsonArray("classes"))) {
            if (k.get("s_id").getAsInt() == classId) {
                return k;
            }
        }
        return null;
    }

    /** The student's watch records, latest first, with the class (kc_name) and subject (km_name) names. */
    private static List<JsonObject> records(Store st, JsonObject c, Store.User u) {
        JsonObject merged = new JsonObject();
        JsonObject seed = c.getAsJsonObject("records").getAsJsonObject(u.id + "");
        if (seed != null) {
            long now = Instant.now().getEpochSecond();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                JsonObject r = e.getValue().getAsJsonObject();
                if (r.has("ago")) {
                    r.addProperty("cord_at", now - r.remove("ago").getAsLong());
                }
                merged.add(e.getKey(), r);
            }
        }
        JsonObject video = st.area("video");
        synchronized (video) {
            JsonObject played = video.getAsJsonObject("records").getAsJsonObject(u.id + "");
            if (played != null) {
                for (Map.Entry<String, JsonElement> e : played.entrySet()) {
                    merged.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : merged.entrySet()) {
            JsonObject r = e.getValue().getAsJsonObject().deepCopy();
            JsonObject k = find(c, r.get("cord_s_id").getAsInt());
            if (k != null) {
                r.add("kc_name", k.get("s_name"));
                for (JsonObject p : each(c.getAsJsonArray("projects"))) {
                    for (JsonObject sub : each(p.getAsJsonArray("subjects"))) {
                        if (sub.get("s_id").equals(k.get("subject"))) {
                            r.add("km_name", sub.get("s_name"));
                        }
                    }
                }
            }
            list.add(r);
        }
        list.sort(Comparator.comparingLong((JsonObject r) -> r.get("cord_at").getAsLong()).reversed());
        return list;
    }

    /** The lessons of a live class in live.json. */
    private static List<JsonObject> lessons(Store st, JsonObject k) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : each(st.area("live").getAsJsonArray("lives"))) {
            if (l.get("s_id").equals(k.get("s_id"))) {
                list.add(l);
            }
        }
        return list;
    }

    /** A lesson as CourseLiveBean and LiveCourseBean rows read it. */
    private static JsonObject lesson(Store st, Store.User u, JsonObject l) {
        JsonObject live = st.area("live");
        long start = LiveRoutes.start(live, l);
        int duration = l.get("dur_min").getAsInt() * 60;
        JsonObject booked = live.getAsJsonObject("booked");
        JsonObject course = live.getAsJsonObject("courses").getAsJsonObject(l.get("s_id").getAsString());
        JsonObject r = new JsonObject();
        r.add("live_id", l.get("live_id"));
        r.add("live_s_id", l.get("s_id"));
        r.add("years", course.get("years"));
        r.add("live_courseware", l.get("courseware"));
        r.add("live_instructor", l.get("instructor"));
        r.add("cla_url", l.get("cla_url"));
        r.add("live_revideo_id", l.get("revideo_id"));
        r.add("live_platform", l.get("platform"));
        r.addProperty("live_lat", start);
        r.addProperty("live_eat", start + duration);
        r.addProperty("live_duration", duration);
        r.addProperty("live_states", LiveRoutes.state(live, l));
        r.addProperty("is_msg", booked.has(u.id + "") && booked.getAsJsonArray(u.id + "").contains(l.get("live_id")) ? 1 : 2);
        r.addProperty("live_viewurl", live.get("view_url").getAsString() + "?roomid=" + l.get("roomid").getAsString()
                + "&userid=" + l.get("userid").getAsString() + " 密码:" + l.get("token").getAsString()
                + "&viewername=" + u.data.get("name").getAsString());
        return r;
    }

    private static LocalDate date(long epochSecond) {
        return Instant.ofEpochSecond(epochSecond).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static List<JsonObject> each(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }
}

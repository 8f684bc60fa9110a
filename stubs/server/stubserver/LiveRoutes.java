package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stand-in server's paths for the live tab: coming lives, replays (by time, by course, as a
 * class's lessons), open classes and their look-back, booking, and the live-room login that the live
 * SDK's stand-in asks for. Lives start and end relative to the moment the area is first used
 * (start_min, dur_min in stubs/data/live.json), so their state (0 on air, 1 not started, 2 replay
 * being made, 3 replay ready) follows the clock. Bookings are kept per stu_id; a student sees the open
 * classes and the lives of the classes he bought (course.json); replay progress and collections are
 * what the player reported (video.json) over live.json's seed.
 */
final class LiveRoutes {
    private LiveRoutes() {
    }

    /** What the student brings to a reply, read before live.json is locked (CourseRoutes locks course, then live). */
    private static final class Viewer {
        final Store.User user;
        final JsonArray bought;
        final JsonObject records;
        final JsonArray collections;

        Viewer(Store store, Store.User u) {
            user = u;
            String id = String.valueOf(u.id);
            JsonObject course = store.area("course"), video = store.area("video");
            synchronized (course) {
                JsonArray b = course.getAsJsonObject("bought").getAsJsonArray(id);
                bought = b == null ? new JsonArray() : b.deepCopy();
            }
            synchronized (video) {
                JsonObject r = video.getAsJsonObject("records").getAsJsonObject(id);
                JsonArray c = video.getAsJsonObject("collections").getAsJsonArray(id);
                records = r == null ? new JsonObject() : r.deepCopy();
                collections = c == null ? new JsonArray() : c.deepCopy();
            }
        }

        /** Open classes are for everybody, the other lives for the students who bought their class. */
        boolean sees(JsonObject l) {
            return open(l) || bought.contains(l.get("s_id"));
        }
    }

    private interface LiveRoute {
        Object handle(Req req, Viewer v, JsonObject live);
    }

    static void register(StubServer s) {
        list(s, "/newclass/live_not", l -> !open(l), true);
        list(s, "/newclass/open_class", LiveRoutes::open, true);
        list(s, "/newclass/playback", l -> !open(l), false);
        list(s, "/newclass/review", LiveRoutes::open, false);
        on(s, "/newclass/curr_back", (req, v, live) -> {
            List<Map<String, Object>> courses = new ArrayList<>();
            for (JsonElement id : v.bought) {
                List<JsonObject> rows = rows(live, v, l -> !open(l) && l.get("s_id").equals(id) && state(live, l) >= 2, false);
                if (!rows.isEmpty()) {
                    JsonObject c = live.getAsJsonObject("courses").getAsJsonObject(id.getAsString());
                    Map<String, Object> course = new LinkedHashMap<>();
                    course.put("s_id", id.getAsInt());
                    course.put("s_name", c.get("s_name").getAsString());
                    course.put("years", c.get("years").getAsInt());
                    course.put("list", rows);
                    courses.add(course);
                }
            }
            return Reply.ok(courses);
        });
        on(s, "/newclass/to_order", (req, v, live) -> {
            JsonObject l = find(live, "live_id", req.param("id", ""));
            if (l == null || !v.sees(l)) {
                return Reply.fail("直播不存在");
            }
            JsonArray booked = booked(live, v.user);
            long start = start(live, l);
            ZoneId zone = ZoneId.systemDefault();
            if (booked.contains(l.get("live_id"))) {
                return Reply.fail("已预约过该直播");
            }
            if (state(live, l) != 1) {
                return Reply.fail("直播已开始,不能预约");
            }
            if (start - Instant.now().getEpochSecond() < 30 * 60) {
                return Reply.fail("开播前半小时内不能预约");
            }
            if (ChronoUnit.DAYS.between(LocalDate.now(zone), Instant.ofEpochSecond(start).atZone(zone).toLocalDate()) >= 3) {
                return Reply.fail("最多提前三天预约");
            }
            booked.add(l.get("live_id"));
            return Reply.ok(null);
        });
        Store store = s.store;
        s.on("/newclass/new_class", req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.expired();
            }
            if (!"2".equals(req.param("typ"))) {
                return CourseRoutes.recorded(store, req, u);
            }
            Viewer v = new Viewer(store, u);
            JsonObject live = store.area("live");
            synchronized (live) {
                int sid = req.intParam("s_id", 0);
                List<JsonObject> rows = rows(live, v, l -> l.get("s_id").getAsInt() == sid, true);
                return rows.isEmpty() ? Reply.fail("没有这门课程的直播") : Reply.ok(Map.of("list", rows));
            }
        });
        s.on("/dwlive/login", req -> {
            JsonObject live = store.area("live");
            synchronized (live) {
                JsonObject l = find(live, "roomid", req.param("roomid", ""));
                if (l == null) {
                    return Reply.fail("直播间不存在");
                }
                if (!l.get("userid").getAsString().equals(req.param("userid")) || !l.get("token").getAsString().equals(req.param("viewertoken"))) {
                    return Reply.fail("直播间密码错误");
                }
                int state = state(live, l);
                if (state != 0) {
                    return Reply.fail(state == 1 ? "直播还未开始" : "直播已结束");
                }
                return Reply.ok(Map.of("room", l.get("courseware").getAsString(), "viewer", req.param("viewername", "")));
            }
        });
    }

    private static void on(StubServer s, String path, LiveRoute route) {
        s.on(path, req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.expired();
            }
            Viewer v = new Viewer(s.store, u);
            JsonObject live = s.store.area("live");
            synchronized (live) {
                return route.handle(req, v, live);
            }
        });
    }

    /** A list of live rows: coming (state 0 or 1, earliest first) or past (2 or 3, latest first). */
    private static void list(StubServer s, String path, Predicate<JsonObject> which, boolean coming) {
        on(s, path, (req, v, live) -> Reply.ok(Map.of("list", rows(live, v, l -> which.test(l) && (state(live, l) <= 1) == coming, coming))));
    }

    private static List<JsonObject> rows(JsonObject live, Viewer v, Predicate<JsonObject> which, boolean ascending) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : live.getAsJsonArray("lives")) {
            JsonObject l = e.getAsJsonObject();
            if (v.sees(l) && which.test(l)) {
                rows.add(row(live, v, l));
            }
        }
        Comparator<JsonObject> byStart = Comparator.comparingLong(r -> r.get("live_lat").getAsLong());
        rows.sort(ascending ? byStart : byStart.reversed());
        return rows;
    }

    /** One live as the app's beans read it (ZXLiveStreamBean and LiveCourseBean rows). */
    private static JsonObject row(JsonObject live, Viewer v, JsonObject l) {
        JsonObject c = live.getAsJsonObject("courses").getAsJsonObject(l.get("s_id").getAsString());
        long start = start(live, l);
        int duration = l.get("dur_min").getAsInt() * 60;
        String id = l.get("live_id").getAsString(), replay = l.get("revideo_id").getAsString();
        JsonObject r = new JsonObject();
        r.add("live_id", l.get("live_id"));
        r.add("live_s_id", l.get("s_id"));
        r.add("s_name", c.get("s_name"));
        r.add("ss_name", c.get("ss_name"));
        r.add("years", c.get("years"));
        r.add("live_courseware", l.get("courseware"));
        r.add("live_instructor", l.get("instructor"));
        r.add("cla_url", l.get("cla_url"));
        r.addProperty("live_lat", start);
        r.addProperty("live_eat", start + duration);
        r.addProperty("live_duration", duration);
        r.addProperty("live_states", state(live, l));
        r.addProperty("is_msg", booked(live, v.user).contains(l.get("live_id")) ? 1 : 2);
        r.addProperty("live_viewurl", live.get("view_url").getAsString() + "?roomid=" + l.get("roomid").getAsString()
                + "&userid=" + l.get("userid").getAsString() + " 密码:" + l.get("token").getAsString());
        r.add("live_platform", l.get("platform"));
        r.addProperty("live_revideo_id", replay);
        r.addProperty("is_coll", 0);
        for (JsonElement e : v.collections) {
            JsonObject col = e.getAsJsonObject();
            if (col.get("play_id").getAsString().equals(id) && col.get("typ").getAsInt() == 2) {
                r.addProperty("is_coll", 1);
            }
        }
        JsonObject seed = live.getAsJsonObject("watched").getAsJsonObject(String.valueOf(v.user.id));
        JsonElement at = v.records.has(replay) ? v.records.getAsJsonObject(replay).get("cord_lecture_at")
                : seed != null && seed.has(id) ? seed.get(id) : null;
        if (!replay.isEmpty() && at != null) {
            JsonObject rect = new JsonObject();
            rect.add("lecture_at", at);
            rect.addProperty("total_at", String.valueOf(duration));
            JsonArray rects = new JsonArray();
            rects.add(rect);
            r.add("rect", rects);
        }
        return r;
    }

    /** A live's start: the lives' clock starts when the stand-in first reads it. */
    static long start(JsonObject live, JsonObject l) {
        synchronized (live) {
            if (!live.has("base")) {
                live.addProperty("base", Instant.now().getEpochSecond());
            }
            return live.get("base").getAsLong() + l.get("start_min").getAsLong() * 60;
        }
    }

    /** 0 on air, 1 coming, 2 replay being made, 3 replay ready. */
    static int state(JsonObject live, JsonObject l) {
        long now = Instant.now().getEpochSecond(), start = start(live, l);
        if (now < start) {
            return 1;
        }
        if (now < start + l.get("dur_min").getAsLong() * 60) {
            return 0;
        }
        return l.get("revideo_id").getAsString().isEmpty() ? 2 : 3;
    }

    private static boolean open(JsonObject l) {
        return l.has("open") && l.get("open").getAsBoolean();
    }

    private static JsonArray booked(JsonObject live, Store.User u) {
        JsonObject all = live.getAsJsonObject("booked");
        if (!all.has(String.valueOf(u.id))) {
            all.add(String.valueOf(u.id), new JsonArray());
        }
        return all.getAsJsonArray(String.valueOf(u.id));
    }

    private static JsonObject find(JsonObject live, String key, String value) {
        for (JsonElement e : live.getAsJsonArray("lives")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}

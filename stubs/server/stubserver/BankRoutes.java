package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's paths for the bank tab: the question bank of each project and subject
 * (stubs/data/bank.json: chapters type_id 2, past papers 1, mock papers 3), and per student (stu_id)
 * the answers, favourites and hand-ins, from which statistics, "continue", wrong questions and
 * records follow.
 */
final class BankRoutes {
    /** What one student did. */
    private static final class Stu {
        /** tq_id to the student's last answer */
        final Map<Integer, String> answers = new HashMap<>();
        /** {s_id, epoch ms} of every answer given, for the chart */
        final List<long[]> answered = new ArrayList<>();
        final Set<Integer> colls = new LinkedHashSet<>();
        /** hand-ins, oldest first */
        final List<Map<String, Object>> logs = new ArrayList<>();
        /** s_id to the last chapter or paper answered in: its continue card */
        final Map<Integer, Map<String, Object>> cont = new HashMap<>();
        boolean visited;
    }

    private interface StuRoute {
        Object handle(Req req, Store.User u, Stu stu) throws Exception;
    }

    private static final String NOT_BOUGHT = "您还未购买该课程";

    private BankRoutes() {
    }

    static void register(StubServer s) {
        Map<Integer, Stu> stus = new HashMap<>();
        JsonObject bank = s.store.area("bank");
        s.on("/login/get", req -> {
            Map<String, Object> reply = Reply.ok(null);
            reply.put("msg", StubServer.GSON.toJson(Collections.singletonMap("Phone", bank.get("hotline").getAsString())));
            return reply;
        });
        on(s, stus, "/newtopic/t_first", (req, u, stu) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("fist_topic", stu.visited ? 1 : 0);
            data.put("tproj_list", bought(bank, u));
            stu.visited = true;
            return Reply.ok(data);
        });
        on(s, stus, "/newtopic/t_list", (req, u, stu) -> {
            if (!bought(bank, u, req.intParam("sid", 0))) {
                return Reply.fail(NOT_BOUGHT);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject node : nodes(bank, req.intParam("sid", 0))) {
                if (node.get("type_id").getAsInt() == req.intParam("type_id", 2)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("n_id", node.get("n_id").getAsInt());
                    row.put("n_name", node.get("n_name").getAsString());
                    row.put("num", node.getAsJsonArray("questions").size());
                    row.put("do_num", count(node, stu, false));
                    rows.add(row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", rows.size());
            data.put("tp_list", page(rows, req));
            return Reply.ok(data);
        });
        on(s, stus, "/newtopic/h_study", (req, u, stu) -> {
            if (!bought(bank, u, req.intParam("sid", 0))) {
                return Reply.fail(NOT_BOUGHT);
            }
            int all = 0, done = 0, right = 0;
            for (JsonObject node : nodes(bank, req.intParam("sid", 0))) {
                all += node.getAsJsonArray("questions").size();
                done += count(node, stu, false);
                right += count(node, stu, true);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("all", all);
            data.put("do", done);
            data.put("err", done - right);
            return Reply.ok(data);
        });
        on(s, stus, "/newtopic/t_do_continue", (req, u, stu) -> {
            Map<String, Object> data = stu.cont.get(req.intParam("s_id", 0));
            if (data == null) {
                data = new LinkedHashMap<>();
                data.put("content", "");
                data.put("type", 0);
            }
            return Reply.ok(data);
        });
        on(s, stus, "/topic/to_list", (req, u, stu) -> {
            JsonObject node = node(bank, req.intParam("n_id", 0));
            if (node == null) {
                return Reply.fail("没有这个章节");
            }
            if (!bought(bank, u, node.get("s_id").getAsInt())) {
                return Reply.fail(NOT_BOUGHT);
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : node.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                q.addProperty("my_answer", stu.answers.getOrDefault(q.get("tq_id").getAsInt(), ""));
                q.addProperty("is_coll", stu.colls.contains(q.get("tq_id").getAsInt()) ? 1 : 0);
                list.add(q);
            }
            return Reply.ok(list);
        });
        on(s, stus, "/topic/t_add", (req, u, stu) -> {
            int tqId = req.intParam("tq_id", 0);
            String answer = req.param("answer", "");
            for (JsonObject node : nodes(bank, 0)) {
                JsonArray questions = node.getAsJsonArray("questions");
                for (int i = 0; i < questions.size(); i++) {
                    JsonObject q = questions.get(i).getAsJsonObject();
                    if (q.get("tq_id").getAsInt() == tqId) {
                        int sid = node.get("s_id").getAsInt();
                        if (!bought(bank, u, sid)) {
                            return Reply.fail(NOT_BOUGHT);
                        }
                        stu.answers.put(tqId, answer);
                        stu.answered.add(new long[]{sid, System.currentTimeMillis()});
                        JsonObject content = new JsonObject();
                        content.addProperty("tq_id", node.get("n_id").getAsInt());
                        content.addProperty("is_do", i + 1);
                        content.addProperty("name", node.get("n_name").getAsString());
                        Map<String, Object> cont = new LinkedHashMap<>();
                        cont.put("content", content.toString());
                        cont.put("type", node.get("type_id").getAsInt() == 2 ? 1 : 0);
                        stu.cont.put(sid, cont);
                        return msg(answer.equals(q.get("answer").getAsString()) ? "回答正确" : "回答错误");
                    }
                }
            }
            return Reply.fail("没有这道题");
        });
        on(s, stus, "/topic/exam_add", (req, u, stu) -> {
            JsonObject node = node(bank, req.intParam("n_id", 0));
            if (node == null) {
                return Reply.fail("没有这个章节");
            }
            if (!bought(bank, u, node.get("s_id").getAsInt())) {
                return Reply.fail(NOT_BOUGHT);
            }
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("s_id", node.get("s_id").getAsInt());
            log.put("n_name", node.get("n_name").getAsString());
            log.put("num", count(node, stu, false));
            log.put("right", count(node, stu, true));
            log.put("create_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            stu.logs.add(log);
            return msg("交卷成功");
        });
        on(s, stus, "/topic/c_add", (req, u, stu) -> {
            int tqId = req.intParam("tq_id", 0);
            if (question(bank, tqId, 0) == null) {
                return Reply.fail("没有这道题");
            }
            if (!bought(bank, u, subject(bank, tqId))) {
                return Reply.fail(NOT_BOUGHT);
            }
            if (stu.colls.remove(tqId)) {
                return msg("已取消收藏");
            }
            stu.colls.add(tqId);
            return msg("收藏成功");
        });
        on(s, stus, "/newtopic/t_clist", (req, u, stu) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int tqId : stu.colls) {
                JsonObject q = question(bank, tqId, req.intParam("sid", 0));
                if (q != null) {
                    rows.add(row(q, null));
                }
            }
            return Reply.ok(page(rows, req));
        });
        on(s, stus, "/newtopic/t_elist", (req, u, stu) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject node : nodes(bank, req.intParam("sid", 0))) {
                for (JsonElement e : node.getAsJsonArray("questions")) {
                    String mine = stu.answers.get(e.getAsJsonObject().get("tq_id").getAsInt());
                    if (mine != null && !mine.equals(e.getAsJsonObject().get("answer").getAsString())) {
                        rows.add(row(e.getAsJsonObject(), mine));
                    }
                }
            }
            return Reply.ok(page(rows, req));
        });
        on(s, stus, "/newtopic/t_examlog", (req, u, stu) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> log : stu.logs) {
                if (log.get("s_id").equals(req.intParam("sid", 0))) {
                    rows.add(0, log);
                }
            }
            return Reply.ok(page(rows, req));
        });
        on(s, stus, "/newtopic/t_examlog_ex", (req, u, stu) -> {
            int type = req.intParam("type", 1), sid = req.intParam("sid", 0), n = type == 1 ? 7 : type == 2 ? 4 : 6;
            LocalDate today = LocalDate.now();
            List<LocalDate> starts = new ArrayList<>();
            for (int i = n - 1; i >= 0; i--) {
                starts.add(type == 1 ? today.minusDays(i) : type == 2 ? today.with(DayOfWeek.MONDAY).minusWeeks(i) : today.withDayOfMonth(1).minusMonths(i));
            }
            List<Map<String, Object>> bars = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                LocalDate end = i + 1 < n ? starts.get(i + 1) : today.plusDays(1);
                int num = 0;
                for (long[] a : stu.answered) {
                    LocalDate day = Instant.ofEpochMilli(a[1]).atZone(ZoneId.systemDefault()).toLocalDate();
                    if (a[0] == sid && !day.isBefore(starts.get(i)) && day.isBefore(end)) {
                        num++;
                    }
                }
                Map<String, Object> bar = new LinkedHashMap<>();
                bar.put("update_at", type == 3 ? starts.get(i).toString().substring(0, 7) : starts.get(i).toString());
                bar.put("num", num);
                bars.add(bar);
            }
            return Reply.ok(bars);
        });
        on(s, stus, "/newtopic/t_type_num", (req, u, stu) -> {
            JsonObject node = node(bank, req.intParam("n_id", 0));
            if (node == null) {
                return Reply.fail("没有这份试卷");
            }
            if (!bought(bank, u, node.get("s_id").getAsInt())) {
                return Reply.fail(NOT_BOUGHT);
            }
            Map<String, Integer> nums = new LinkedHashMap<>();
            for (JsonElement e : node.getAsJsonArray("questions")) {
                nums.merge(e.getAsJsonObject().get("type_name").getAsString(), 1, Integer::sum);
            }
            List<Map<String, Object>> types = new ArrayList<>();
            nums.forEach((name, num) -> {
                Map<String, Object> type = new LinkedHashMap<>();
                type.put("name", name);
                type.put("num", num);
                types.add(type);
            });
            return Reply.ok(types);
        });
        on(s, stus, "/newtopic/t_subject_list", (req, u, stu) -> {
            List<Map<String, Object>> subjects = new ArrayList<>();
            for (JsonElement p : bank.getAsJsonArray("projects")) {
                for (JsonElement e : p.getAsJsonObject().getAsJsonArray("subject_list")) {
                    int sid = e.getAsJsonObject().get("s_id").getAsInt(), num = 0;
                    for (int tqId : stu.colls) {
                        num += question(bank, tqId, sid) != null ? 1 : 0;
                    }
                    if (num > 0) {
                        Map<String, Object> subject = new LinkedHashMap<>();
                        subject.put("sid", sid);
                        subject.put("s_name", e.getAsJsonObject().get("s_name").getAsString());
                        subject.put("num", num);
                        subjects.add(subject);
                    }
                }
            }
            return Reply.ok(subjects);
        });
    }

    /** A path only a logged-in student may use, run with that student's doings locked. */
    private static void on(StubServer s, Map<Integer, Stu> stus, String path, StuRoute route) {
        s.on(path, req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.expired();
            }
            synchronized (stus) {
                return route.handle(req, u, stus.computeIfAbsent(u.id, id -> new Stu()));
            }
        });
    }

    private static Map<String, Object> msg(String msg) {
        Map<String, Object> reply = Reply.ok(null);
        reply.put("msg", msg);
        return reply;
    }

    /** The chapters and papers of a subject; sid 0: all. */
    private static List<JsonObject> nodes(JsonObject bank, int sid) {
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonElement e : bank.getAsJsonArray("nodes")) {
            if (sid == 0 || e.getAsJsonObject().get("s_id").getAsInt() == sid) {
                nodes.add(e.getAsJsonObject());
            }
        }
        return nodes;
    }

    private static JsonObject node(JsonObject bank, int nId) {
        for (JsonObject node : nodes(bank, 0)) {
            if (node.get("n_id").getAsInt() == nId) {
                return node;
            }
        }
        return null;
    }

    /** The projects the student bought ("buy": stu_id to project ids). */
    private static JsonArray bought(JsonObject bank, Store.User u) {
        JsonArray projects = new JsonArray();
        JsonElement mine = bank.getAsJsonObject("buy").get(String.valueOf(u.id));
        for (JsonElement p : bank.getAsJsonArray("projects")) {
            if (mine != null && mine.getAsJsonArray().contains(p.getAsJsonObject().get("id"))) {
                projects.add(p);
            }
        }
        return projects;
    }

    /** Whether subject sid is in a project the student bought. */
    private static boolean bought(JsonObject bank, Store.User u, int sid) {
        for (JsonElement p : bought(bank, u)) {
            for (JsonElement e : p.getAsJsonObject().getAsJsonArray("subject_list")) {
                if (e.getAsJsonObject().get("s_id").getAsInt() == sid) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The subject of question tqId. */
    private static int subject(JsonObject bank, int tqId) {
        for (JsonObject node : nodes(bank, 0)) {
            if (question(bank, tqId, node.get("s_id").getAsInt()) != null) {
                return node.get("s_id").getAsInt();
            }
        }
        return 0;
    }

    /** Question tqId if it is in subject sid (0: any subject), else null. */
    private static JsonObject question(JsonObject bank, int tqId, int sid) {
        for (JsonObject node : nodes(bank, sid)) {
            for (JsonElement e : node.getAsJsonArray("questions")) {
                if (e.getAsJsonObject().get("tq_id").getAsInt() == tqId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Questions of the node the student answered, or answered right. */
    private static int count(JsonObject node, Stu stu, boolean right) {
        int n = 0;
        for (JsonElement e : node.getAsJsonArray("questions")) {
            String mine = stu.answers.get(e.getAsJsonObject().get("tq_id").getAsInt());
            if (mine != null && (!right || mine.equals(e.getAsJsonObject().get("answer").getAsString()))) {
                n++;
            }
        }
        return n;
    }

    private static Map<String, Object> row(JsonObject q, String mine) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("title", q.get("title").getAsString());
        row.put("answer", q.get("answer").getAsString());
        if (mine != null) {
            row.put("my_answer", mine);
        }
        row.put("analysis", q.get("analysis").getAsString());
        return row;
    }

    /** One page of rows: "page" from 1, "pnum" rows each. */
    private static <T> List<T> page(List<T> rows, Req req) {
        int pnum = req.intParam("pnum", 15), from = (req.intParam("page", 1) - 1) * pnum;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + pnum, rows.size())));
    }
}

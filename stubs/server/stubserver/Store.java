package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's state, in memory: each area's seed (stubs/data/AREA.json, read from the
 * class path as /stubdata/AREA.json) as a mutable JSON tree, the students and their tokens.
 */
public class Store {
    public static class User {
        public final int id;
        /** The student's seed record from start.json "users" (phone, pass, name, is_stu, ...). */
        public final JsonObject data;
        public String token;

        User(int id, JsonObject data) {
            this.id = id;
            this.data = data;
        }

        public String phone() {
            return data.get("phone").getAsString();
        }
    }

    private final Map<String, JsonObject> areas = new LinkedHashMap<>();
    public final Map<Integer, User> users = new LinkedHashMap<>();

    public Store() {
        for (JsonElement e : area("start").getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("stu_id").getAsInt(), new User(u.get("stu_id").getAsInt(), u));
        }
    }

    /** The mutable seed of one area. */
    public synchronized JsonObject area(String name) {
        return areas.computeIfAbsent(name, n -> {
            InputStream in = Store.class.getResourceAsStream("/stubdata/" + n + ".json");
            if (in == null) {
                return new JsonObject();
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        });
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone().equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User addUser(JsonObject data) {
        int id = users.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        data.addProperty("stu_id", id);
        User u = new User(id, data);
        users.put(id, u);
        return u;
    }

    /** Hands the student a new token; the old one stops working. */
    public synchronized String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }
}

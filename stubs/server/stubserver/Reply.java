package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** The reply shapes the app's beans read: {err, msg, data} and the -5 "log in again" answer. */
public final class Reply {
    private Reply() {
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("err", 0);
        m.put("msg", "成功");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    public static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("err", 1);
        m.put("msg", msg);
        return m;
    }

    /** No or an unknown token: the app sends the student back to the login screen. */
    public static Map<String, Object> expired() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("err", 1);
        m.put("error_code", -5);
        m.put("msg", "登录已失效,请重新登录");
        return m;
    }
}

package io.dcloud.zhixue.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** JSON to and from beans; toObj answers null for text it cannot read. */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJsonStr(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Returns null for malformed or mistyped JSON. It also returns null for null or empty text,
     * which Gson reads as no value.
     */
    public static <T> T toObj(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

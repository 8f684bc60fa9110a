/*
 * Decodes with Android's default Base64 flags, then reads the bytes as UTF-8 text.
 */
package io.dcloud.zhixue.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Base64 text to UTF-8 text. */
public class Base64Utils {
    public static String decodeToString(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}

package io.dcloud.zhixue.push;

/** Helpers of the push code. */
public class ExampleUtil {
    /**
     * Whitespace-only text counts as empty, so "  " is rejected too.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}

package io.dcloud.zhixue.util;

import java.util.Collections;
import java.util.List;

/** Sorts beans in place by the value of one of their getters. */
public class SortListUtil {
    /** Sorts list by field (read through getField()), "desc" for descending, else ascending; returns list. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> List<T> sort(List<T> list, String field, String order) {
        // The field "score" reads getScore(). An empty field throws
        // StringIndexOutOfBoundsException.
        String getter = "get" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
        boolean desc = "desc".equalsIgnoreCase(order);
        Collections.sort(list, (a, b) -> {
            try {
                // The getter must be public and return a Comparable. A null value on the left side
                // throws NullPointerException.
                Comparable va = (Comparable) a.getClass().getMethod(getter).invoke(a);
                int c = va.compareTo(b.getClass().getMethod(getter).invoke(b));
                // Collections.sort is stable, so equal values keep their order in both directions.
                return desc ? -c : c;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no getter " + getter, e);
            }
        });
        return list;
    }
}

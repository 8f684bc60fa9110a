package io.dcloud.zhixue.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates of the app. Time ints are epoch seconds; strings are in the device's time zone. */
public class DateUtil {
    private static final String DAY = "yyyy-MM-dd";
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    /**
     * A new SimpleDateFormat is made on each call because one instance is not safe to share
     * between threads.
     */
    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    private static Date parse(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    /**
     * Calendar days from day a to day b, both "yyyy-MM-dd" (getStringTimesss strings; rounded over
     * daylight-saving shifts); booking opens 3 days ahead.
     */
    public static int daysBetween(String a, String b) throws ParseException {
        // Rounding absorbs daylight-saving gaps. Across a spring-forward night the gap is 23 h,
        // which is 0.958 days and rounds to 1.
        return (int) Math.round((parse(DAY, b).getTime() - parse(DAY, a).getTime()) / (double) DAY_MS);
    }

    /** Days from today to the exam's day, negative once it has passed. */
    public static String day(int examAt) {
        try {
            // Both ends are cut to their day first, so an exam later today gives "0", not a
            // fraction.
            return String.valueOf(daysBetween(format(DAY, System.currentTimeMillis()), format(DAY, examAt * 1000L)));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clock time "HH:mm" (end of a span, record time). */
    public static String getStringEnd(int sec) {
        // Multiplying by 1000L widens to long first. An int product would overflow for any sec
        // above about 2.1 million, roughly 24 days.
        return format("HH:mm", sec * 1000L);
    }

    /** Day and clock time "yyyy-MM-dd HH:mm" (start of a span). */
    public static String getStringTime(int sec) {
        return format("yyyy-MM-dd HH:mm", sec * 1000L);
    }

    /** Full "yyyy-MM-dd HH:mm:ss", read back by getTime. */
    public static String getStringTimes(int sec) {
        return format(FULL, sec * 1000L);
    }

    /** Day only "yyyy-MM-dd", read back by main. */
    public static String getStringTimesss(int sec) {
        return format(DAY, sec * 1000L);
    }

    /** Whole minutes from a to b (getStringTimes strings); the "starting within half an hour" test. */
    public static long getTime(String a, String b) throws ParseException {
        // Integer division truncates toward zero: 90 s gives 1 and -90 s gives -1.
        return (parse(FULL, b).getTime() - parse(FULL, a).getTime()) / 60000;
    }

    /**
     * Compares with the current year in the device's time zone.
     */
    public static boolean isCurrentYea(int year) {
        return Calendar.getInstance().get(Calendar.YEAR) == year;
    }

    /** A "yyyy-MM-dd" date moved by days. */
    public static String datePlus(String date, int days) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(parse(DAY, date));
            // Calendar carries over month and year ends, so the last day of a month plus 1 gives
            // the first of the next.
            c.add(Calendar.DAY_OF_MONTH, days);
            return format(DAY, c.getTimeInMillis());
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyy-MM-dd date: " + date, e);
        }
    }
}

package io.dcloud.zhixue.util;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the screens branch on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void examCountdownCountsCalendarDays() {
        int now = (int) DateUtil.getCurTimeLong();
        assertEquals("0", DateUtil.day(now));
        assertEquals("1", DateUtil.day(now + 86400));
        assertEquals("-1", DateUtil.day(now - 86400));
    }

    @Test
    public void liveStartWindowInMinutesAndBookingInDays() throws ParseException {
        int start = 1704103200;
        assertEquals(29, DateUtil.getTime(DateUtil.getStringTimes(start - 1799), DateUtil.getStringTimes(start)));
        assertEquals(30, DateUtil.getTime(DateUtil.getStringTimes(start - 1800), DateUtil.getStringTimes(start)));
        assertEquals(3, DateUtil.main("2024-01-01", "2024-01-04"));
        assertThrows(ParseException.class, () -> DateUtil.getTime("soon", "2024-01-01 10:00:00"));
        assertEquals("2024-02-29", DateUtil.datePlus("2024-03-01", -1));
    }

    @Test
    public void progressStringsCallersCompare() {
        assertEquals("100", XMathUtil.pronum(600, 600));
        assertEquals("0", XMathUtil.pronum(0, 600));
        assertEquals("0", XMathUtil.pronum(3, 600));
        assertEquals("99", XMathUtil.pronum(599, 600));
        assertEquals("NaN", XMathUtil.pronum(0, 0));
        assertTrue(XMathUtil.pronum(5, 0).contains("∞"));
    }

    @Test
    public void sortsByGetterDescending() {
        List<Row> rows = new ArrayList<>(Arrays.asList(new Row(20), new Row(30), new Row(10)));
        List<Row> sorted = SortListUtil.sort(rows, "live_lat", "desc");
        assertEquals(30, sorted.get(0).getLive_lat());
        assertEquals(10, sorted.get(2).getLive_lat());
    }

    @Test
    public void secondClickWithinHalfASecondIsDropped() {
        assertTrue(OtherUtils.isFastClick());
        assertFalse(OtherUtils.isFastClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(OtherUtils.isFastClick());
        assertTrue(OtherUtils.isNumeric("120"));
        assertFalse(OtherUtils.isNumeric(""));
        assertFalse(OtherUtils.isNumeric(null));
    }

    @Test
    public void missingSettingsReadEmptyAndPasswordHashIsLowercase() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("", sp.getSP("token"));
        assertEquals(0, sp.getIntSP("yinsi"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Utils.MD5("123456"));
    }

    public static class Row {
        private final int live_lat;

        Row(int live_lat) {
            this.live_lat = live_lat;
        }

        public int getLive_lat() {
            return live_lat;
        }
    }
}

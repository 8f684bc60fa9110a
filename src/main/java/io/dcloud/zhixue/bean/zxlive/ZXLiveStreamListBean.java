/*
 * Groups live rows under header strings. The constructor takes any header with its rows, and
 * byMonth builds one group per start month, keeping the first-seen order of months and the input
 * order of rows inside each month.
 */
package io.dcloud.zhixue.bean.zxlive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** One group of live rows under a header: a month "yyyy年MM月", or a course. */
public class ZXLiveStreamListBean {
    /**
     * The header text shown above the group; a month label when built by byMonth.
     */
    private final String time;
    private final List<ZXLiveStreamBean.DataBean.ListBean> list;

    public ZXLiveStreamListBean(String time, List<ZXLiveStreamBean.DataBean.ListBean> list) {
        this.time = time;
        this.list = list;
    }

    /** The rows grouped by the month they start in, in the order they came. */
    public static List<ZXLiveStreamListBean> byMonth(List<ZXLiveStreamBean.DataBean.ListBean> rows) {
        // A LinkedHashMap keeps months in the order first seen, so rows in months A, B, A yield
        // groups A with two rows then B with one; a plain HashMap would lose that order.
        Map<String, List<ZXLiveStreamBean.DataBean.ListBean>> months = new LinkedHashMap<>();
        // The label uses the device's default locale and time zone, so a row near a month boundary
        // can land in a different month on another device.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        for (ZXLiveStreamBean.DataBean.ListBean row : rows) {
            // Seconds become milliseconds in long arithmetic, since 1700000000 times 1000 would
            // overflow an int; a null rows list throws NullPointerException at the loop, and an
            // empty one yields no groups.
            months.computeIfAbsent(format.format(new Date(row.getLive_lat() * 1000L)), k -> new ArrayList<>()).add(row);
        }
        List<ZXLiveStreamListBean> groups = new ArrayList<>();
        for (Map.Entry<String, List<ZXLiveStreamBean.DataBean.ListBean>> e : months.entrySet()) {
            groups.add(new ZXLiveStreamListBean(e.getKey(), e.getValue()));
        }
        return groups;
    }

    public String getTime() {
        return time;
    }

    public List<ZXLiveStreamBean.DataBean.ListBean> getList() {
        return list;
    }
}

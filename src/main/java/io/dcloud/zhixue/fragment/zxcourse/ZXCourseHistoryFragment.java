/*
 * Loads the watch history through ZXCourseHistoryPresenter and groups its rows into one
 * ZXRecodeHistory per calendar day, in the order the server returns them. The groups go to
 * ZXCourseHistroyAdapter through the parent's show, together with whether there are none.
 */
package io.dcloud.zhixue.fragment.zxcourse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.adapter.zxcourse.ZXCourseHistroyAdapter;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseHistoryBean;
import io.dcloud.zhixue.bean.zxtopic.ZXRecodeHistory;
import io.dcloud.zhixue.presenter.course.ZXCourseHistoryPresenter;
import io.dcloud.zhixue.util.ToastUtil;

/** The videos the student watched, one group per day, latest first; a row plays it again. */
public class ZXCourseHistoryFragment extends ZXRecordListFragment {

    @Override
    protected void initData() {
        new ZXCourseHistoryPresenter(this).history(ZXCopySowCatalogueActivity.header(getContext()), new HashMap<>());
    }

    @Override
    public void onScuess(Object data) {
        // list belongs to the parent and is null once the view is gone; other bean types are
        // ignored.
        if (!(data instanceof ZXCourseHistoryBean) || list == null) {
            return;
        }
        ZXCourseHistoryBean bean = (ZXCourseHistoryBean) data;
        if (bean.getErr() != 0) {
            ToastUtil.showText(getContext(), bean.getMsg());
            return;
        }
        List<ZXRecodeHistory> days = new ArrayList<>();
        if (bean.getData() != null && bean.getData().getList() != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            // Only consecutive rows are merged, so the rows must come sorted by time. A day that
            // appears again after another day starts a second group.
            String day = null;
            List<ZXCourseHistoryBean.DataBean.ListBean> rows = null;
            for (ZXCourseHistoryBean.DataBean.ListBean row : bean.getData().getList()) {
                // cord_at is in seconds, and 1000L keeps the product a long, since seconds × 1000
                // would overflow an int. The date is formatted in the device's time zone.
                String d = format.format(new Date(row.getCord_at() * 1000L));
                if (!d.equals(day)) {
                    day = d;
                    rows = new ArrayList<>();
                    days.add(new ZXRecodeHistory(d, rows));
                }
                rows.add(row);
            }
        }
        show(days.isEmpty(), new ZXCourseHistroyAdapter(days, getActivity()));
    }
}

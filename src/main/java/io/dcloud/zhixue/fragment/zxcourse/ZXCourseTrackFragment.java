/*
 * Loads the study track through ZXCourseHistoryPresenter and groups its rows into one ZXTackBean
 * per calendar month, in the order the server returns them. The groups go to ZXCourseTrackAdapter
 * through the parent's show, together with whether there are none.
 */
package io.dcloud.zhixue.fragment.zxcourse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.adapter.zxcourse.ZXCourseTrackAdapter;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseTrackBean;
import io.dcloud.zhixue.bean.zxtopic.ZXTackBean;
import io.dcloud.zhixue.presenter.course.ZXCourseHistoryPresenter;
import io.dcloud.zhixue.util.ToastUtil;

/** The student's study sessions, one group per month ("YYYY年MM月"), latest first. */
public class ZXCourseTrackFragment extends ZXRecordListFragment {

    @Override
    protected void initData() {
        new ZXCourseHistoryPresenter(this).track(ZXCopySowCatalogueActivity.header(getContext()), new HashMap<>());
    }

    @Override
    public void onScuess(Object data) {
        // list belongs to the parent and is null once the view is gone; other bean types are
        // ignored.
        if (!(data instanceof ZXCourseTrackBean) || list == null) {
            return;
        }
        ZXCourseTrackBean bean = (ZXCourseTrackBean) data;
        if (bean.getErr() != 0) {
            ToastUtil.showText(getContext(), bean.getMsg());
            return;
        }
        List<ZXTackBean> months = new ArrayList<>();
        if (bean.getData() != null && bean.getData().getList() != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
            // Only consecutive rows are merged, so the rows must come sorted by time; e.g. rows
            // from March, March, April give two groups, while March, April, March gives three.
            String month = null;
            List<ZXCourseTrackBean.DataBean.ListBean> rows = null;
            for (ZXCourseTrackBean.DataBean.ListBean row : bean.getData().getList()) {
                // cord_at is in seconds, and 1000L keeps the product a long so it does not
                // overflow an int.
                String m = format.format(new Date(row.getCord_at() * 1000L));
                if (!m.equals(month)) {
                    month = m;
                    rows = new ArrayList<>();
                    months.add(new ZXTackBean(m, rows));
                }
                rows.add(row);
            }
        }
        show(months.isEmpty(), new ZXCourseTrackAdapter(months, getContext()));
    }
}

package io.dcloud.zhixue.bean.zxcourse;

import java.util.Comparator;

/** Orders the class list: the latest year first, then by class id. */
public class ClassComparator implements Comparator<ZXClassBean.DataBean.ListBean> {
    @Override
    public int compare(ZXClassBean.DataBean.ListBean a, ZXClassBean.DataBean.ListBean b) {
        // b before a makes years descending: s_year 5 sorts ahead of 4. Within one year, s_id 3
        // comes before 7.
        if (a.getS_year() != b.getS_year()) {
            return Integer.compare(b.getS_year(), a.getS_year());
        }
        return Integer.compare(a.getS_id(), b.getS_id());
    }
}

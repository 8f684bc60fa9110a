package io.dcloud.zhixue.adapter.zxlive;

import android.app.Activity;
import android.content.Context;

import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamBean;

import java.util.List;

/** Rows of the open classes: the live rows of ZXLiveTwoAdapter (booking, entering the live room). */
public class ZXLiveOpenTwoAdapter extends ZXLiveTwoAdapter {
    public ZXLiveOpenTwoAdapter(List<ZXLiveStreamBean.DataBean.ListBean> listBean, Context mContext, Activity activity) {
        // Behaves exactly as ZXLiveTwoAdapter; only the type name differs.
        super(listBean, mContext, activity);
    }
}

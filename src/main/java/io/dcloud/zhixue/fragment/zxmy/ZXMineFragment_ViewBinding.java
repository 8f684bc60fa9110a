package io.dcloud.zhixue.fragment.zxmy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.zhixue.R;

public class ZXMineFragment_ViewBinding implements Unbinder {
    private ZXMineFragment target;

    private View view2131297070;
    private View view2131297483;
    private View view2131297598;
    private View view2131297777;
    private View view2131297751;
    private View view2131297717;
    private View view2131296718;
    private View view2131296515;
    private View view2131297308;
    private View view2131297316;
    private View view2131296791;
    private View view2131296376;
    private View view2131297490;
    private View view2131297630;
    private View view2131296949;

    public ZXMineFragment_ViewBinding(final ZXMineFragment target, View source) {
        this.target = target;

        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.lin_head, "field 'linHead' and method 'onViewClicked'");
        target.linHead = Utils.castView(view, R.id.lin_head, "field 'linHead'", LinearLayout.class);
        view2131297070 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.red_img, "field 'redImg' and method 'onViewClicked'");
        target.redImg = Utils.castView(view, R.id.red_img, "field 'redImg'", ImageView.class);
        view2131297483 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.information = Utils.findRequiredViewAsType(source, R.id.information, "field 'information'", ImageView.class);
        target.scan = Utils.findRequiredViewAsType(source, R.id.scan, "field 'scan'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.scan_lin, "field 'scanLin' and method 'onViewClicked'");
        target.scanLin = Utils.castView(view, R.id.scan_lin, "field 'scanLin'", LinearLayout.class);
        view2131297598 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_lin, "field 'topLin' and method 'onViewClicked'");
        target.topLin = Utils.castView(view, R.id.top_lin, "field 'topLin'", LinearLayout.class);
        view2131297777 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.minute = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minute'", TextView.class);
        target.contAttendance = Utils.findRequiredViewAsType(source, R.id.cont_attendance, "field 'contAttendance'", TextView.class);
        target.cumAttendance = Utils.findRequiredViewAsType(source, R.id.cum_attendance, "field 'cumAttendance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.time_lin, "field 'timeLin' and method 'onViewClicked'");
        target.timeLin = Utils.castView(view, R.id.time_lin, "field 'timeLin'", LinearLayout.class);
        view2131297751 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.teacher_lin, "field 'teacherLin' and method 'onViewClicked'");
        target.teacherLin = Utils.castView(view, R.id.teacher_lin, "field 'teacherLin'", LinearLayout.class);
        view2131297717 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.down_lin, "field 'downLin' and method 'onViewClicked'");
        target.downLin = Utils.castView(view, R.id.down_lin, "field 'downLin'", LinearLayout.class);
        view2131296718 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.coll_lin, "field 'collLin' and method 'onViewClicked'");
        target.collLin = Utils.castView(view, R.id.coll_lin, "field 'collLin'", LinearLayout.class);
        view2131296515 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.online_lin, "field 'onlineLin' and method 'onViewClicked'");
        target.onlineLin = Utils.castView(view, R.id.online_lin, "field 'onlineLin'", LinearLayout.class);
        view2131297308 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_lin, "field 'orderLin' and method 'onViewClicked'");
        target.orderLin = Utils.castView(view, R.id.order_lin, "field 'orderLin'", LinearLayout.class);
        view2131297316 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.feed_lin, "field 'feedLin' and method 'onViewClicked'");
        target.feedLin = Utils.castView(view, R.id.feed_lin, "field 'feedLin'", LinearLayout.class);
        view2131296791 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.address_lin, "field 'addressLin' and method 'onViewClicked'");
        target.addressLin = Utils.castView(view, R.id.address_lin, "field 'addressLin'", LinearLayout.class);
        view2131296376 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relation_lin, "field 'relationLin' and method 'onViewClicked'");
        target.relationLin = Utils.castView(view, R.id.relation_lin, "field 'relationLin'", LinearLayout.class);
        view2131297490 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_lin, "field 'setLin' and method 'onViewClicked'");
        target.setLin = Utils.castView(view, R.id.set_lin, "field 'setLin'", LinearLayout.class);
        view2131297630 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.redImgonline = Utils.findRequiredViewAsType(source, R.id.red_imgonline, "field 'redImgonline'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.information_lin, "field 'informationLin' and method 'onViewClicked'");
        target.informationLin = Utils.castView(view, R.id.information_lin, "field 'informationLin'", LinearLayout.class);
        view2131296949 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ZXMineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
        target.name = null;
        target.linHead = null;
        target.redImg = null;
        target.information = null;
        target.scan = null;
        target.scanLin = null;
        target.topLin = null;
        target.minute = null;
        target.contAttendance = null;
        target.cumAttendance = null;
        target.timeLin = null;
        target.teacherLin = null;
        target.downLin = null;
        target.collLin = null;
        target.onlineLin = null;
        target.orderLin = null;
        target.feedLin = null;
        target.addressLin = null;
        target.relationLin = null;
        target.setLin = null;
        target.redImgonline = null;
        target.informationLin = null;

        view2131297070.setOnClickListener(null);
        view2131297070 = null;
        view2131297483.setOnClickListener(null);
        view2131297483 = null;
        view2131297598.setOnClickListener(null);
        view2131297598 = null;
        view2131297777.setOnClickListener(null);
        view2131297777 = null;
        view2131297751.setOnClickListener(null);
        view2131297751 = null;
        view2131297717.setOnClickListener(null);
        view2131297717 = null;
        view2131296718.setOnClickListener(null);
        view2131296718 = null;
        view2131296515.setOnClickListener(null);
        view2131296515 = null;
        view2131297308.setOnClickListener(null);
        view2131297308 = null;
        view2131297316.setOnClickListener(null);
        view2131297316 = null;
        view2131296791.setOnClickListener(null);
        view2131296791 = null;
        view2131296376.setOnClickListener(null);
        view2131296376 = null;
        view2131297490.setOnClickListener(null);
        view2131297490 = null;
        view2131297630.setOnClickListener(null);
        view2131297630 = null;
        view2131296949.setOnClickListener(null);
        view2131296949 = null;
    }
}

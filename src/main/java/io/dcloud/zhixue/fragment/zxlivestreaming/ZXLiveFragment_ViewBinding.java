/*
 * Looks up thirteen views in an inflated layout and stores them in ZXLiveFragment's fields, then
 * clears those same fields on unbind. The constructor does all lookups at once through Butter
 * Knife's Utils.findRequiredViewAsType, which throws when an id is absent or the view has a
 * different class. This means every id must exist in whatever layout is passed as source. The
 * fields are usable only between construction and unbind, and unbind may run once.
 */
package io.dcloud.zhixue.fragment.zxlivestreaming;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.dcloud.zhixue.R;

public class ZXLiveFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; a null value marks this binding as already cleared.
     */
    private ZXLiveFragment target;

    /**
     * Binds eagerly, so source must be the root of the fragment's inflated layout before any of
     * these fields are read.
     */
    public ZXLiveFragment_ViewBinding(ZXLiveFragment target, View source) {
        this.target = target;

        // The quoted text only names the field in the exception message when the id cannot be
        // found or cast.
        target.courseRecordRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_record_recycler_view, "field 'courseRecordRecyclerView'", RecyclerView.class);
        target.courseRecordFoot = Utils.findRequiredViewAsType(source, R.id.course_record_foot, "field 'courseRecordFoot'", ClassicsFooter.class);
        target.courseRecordRefreshLayout = Utils.findRequiredViewAsType(source, R.id.course_record_refreshLayout, "field 'courseRecordRefreshLayout'", SmartRefreshLayout.class);
        target.courseRecordFramelayout = Utils.findRequiredViewAsType(source, R.id.course_record_framelayout, "field 'courseRecordFramelayout'", FrameLayout.class);
        target.courseRecordEmptyImg = Utils.findRequiredViewAsType(source, R.id.course_record_empty_img, "field 'courseRecordEmptyImg'", ImageView.class);
        target.courseRecordEmptyText = Utils.findRequiredViewAsType(source, R.id.course_record_empty_text, "field 'courseRecordEmptyText'", TextView.class);
        target.courseRecordEmptyRl = Utils.findRequiredViewAsType(source, R.id.course_record_empty_rl, "field 'courseRecordEmptyRl'", RelativeLayout.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
        target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
        target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
        target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TextView.class);
        target.netLin = Utils.findRequiredViewAsType(source, R.id.net_lin, "field 'netLin'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ZXLiveFragment target = this.target;
        // A second unbind call fails here instead of silently nulling fields on a fragment that
        // may have been rebound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is released before the fields are nulled, so the binding itself keeps no path
        // to the fragment afterwards.
        this.target = null;

        // Nulling every field drops the fragment's references to the destroyed view hierarchy;
        // code that runs after this sees null for these fields.
        target.courseRecordRecyclerView = null;
        target.courseRecordFoot = null;
        target.courseRecordRefreshLayout = null;
        target.courseRecordFramelayout = null;
        target.courseRecordEmptyImg = null;
        target.courseRecordEmptyText = null;
        target.courseRecordEmptyRl = null;
        target.rl = null;
        target.imgNet = null;
        target.textOne = null;
        target.textTwo = null;
        target.retry = null;
        target.netLin = null;
    }
}

/*
 * Copies ten views from ZXLiveHomeFragment's layout into its @BindView fields and clears them on
 * unbind. Labels, rows and the pager are fetched and cast to their field types, while the three
 * underline views are fetched as plain View with no cast. Each lookup throws if its id is missing,
 * so the layout passed as source must contain all ten ids.
 */
package io.dcloud.zhixue.fragment.zxlivestreaming;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.view.NoScrollViewPager;

public class ZXLiveHomeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is what makes a repeated unbind throw.
     */
    private ZXLiveHomeFragment target;

    public ZXLiveHomeFragment_ViewBinding(ZXLiveHomeFragment target, View source) {
        this.target = target;

        target.tvCustomerInfoSecondCommitTF = Utils.findRequiredViewAsType(source, R.id.tvCustomerInfoSecondCommitTF, "field 'tvCustomerInfoSecondCommitTF'", TextView.class);
        // The field is declared as View, so findRequiredView needs no type check; the same holds
        // for the other underline fields.
        target.viewLineCustomerSecondCommitTF = Utils.findRequiredView(source, R.id.viewLineCustomerSecondCommitTF, "field 'viewLineCustomerSecondCommitTF'");
        target.relayoutCustomerInfoSecondCommitTF = Utils.findRequiredViewAsType(source, R.id.relayoutCustomerInfoSecondCommitTF, "field 'relayoutCustomerInfoSecondCommitTF'", RelativeLayout.class);
        target.tvCarInfoSecondCommitTF = Utils.findRequiredViewAsType(source, R.id.tvCarInfoSecondCommitTF, "field 'tvCarInfoSecondCommitTF'", TextView.class);
        target.viewLineCarSecondCommitTF = Utils.findRequiredView(source, R.id.viewLineCarSecondCommitTF, "field 'viewLineCarSecondCommitTF'");
        target.relayoutCarInfoSecondCommitTF = Utils.findRequiredViewAsType(source, R.id.relayoutCarInfoSecondCommitTF, "field 'relayoutCarInfoSecondCommitTF'", RelativeLayout.class);
        target.liveOpenClassrl = Utils.findRequiredViewAsType(source, R.id.live_open_classrl, "field 'liveOpenClassrl'", RelativeLayout.class);
        target.tvOtherInfoSecondCommitTF = Utils.findRequiredViewAsType(source, R.id.tvOtherInfoSecondCommitTF, "field 'tvOtherInfoSecondCommitTF'", TextView.class);
        target.viewLineInfoSecondCommitTF = Utils.findRequiredView(source, R.id.viewLineInfoSecondCommitTF, "field 'viewLineInfoSecondCommitTF'");
        // The pager is cast to NoScrollViewPager, so the layout must declare that class for this
        // id or the cast fails.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    }

    @Override
    public void unbind() {
        ZXLiveHomeFragment target = this.target;
        // Guards against clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, refeshViewState's unguarded label calls would hit null, so the header must
        // not be refreshed once the binding is cleared.
        target.tvCustomerInfoSecondCommitTF = null;
        target.viewLineCustomerSecondCommitTF = null;
        target.relayoutCustomerInfoSecondCommitTF = null;
        target.tvCarInfoSecondCommitTF = null;
        target.viewLineCarSecondCommitTF = null;
        target.relayoutCarInfoSecondCommitTF = null;
        target.liveOpenClassrl = null;
        target.tvOtherInfoSecondCommitTF = null;
        target.viewLineInfoSecondCommitTF = null;
        target.viewpager = null;
    }
}

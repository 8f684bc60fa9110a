/*
 * Connects a TopicFragment to the views of a layout and sends the clicks of nine of those views to
 * the fragment's onViewClicked method, then takes all of this apart again in unbind. The
 * constructor looks up every view by id under the given root, casts it to the type the fragment
 * field expects and writes it into that field. If any view is missing or has the wrong type, the
 * constructor throws. The fragment and the nine clickable views are kept in fields so that unbind
 * can clear the fragment's fields and remove the listeners. Call unbind once per binding, because
 * a second call throws.
 */
package io.dcloud.zhixue.fragment.zxbank;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.view.BubbleProgressView;

public class TopicFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind sets it to null, and that null then marks the binding
     * as already cleared.
     */
    private TopicFragment target;

    /**
     * Each of these nine fields keeps one clickable view so that unbind can remove its listener
     * without looking the view up again. The constructor sets them and unbind clears them.
     */
    private View view7f09019a;
    private View view7f0904fe;
    private View view7f090518;
    private View view7f090524;
    private View view7f090500;
    private View view7f090519;
    private View view7f090327;
    private View view7f090191;
    private View view7f0904ea;

    /**
     * The source view is the root whose hierarchy is searched for every id. The target parameter
     * is final because each anonymous listener below captures it and calls back into it.
     */
    public TopicFragment_ViewBinding(final TopicFragment target, View source) {
        this.target = target;

        View view;
        // The chained assignment stores the found view in the field and in the local variable, so
        // the cast and the listener that follow apply to that same view. The description string
        // goes into the exception message if the id is not found.
        view7f09019a = view = Utils.findRequiredView(source, R.id.data_tab_text, "field 'dataTabText' and method 'onViewClicked'");
        target.dataTabText = Utils.castView(view, R.id.data_tab_text, "field 'dataTabText'", TextView.class);
        // ButterKnife's debouncing listener drops a click that arrives before the previous click
        // has been handled on the main thread, so a quick double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All nine listeners call the same method and pass in the clicked view, so
                // onViewClicked has to tell the sources apart, for example by the view's id.
                target.onViewClicked(p0);
            }
        });
        // Views that need no click handling are found and cast in one step, and nothing about them
        // is kept for unbind beyond the fragment field itself.
        target.dataQuestionLin = Utils.findRequiredViewAsType(source, R.id.data_question_lin, "field 'dataQuestionLin'", LinearLayout.class);
        view7f0904fe = view = Utils.findRequiredView(source, R.id.rl_collection, "field 'rlCollection' and method 'onViewClicked'");
        target.rlCollection = Utils.castView(view, R.id.rl_collection, "field 'rlCollection'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view7f090518 = view = Utils.findRequiredView(source, R.id.rl_recode, "field 'rlRecode' and method 'onViewClicked'");
        target.rlRecode = Utils.castView(view, R.id.rl_recode, "field 'rlRecode'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view7f090524 = view = Utils.findRequiredView(source, R.id.rl_wrong, "field 'rlWrong' and method 'onViewClicked'");
        target.rlWrong = Utils.castView(view, R.id.rl_wrong, "field 'rlWrong'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view7f090500 = view = Utils.findRequiredView(source, R.id.rl_favorite, "field 'rlFavorite' and method 'onViewClicked'");
        target.rlFavorite = Utils.castView(view, R.id.rl_favorite, "field 'rlFavorite'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view7f090519 = view = Utils.findRequiredView(source, R.id.rl_record, "field 'rlRecord' and method 'onViewClicked'");
        target.rlRecord = Utils.castView(view, R.id.rl_record, "field 'rlRecord'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view7f090327 = view = Utils.findRequiredView(source, R.id.lin1, "field 'lin1' and method 'onViewClicked'");
        target.lin1 = Utils.castView(view, R.id.lin1, "field 'lin1'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view7f090191 = view = Utils.findRequiredView(source, R.id.data_card_rl, "field 'dataCardRl' and method 'onViewClicked'");
        // The layout has to declare this id as a TextView or a subclass of it, otherwise the cast
        // fails and the constructor throws.
        target.dataCardRl = Utils.castView(view, R.id.data_card_rl, "field 'dataCardRl'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This id must be a BubbleProgressView or a subclass of it for the typed lookup to
        // succeed.
        target.progressViewCircle = Utils.findRequiredViewAsType(source, R.id.progressView_circle, "field 'progressViewCircle'", BubbleProgressView.class);
        target.dataCardPhilosophy = Utils.findRequiredViewAsType(source, R.id.data_card_philosophy, "field 'dataCardPhilosophy'", LinearLayout.class);
        target.dataCardErrors = Utils.findRequiredViewAsType(source, R.id.data_card_errors, "field 'dataCardErrors'", LinearLayout.class);
        target.dataCardRental = Utils.findRequiredViewAsType(source, R.id.data_card_rental, "field 'dataCardRental'", LinearLayout.class);
        target.dataCardLine = Utils.findRequiredViewAsType(source, R.id.data_card_line, "field 'dataCardLine'", LinearLayout.class);
        target.dataCard = Utils.findRequiredViewAsType(source, R.id.data_card, "field 'dataCard'", LinearLayout.class);
        target.dataQuestionBank = Utils.findRequiredViewAsType(source, R.id.data_question_bank, "field 'dataQuestionBank'", RecyclerView.class);
        target.zhen = Utils.findRequiredViewAsType(source, R.id.zhen, "field 'zhen'", TextView.class);
        target.scrll = Utils.findRequiredViewAsType(source, R.id.scrll, "field 'scrll'", NestedScrollView.class);
        // The retry view follows the same pattern as the earlier clickable views, but its lookup
        // comes after the plain lookups. This order does not matter, because every lookup has to
        // succeed for the constructor to finish.
        view7f0904ea = view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'onViewClicked'");
        target.retry = Utils.castView(view, R.id.retry, "field 'retry'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.netLin = Utils.findRequiredViewAsType(source, R.id.net_lin, "field 'netLin'", LinearLayout.class);
        target.reTopic = Utils.findRequiredViewAsType(source, R.id.re_topic, "field 'reTopic'", RelativeLayout.class);
        target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
        target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
        target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
        target.noQuestionImg = Utils.findRequiredViewAsType(source, R.id.no_question_img, "field 'noQuestionImg'", ImageView.class);
        target.noQuestion = Utils.findRequiredViewAsType(source, R.id.no_question, "field 'noQuestion'", TextView.class);
        target.linTi = Utils.findRequiredViewAsType(source, R.id.lin_ti, "field 'linTi'", LinearLayout.class);
        target.reListview = Utils.findRequiredViewAsType(source, R.id.re_listview, "field 'reListview'", RelativeLayout.class);
        target.textDo = Utils.findRequiredViewAsType(source, R.id.text_do, "field 'textDo'", TextView.class);
        target.textErr = Utils.findRequiredViewAsType(source, R.id.text_err, "field 'textErr'", TextView.class);
        target.textAll = Utils.findRequiredViewAsType(source, R.id.text_all, "field 'textAll'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.distanceText = Utils.findRequiredViewAsType(source, R.id.distance_text, "field 'distanceText'", TextView.class);
        target.refuel = Utils.findRequiredViewAsType(source, R.id.refuel, "field 'refuel'", TextView.class);
        // If a lookup throws partway through, the fields and listeners set before it stay on the
        // fragment, because nothing here rolls them back.
        target.tv_data_integrity = Utils.findRequiredViewAsType(source, R.id.tv_data_integrity, "field 'tv_data_integrity'", TextView.class);
    }

    @Override
    public void unbind() {
        TopicFragment target = this.target;
        // A second call finds target already null and fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's own reference is cleared before the fragment's fields, so the guard above
        // takes effect even if a later step were to throw.
        this.target = null;

        // Setting every bound field to null means code in the fragment that runs after unbind sees
        // null instead of a view from a destroyed layout.
        target.dataTabText = null;
        target.dataQuestionLin = null;
        target.rlCollection = null;
        target.rlRecode = null;
        target.rlWrong = null;
        target.rlFavorite = null;
        target.rlRecord = null;
        target.lin1 = null;
        target.dataCardRl = null;
        target.progressViewCircle = null;
        target.dataCardPhilosophy = null;
        target.dataCardErrors = null;
        target.dataCardRental = null;
        target.dataCardLine = null;
        target.dataCard = null;
        target.dataQuestionBank = null;
        target.zhen = null;
        target.scrll = null;
        target.retry = null;
        target.netLin = null;
        target.reTopic = null;
        target.imgNet = null;
        target.textOne = null;
        target.textTwo = null;
        target.noQuestionImg = null;
        target.noQuestion = null;
        target.linTi = null;
        target.reListview = null;
        target.textDo = null;
        target.textErr = null;
        target.textAll = null;
        target.time = null;
        target.distanceText = null;
        target.refuel = null;
        target.tv_data_integrity = null;

        // Each listener captured the fragment, so removing it breaks the path from the view back
        // to the fragment. Only then is the stored view reference dropped.
        view7f09019a.setOnClickListener(null);
        view7f09019a = null;
        view7f0904fe.setOnClickListener(null);
        view7f0904fe = null;
        view7f090518.setOnClickListener(null);
        view7f090518 = null;
        view7f090524.setOnClickListener(null);
        view7f090524 = null;
        view7f090500.setOnClickListener(null);
        view7f090500 = null;
        view7f090519.setOnClickListener(null);
        view7f090519 = null;
        view7f090327.setOnClickListener(null);
        view7f090327 = null;
        view7f090191.setOnClickListener(null);
        view7f090191 = null;
        view7f0904ea.setOnClickListener(null);
        view7f0904ea = null;
    }
}

/*
 * Base for the course-area lists: it binds a RecyclerView and an empty note from
 * fragment_course_record_list and gives them a vertical layout. Subclasses load in initData and
 * call show from onScuess. onFaile toasts the message.
 */
package io.dcloud.zhixue.fragment.zxcourse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.util.ToastUtil;

/** A list of the course area (fragment_course_record_list) with its empty note; a failure is toasted. */
public abstract class ZXRecordListFragment extends BaseFragment implements Contract.BaseView {
    /**
     * Subclasses drop a reply while this is null, so a reply that arrives without a bound view
     * changes nothing.
     */
    @BindView(R.id.record_list)
    RecyclerView list;
    @BindView(R.id.record_empty)
    TextView empty;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_course_record_list;
    }

    @Override
    protected void initView(View view) {
        list.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * The adapter is set even when isEmpty is true, so an empty adapter replaces the old rows
     * under the note.
     */
    protected void show(boolean isEmpty, RecyclerView.Adapter<?> adapter) {
        empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        list.setAdapter(adapter);
    }

    @Override
    public void onFaile(String msg) {
        // getContext is null once the fragment is detached, so a late failure is dropped without a
        // toast.
        if (getContext() != null) {
            ToastUtil.showText(getContext(), msg);
        }
    }
}

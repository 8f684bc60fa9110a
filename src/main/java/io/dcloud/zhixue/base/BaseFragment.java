/*
 * Fragment counterpart of BaseActivity. onCreateView inflates getFragmentLayoutId without
 * attaching it to the container, binds the views to that root, then runs initView(view) and
 * initData before it returns the view. The fragment has its own loading dialog and passes login
 * redirects to BaseActivity.startLogin, with the host activity as the fallback. onDestroyView
 * dismisses the dialog and unbinds, so the views are released each time the view is torn down,
 * even though the fragment object may live on.
 */
package io.dcloud.zhixue.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    private ProgressDialog loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    public abstract int getFragmentLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    public void showLoading() {
        // A detached fragment has no activity to give the dialog a context, so the call does
        // nothing.
        if (getActivity() == null) {
            return;
        }
        if (loading == null) {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("加载中...");
        }
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void goTo(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    public void startLogin(Activity activity, String msg) {
        BaseActivity.startLogin(getActivity(), activity, msg);
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Setting unbinder to null means a second onDestroyView, with no onCreateView between
            // them, does not unbind again.
            unbinder = null;
        }
    }
}

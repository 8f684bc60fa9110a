/*
 * Loads a single local HTML page into the web view and does nothing else.
 */
package io.dcloud.zhixue.activity;

import android.webkit.WebView;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;

/** The privacy policy (《隐私政策》): a page shipped in the app's assets. */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }
}

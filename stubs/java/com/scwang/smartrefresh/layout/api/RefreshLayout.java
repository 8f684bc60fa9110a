package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x's RefreshLayout (1.x is not served here): the layout a refresh callback gets. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();
}

package com.nordavik.translator.widget;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Drives a list's pull-to-refresh: the refresh listener loads a page, refreshComplete hides the
 * spinner.
 */
public class CustomRefreshHelper {
    private SwipeRefreshLayout refreshLayout;
    private BaseQuickAdapter adapter;
    /**
     * Kept so autoRefresh can call it as well.
     */
    private SwipeRefreshLayout.OnRefreshListener listener;

    public CustomRefreshHelper(SwipeRefreshLayout refreshLayout, BaseQuickAdapter adapter) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public void setOnSwipeRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.listener = listener;
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Shows the spinner and loads at once, as a pull would.
     */
    public void autoRefresh() {
        // setRefreshing(true) only shows the spinner and does not fire onRefresh, so the listener
        // is called here by hand. Without one, the spinner stays until refreshComplete.
        refreshLayout.setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        adapter.setEnableLoadMore(enable);
    }

    public void refreshComplete() {
        refreshLayout.setRefreshing(false);
    }
}

/*
 * Base for list screens whose layout has the RecyclerView rlData and the SwipeRefreshLayout
 * layRefresh, both bound in BaseActivity.onCreate, so initList must be called from initView or
 * later. The BaseViewList callbacks are empty hooks for subclasses.
 */
package com.nordavik.translator.core;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordavik.translator.R;
import com.nordavik.translator.core.model.BaseListModel;
import com.nordavik.translator.widget.CustomRefreshHelper;
import com.nordavik.translator.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public abstract class BaseActivityList extends BaseActivity implements BaseViewList, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rlData)
    protected RecyclerView recyclerView;
    @BindView(R.id.layRefresh)
    protected SwipeRefreshLayout layRefresh;
    protected CustomRefreshHelper customRefreshHelper;

    protected void initList(BaseQuickAdapter adapter) {
        // The helper wraps layRefresh and the adapter, so layRefresh must already be bound.
        customRefreshHelper = new CustomRefreshHelper(layRefresh, adapter);
        customRefreshHelper.setRefreshing(true);
        customRefreshHelper.setOnSwipeRefreshListener(this);
        customRefreshHelper.autoRefresh();
        customRefreshHelper.setLoadMoreEnable(true);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }

    public BaseViewList getBaseViewList() {
        return this;
    }

    /**
     * Overridden to do nothing, so showProgress() shows no dialog on list screens, while
     * showProgress(String) still does.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void onSuccess(int action, BaseListModel baseListModel) {
    }

    @Override
    public void onCodeError(int code) {
    }

    @Override
    public void onSuccess(ArrayList t) {

    }

}

/*
 * Base for list screens without pull-to-refresh: only the RecyclerView rlData is bound, in
 * BaseActivity.onCreate, and initList gives it a vertical layout manager and the adapter, so call
 * it from initView or later. The BaseViewList callbacks are empty hooks.
 */
package com.nordavik.translator.core;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordavik.translator.R;
import com.nordavik.translator.core.model.BaseListModel;
import com.nordavik.translator.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public abstract class BaseActivitySingleList extends BaseActivity implements BaseViewList {
    @BindView(R.id.rlData)
    protected RecyclerView rlData;

    protected void initList(BaseQuickAdapter adapter) {
        rlData.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rlData.setAdapter(adapter);
    }

    @Override
    public void onCodeError(int code) {
    }

    @Override
    public void onSuccess(int action, BaseListModel baseListModel) {
    }

    @Override
    public void onSuccess(ArrayList t) {

    }
}

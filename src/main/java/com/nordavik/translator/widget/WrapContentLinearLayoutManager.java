/*
 * Runs the normal child layout pass. An IndexOutOfBoundsException from it, which can come when the
 * adapter's data and the recycler's state disagree, is logged and swallowed instead of crashing.
 * Other exceptions still propagate.
 */
package com.nordavik.translator.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.translator.utils.LogUtils;

/**
 * LinearLayoutManager that survives a layout pass racing a data change (logged, not thrown).
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("WrapContentLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}

package com.nordavik.translator.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CustomRefreshHelperTest {

    @Test
    public void autoRefreshLoadsAtOnceAndCompleteHidesTheSpinner() {
        SwipeRefreshLayout layout = new SwipeRefreshLayout(RuntimeEnvironment.getApplication());
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(0, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
            }
        };
        CustomRefreshHelper helper = new CustomRefreshHelper(layout, adapter);
        int[] loads = {0};
        helper.setOnSwipeRefreshListener(() -> loads[0]++);

        helper.autoRefresh();
        assertEquals(1, loads[0]);
        assertTrue(layout.isRefreshing());
        helper.refreshComplete();
        assertFalse(layout.isRefreshing());
    }
}

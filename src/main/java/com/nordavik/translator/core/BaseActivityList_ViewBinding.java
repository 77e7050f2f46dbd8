/*
 * Connects a BaseActivityList's recyclerView and layRefresh fields to the views with ids rlData
 * and layRefresh, and clears those fields again on unbind.
 */
package com.nordavik.translator.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordavik.translator.R;

public class BaseActivityList_ViewBinding implements Unbinder {
  private BaseActivityList target;

  public BaseActivityList_ViewBinding(BaseActivityList target) {
    // Searches from the window's decor view; a missing or wrongly typed view makes the lookup
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivityList_ViewBinding(BaseActivityList target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlData, "field 'recyclerView'", RecyclerView.class);
    target.layRefresh = Utils.findRequiredViewAsType(source, R.id.layRefresh, "field 'layRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseActivityList target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layRefresh = null;
  }
}

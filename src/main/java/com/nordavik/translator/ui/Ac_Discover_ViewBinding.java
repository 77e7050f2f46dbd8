/*
 * Fills five layout fields of Ac_Discover from a root view and routes clicks on four more views to
 * the activity's single onClick, which tells them apart by view id. The click views are kept in
 * fields only so unbind can detach their listeners. unbind nulls the target first, which makes any
 * later unbind call throw.
 */
package com.nordavik.translator.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordavik.translator.R;
import com.nordavik.translator.widget.RippleImageView;

public class Ac_Discover_ViewBinding implements Unbinder {
  private Ac_Discover target;

  private View tvUnableOpenView;
  private View ivCloseView;
  private View tvNoFoundView;
  private View rlRediscoverView;

  public Ac_Discover_ViewBinding(Ac_Discover target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any id missing from source makes findRequiredView or findRequiredViewAsType throw, naming the
   * field or method in the message, so the layout and these ids must stay in step.
   */
  public Ac_Discover_ViewBinding(final Ac_Discover target, View source) {
    this.target = target;

    View view;
    target.layDiscover = Utils.findRequiredViewAsType(source, R.id.layDiscover, "field 'layDiscover'", RelativeLayout.class);
    target.layRediscover = Utils.findRequiredViewAsType(source, R.id.layRediscover, "field 'layRediscover'", RelativeLayout.class);
    target.layResult = Utils.findRequiredViewAsType(source, R.id.layResult, "field 'layResult'", LinearLayout.class);
    target.laySearchResult = Utils.findRequiredViewAsType(source, R.id.laySearchResult, "field 'laySearchResult'", LinearLayout.class);
    target.rippleImageView = Utils.findRequiredViewAsType(source, R.id.rippleImageView, "field 'rippleImageView'", RippleImageView.class);
    view = Utils.findRequiredView(source, R.id.tvUnableOpen, "method 'onClick'");
    tvUnableOpenView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, which keeps a rapid double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNoFound, "method 'onClick'");
    tvNoFoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlRediscover, "method 'onClick'");
    rlRediscoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    Ac_Discover target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layDiscover = null;
    target.layRediscover = null;
    target.layResult = null;
    target.laySearchResult = null;
    target.rippleImageView = null;

    // Listeners are removed before the view references are dropped; each anonymous listener holds
    // the activity, so a view left with its listener would keep the activity reachable.
    tvUnableOpenView.setOnClickListener(null);
    tvUnableOpenView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvNoFoundView.setOnClickListener(null);
    tvNoFoundView = null;
    rlRediscoverView.setOnClickListener(null);
    rlRediscoverView = null;
  }
}

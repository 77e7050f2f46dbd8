/*
 * Connects the settings activity to its layout. It fills the battery icon, battery text and
 * connection-state fields, and routes clicks on clear, about and language to the activity's
 * onClick. unbind clears those fields and detaches the three listeners, and a second call throws.
 */
package com.nordavik.translator.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordavik.translator.R;

public class Ac_Setting_ViewBinding implements Unbinder {
  private Ac_Setting target;

  private View clearView;

  private View aboutUsView;

  private View languageView;

  /**
   * Looks the ids up under the activity window's decor view.
   */
  public Ac_Setting_ViewBinding(Ac_Setting target) {
    this(target, target.getWindow().getDecorView());
  }

  public Ac_Setting_ViewBinding(final Ac_Setting target, View source) {
    this.target = target;

    View view;
    target.imgBattery = Utils.findRequiredViewAsType(source, R.id.imgBattery, "field 'imgBattery'", ImageView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tvBattery, "field 'tvBattery'", TextView.class);
    target.tv_connect_state = Utils.findRequiredViewAsType(source, R.id.tv_connect_state, "field 'tv_connect_state'", TextView.class);
    // These three views are click-only, with no activity field, so their references are kept here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tvClear, "method 'onClick'");
    clearView = view;
    // The debouncing listener drops rapid repeat clicks. The activity's onClick then chooses its
    // action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAboutUs, "method 'onClick'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLanguage, "method 'onClick'");
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Ac_Setting target = this.target;
    // Nulling target before clearing makes any later unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBattery = null;
    target.tvBattery = null;
    target.tv_connect_state = null;

    // Removing each listener drops its captured reference to the activity.
    clearView.setOnClickListener(null);
    clearView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    languageView.setOnClickListener(null);
    languageView = null;
  }
}

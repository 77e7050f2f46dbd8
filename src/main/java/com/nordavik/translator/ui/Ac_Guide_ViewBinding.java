/*
 * Attaches debounced click listeners to the settings row and the close icon of Ac_Guide, both
 * calling the activity's onClick, and detaches them on unbind. No view fields are written on the
 * activity, since Ac_Guide binds only its @OnClick method.
 */
package com.nordavik.translator.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordavik.translator.R;

public class Ac_Guide_ViewBinding implements Unbinder {
  private Ac_Guide target;

  private View rlGoSettingView;
  private View ivCloseView;

  public Ac_Guide_ViewBinding(Ac_Guide target) {
    this(target, target.getWindow().getDecorView());
  }

  public Ac_Guide_ViewBinding(final Ac_Guide target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rlGoSetting, "method 'onClick'");
    rlGoSettingView = view;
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
  }

  @Override
  public void unbind() {
    // target is only checked and cleared here, as no activity fields were bound; a repeated unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlGoSettingView.setOnClickListener(null);
    rlGoSettingView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}

/*
 * Binds an Fg_Setting to its inflated layout. The constructor assigns five of the target's view
 * fields and routes clicks from four views to the target's onClick; unbind undoes both. The
 * target's fields are written directly from here, so they cannot be private. The four clicked
 * views are kept only so unbind can remove their listeners.
 */
package com.nordavik.translator.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordavik.translator.R;

public class Fg_Setting_ViewBinding implements Unbinder {

  /**
   * Set by the constructor and cleared by unbind, so a second unbind finds null and throws.
   */
  private Fg_Setting target;

  private View tvClearView;

  private View tvLanguageView;

  private View tvAboutUsView;

  private View rlAiTranslatorView;

  public Fg_Setting_ViewBinding(final Fg_Setting target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception that names the field when the id is absent or the
    // view has another type, instead of leaving a null field.
    target.tv_connect_state = Utils.findRequiredViewAsType(source, R.id.tv_connect_state, "field 'tv_connect_state'", TextView.class);
    target.tv_ai_translator = Utils.findRequiredViewAsType(source, R.id.tv_ai_translator, "field 'tv_ai_translator'", TextView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tvBattery, "field 'tvBattery'", TextView.class);
    target.imgBattery = Utils.findRequiredViewAsType(source, R.id.imgBattery, "field 'imgBattery'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvClear, "method 'onClick'");
    tvClearView = view;
    // DebouncingOnClickListener drops a click that comes right after one it has just handled. All
    // four views call the same onClick, which tells them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLanguage, "method 'onClick'");
    tvLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAboutUs, "method 'onClick'");
    tvAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ai_translator, "method 'onClick'");
    rlAiTranslatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Fg_Setting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the target no longer holds the views from this layout after
    // unbinding.
    target.tv_connect_state = null;
    target.tv_ai_translator = null;
    target.tvBattery = null;
    target.imgBattery = null;
    target.tv_title = null;

    // Removing the listeners detaches the anonymous listeners, which hold the target, from views
    // that may outlive this binding.
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    tvLanguageView.setOnClickListener(null);
    tvLanguageView = null;
    tvAboutUsView.setOnClickListener(null);
    tvAboutUsView = null;
    rlAiTranslatorView.setOnClickListener(null);
    rlAiTranslatorView = null;
  }
}

/*
 * Binding helper in ButterKnife's pattern. Its constructor finds the three layout fields and the
 * settings icon in the inflated view, stores the fields on the fragment, and routes each click to
 * the fragment's onClick through a debouncing listener. unbind reverses all of this and may run
 * only once per binding.
 */
package com.nordavik.translator.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordavik.translator.R;

public class Fg_HomePage_ViewBinding implements Unbinder {

  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private Fg_HomePage target;

  /**
   * These four views are held only so that unbind can detach their listeners.
   */
  private View view7f0801dc;

  private View view7f0801dd;

  private View view7f0801e1;

  private View view7f0801a5;

  public Fg_HomePage_ViewBinding(final Fg_HomePage target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and its message names the
    // field and the method that needed the view.
    view = Utils.findRequiredView(source, R.id.ll_dialog, "field 'll_dialog' and method 'onClick'");
    target.ll_dialog = Utils.castView(view, R.id.ll_dialog, "field 'll_dialog'", LinearLayout.class);
    view7f0801dc = view;
    // The debouncing listener ignores clicks that come right after one it has just handled, so one
    // tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_photo, "field 'll_photo' and method 'onClick'");
    target.ll_photo = Utils.castView(view, R.id.ll_photo, "field 'll_photo'", LinearLayout.class);
    view7f0801dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text, "field 'll_text' and method 'onClick'");
    target.ll_text = Utils.castView(view, R.id.ll_text, "field 'll_text'", LinearLayout.class);
    view7f0801e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The settings icon gets only a click binding and no field on the fragment.
    view = Utils.findRequiredView(source, R.id.ivSet, "method 'onClick'");
    view7f0801a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Fg_HomePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeat call throw instead of touching the
    // fragment a second time.
    this.target = null;

    target.ll_dialog = null;
    target.ll_photo = null;
    target.ll_text = null;

    view7f0801dc.setOnClickListener(null);
    view7f0801dc = null;
    view7f0801dd.setOnClickListener(null);
    view7f0801dd = null;
    view7f0801e1.setOnClickListener(null);
    view7f0801e1 = null;
    view7f0801a5.setOnClickListener(null);
    view7f0801a5 = null;
  }
}

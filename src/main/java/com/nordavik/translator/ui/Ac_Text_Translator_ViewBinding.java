/*
 * Connects the text-translation activity to its layout. It assigns two editable content fields and
 * the two language labels, then attaches click listeners to seven views. All seven listeners
 * forward to one onClick on the activity. unbind clears the four fields and removes all seven
 * listeners; the binding holds the activity only until then, and a second unbind throws.
 */
package com.nordavik.translator.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordavik.translator.R;

public class Ac_Text_Translator_ViewBinding implements Unbinder {
  private Ac_Text_Translator target;

  /**
   * Click-only views are held here because the activity has no field for them, and unbind needs
   * them to detach listeners.
   */
  private View transView;

  private View copyView;

  private View playView;

  private View backView;

  private View layTitleTransFromView;

  private View layTitleTransToView;

  private View changeView;

  public Ac_Text_Translator_ViewBinding(Ac_Text_Translator target) {
    // Binds against the window's decor view, covering the whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public Ac_Text_Translator_ViewBinding(final Ac_Text_Translator target, View source) {
    this.target = target;

    View view;
    // Both content views must really be EditText: findRequiredViewAsType throws at bind time if
    // the id is missing or has another view type.
    target.tvUpContent = Utils.findRequiredViewAsType(source, R.id.tvUpContent, "field 'tvUpContent'", EditText.class);
    target.tvDownContent = Utils.findRequiredViewAsType(source, R.id.tvDownContent, "field 'tvDownContent'", EditText.class);
    target.tvTransFrom = Utils.findRequiredViewAsType(source, R.id.tvTransFrom, "field 'tvTransFrom'", TextView.class);
    target.tvTransTo = Utils.findRequiredViewAsType(source, R.id.tvTransTo, "field 'tvTransTo'", TextView.class);
    // From here on each view gets only a listener. The shared onClick must tell tvTrans, ivCopy,
    // ivPlay, img_back, the two title layouts and imgChange apart by id.
    view = Utils.findRequiredView(source, R.id.tvTrans, "method 'onClick'");
    transView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCopy, "method 'onClick'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlay, "method 'onClick'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layTitleTransFrom, "method 'onClick'");
    layTitleTransFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layTitleTransTo, "method 'onClick'");
    layTitleTransToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgChange, "method 'onClick'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Ac_Text_Translator target = this.target;
    // Read-then-null of target means a repeated unbind throws instead of running against released
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpContent = null;
    target.tvDownContent = null;
    target.tvTransFrom = null;
    target.tvTransTo = null;

    // Each listener's anonymous class captures target, so clearing them releases the activity from
    // these views.
    transView.setOnClickListener(null);
    transView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    playView.setOnClickListener(null);
    playView = null;
    backView.setOnClickListener(null);
    backView = null;
    layTitleTransFromView.setOnClickListener(null);
    layTitleTransFromView = null;
    layTitleTransToView.setOnClickListener(null);
    layTitleTransToView = null;
    changeView.setOnClickListener(null);
    changeView = null;
  }
}

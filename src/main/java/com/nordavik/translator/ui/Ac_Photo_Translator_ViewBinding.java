/*
 * Wires the photo-translation activity to its layout using ButterKnife. The constructor looks up
 * each required view by id, stores three layouts and two text views in the activity's fields, and
 * attaches a click listener to six views. Every listener forwards to the activity's single onClick
 * method. unbind reverses this by clearing the activity's fields and detaching each listener, and
 * it can run only once per binding.
 */
package com.nordavik.translator.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordavik.translator.R;

public class Ac_Photo_Translator_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, which is how a second unbind call
   * is detected and rejected.
   */
  private Ac_Photo_Translator target;

  /**
   * Each clickable view is also held here, apart from the activity's fields, so unbind can still
   * reach it to remove its listener.
   */
  private View layTranFromView;

  private View layTranToView;

  private View imgBackView;

  private View imgChangeView;

  private View ivAlbumView;

  private View ivPhotoResultView;

  public Ac_Photo_Translator_ViewBinding(Ac_Photo_Translator target) {
    // Searches the whole window decor view, so each required id only has to appear somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public Ac_Photo_Translator_ViewBinding(final Ac_Photo_Translator target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is missing or the view has another type, and the
    // message names the field. A layout that drops one of these ids therefore fails here rather
    // than later with a null field.
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    target.text_result_layout = Utils.findRequiredViewAsType(source, R.id.text_result_layout, "field 'text_result_layout'", LinearLayout.class);
    target.layTransResult = Utils.findRequiredViewAsType(source, R.id.layTransResult, "field 'layTransResult'", LinearLayout.class);
    // layTranFrom is both a field and a click source: it is found once, cast for the typed field,
    // and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.layTranFrom, "field 'layTranFrom' and method 'onClick'");
    target.layTranFrom = Utils.castView(view, R.id.layTranFrom, "field 'layTranFrom'", RelativeLayout.class);
    layTranFromView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick, and
    // target.onClick must tell the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layTranTo, "field 'layTranTo' and method 'onClick'");
    target.layTranTo = Utils.castView(view, R.id.layTranTo, "field 'layTranTo'", RelativeLayout.class);
    layTranToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTransFrom = Utils.findRequiredViewAsType(source, R.id.tvTransFrom, "field 'tvTransFrom'", TextView.class);
    target.tvTransTo = Utils.findRequiredViewAsType(source, R.id.tvTransTo, "field 'tvTransTo'", TextView.class);
    // img_back and the three views after it are click-only, with no activity field, so the local
    // reference is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgChange, "method 'onClick'");
    imgChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAlbum, "method 'onClick'");
    ivAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPhotoResult, "method 'onClick'");
    ivPhotoResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Ac_Photo_Translator target = this.target;
    // Reading target into a local and nulling the member first makes a repeated unbind throw
    // instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_layout = null;
    target.text_result_layout = null;
    target.layTransResult = null;
    target.layTranFrom = null;
    target.layTranTo = null;
    target.tvTransFrom = null;
    target.tvTransTo = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable.
    layTranFromView.setOnClickListener(null);
    layTranFromView = null;
    layTranToView.setOnClickListener(null);
    layTranToView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgChangeView.setOnClickListener(null);
    imgChangeView = null;
    ivAlbumView.setOnClickListener(null);
    ivAlbumView = null;
    ivPhotoResultView.setOnClickListener(null);
    ivPhotoResultView = null;
  }
}

/*
 * Connects the three view fields of Ac_ChooseSystemLang to views found by id under a root view and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root, so the layout must already be set when it runs.
 */
package com.nordavik.translator.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordavik.translator.R;

public class Ac_ChooseSystemLang_ViewBinding implements Unbinder {
  private Ac_ChooseSystemLang target;

  public Ac_ChooseSystemLang_ViewBinding(Ac_ChooseSystemLang target) {
    this(target, target.getWindow().getDecorView());
  }

  public Ac_ChooseSystemLang_ViewBinding(Ac_ChooseSystemLang target, View source) {
    this.target = target;

    target.rlData = Utils.findRequiredViewAsType(source, R.id.rlData, "field 'rlData'", RecyclerView.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    Ac_ChooseSystemLang target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlData = null;
    target.tvLanguage = null;
    target.tv_title = null;
  }
}

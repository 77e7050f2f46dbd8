/*
 * Binds the two tab containers and the pager of Ac_Main; each tab is stored as a field and also
 * given a debounced click listener that calls the activity's onClick. Each tab is looked up once
 * as a plain view and then cast, so one lookup serves both the field and the listener, and the
 * uncast reference is kept for unbind.
 */
package com.nordavik.translator.ui;

import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordavik.translator.R;
import com.nordavik.translator.widget.IndexViewPager;

public class Ac_Main_ViewBinding implements Unbinder {
  private Ac_Main target;

  private View layHomePageView;
  private View laySetView;

  public Ac_Main_ViewBinding(Ac_Main target) {
    this(target, target.getWindow().getDecorView());
  }

  public Ac_Main_ViewBinding(final Ac_Main target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layHomePage, "field 'layHomePage' and method 'onClick'");
    // castView throws if the view with this id is not a PercentRelativeLayout, naming the field in
    // the message.
    target.layHomePage = Utils.castView(view, R.id.layHomePage, "field 'layHomePage'", PercentRelativeLayout.class);
    layHomePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.laySet, "field 'laySet' and method 'onClick'");
    target.laySet = Utils.castView(view, R.id.laySet, "field 'laySet'", PercentRelativeLayout.class);
    laySetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", IndexViewPager.class);
  }

  @Override
  public void unbind() {
    Ac_Main target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layHomePage = null;
    target.laySet = null;
    target.viewPager = null;

    // Listeners are cleared through the separately kept references, because the activity's fields
    // are already null at this point.
    layHomePageView.setOnClickListener(null);
    layHomePageView = null;
    laySetView.setOnClickListener(null);
    laySetView = null;
  }
}

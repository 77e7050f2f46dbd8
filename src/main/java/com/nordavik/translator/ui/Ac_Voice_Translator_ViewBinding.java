/*
 * Connects the voice-translation activity to its layout, on top of the base list binding it
 * extends. The constructor first lets the superclass bind its own views on the same source, then
 * assigns twenty fields to the activity. It attaches click listeners to five views, four of which
 * are also stored as typed fields. Every listener forwards to the activity's onClick. unbind first
 * clears this class's fields and listeners, then calls super.unbind so the base bindings are
 * released too.
 */
package com.nordavik.translator.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordavik.translator.R;
import com.nordavik.translator.core.BaseActivityList_ViewBinding;

public class Ac_Voice_Translator_ViewBinding extends BaseActivityList_ViewBinding {
  /**
   * Held with the subclass type so the voice-specific fields can be assigned. The superclass keeps
   * its own reference for its own bindings.
   */
  private Ac_Voice_Translator target;

  private View imgBackView;

  private View imgChangeView;

  private View layTitleTransToView;

  private View layTitleTransFromView;

  private View bluetoothSettingView;

  public Ac_Voice_Translator_ViewBinding(Ac_Voice_Translator target) {
    // Uses the window decor view as the root, so every id must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public Ac_Voice_Translator_ViewBinding(final Ac_Voice_Translator target, View source) {
    // The base binding runs first on the same source view, so its fields are set before this class
    // adds the voice-screen ones.
    super(target, source);

    this.target = target;

    View view;
    target.tvTransFrom = Utils.findRequiredViewAsType(source, R.id.tvTransFrom, "field 'tvTransFrom'", TextView.class);
    target.tvTransTo = Utils.findRequiredViewAsType(source, R.id.tvTransTo, "field 'tvTransTo'", TextView.class);
    // img_back is both a field and a click source: findRequiredView gets the view once, castView
    // checks it is an ImageView, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. onClick has to dispatch on the view id
    // because all five sources share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Language labels, voice area views, the connection error text, and the two speaker panels
    // with their mic icons are plain fields with no click handling. Each one throws at bind time
    // if its id is missing or has another type.
    target.tvLanFrom = Utils.findRequiredViewAsType(source, R.id.tvLanFrom, "field 'tvLanFrom'", TextView.class);
    target.tvLanFromInput = Utils.findRequiredViewAsType(source, R.id.tvLanFromInput, "field 'tvLanFromInput'", TextView.class);
    target.tvLanTo = Utils.findRequiredViewAsType(source, R.id.tvLanTo, "field 'tvLanTo'", TextView.class);
    target.tvLanToInput = Utils.findRequiredViewAsType(source, R.id.tvLanToInput, "field 'tvLanToInput'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgChange, "field 'imgChange' and method 'onClick'");
    target.imgChange = Utils.castView(view, R.id.imgChange, "field 'imgChange'", ImageView.class);
    imgChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layTitleTransTo, "field 'layTitleTransTo' and method 'onClick'");
    target.layTitleTransTo = Utils.castView(view, R.id.layTitleTransTo, "field 'layTitleTransTo'", LinearLayout.class);
    layTitleTransToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layTitleTransFrom, "field 'layTitleTransFrom' and method 'onClick'");
    target.layTitleTransFrom = Utils.castView(view, R.id.layTitleTransFrom, "field 'layTitleTransFrom'", LinearLayout.class);
    layTitleTransFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layBottom = Utils.findRequiredViewAsType(source, R.id.layBottom, "field 'layBottom'", RelativeLayout.class);
    target.layVoice = Utils.findRequiredViewAsType(source, R.id.layVoice, "field 'layVoice'", LinearLayout.class);
    target.tvTapTips = Utils.findRequiredViewAsType(source, R.id.tvTapTips, "field 'tvTapTips'", TextView.class);
    target.tvVoiceContent = Utils.findRequiredViewAsType(source, R.id.tvVoiceContent, "field 'tvVoiceContent'", TextView.class);
    target.imgVoice = Utils.findRequiredViewAsType(source, R.id.imgVoice, "field 'imgVoice'", ImageView.class);
    target.tv_connect_errormsg = Utils.findRequiredViewAsType(source, R.id.tv_connect_errormsg, "field 'tv_connect_errormsg'", TextView.class);
    target.ll_speak_languageA = Utils.findRequiredViewAsType(source, R.id.ll_speak_languageA, "field 'll_speak_languageA'", LinearLayout.class);
    target.ll_speak_languageB = Utils.findRequiredViewAsType(source, R.id.ll_speak_languageB, "field 'll_speak_languageB'", LinearLayout.class);
    target.iv_left_speak_mic = Utils.findRequiredViewAsType(source, R.id.iv_left_speak_mic, "field 'iv_left_speak_mic'", ImageView.class);
    target.iv_right_speak_mic = Utils.findRequiredViewAsType(source, R.id.iv_right_speak_mic, "field 'iv_right_speak_mic'", ImageView.class);
    // img_bluetoot_setting is the only click source here without an activity field. The local
    // reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_bluetoot_setting, "method 'onClick'");
    bluetoothSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Ac_Voice_Translator target = this.target;
    // A second call throws here, before super.unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTransFrom = null;
    target.tvTransTo = null;
    target.imgBack = null;
    target.tvLanFrom = null;
    target.tvLanFromInput = null;
    target.tvLanTo = null;
    target.tvLanToInput = null;
    target.imgChange = null;
    target.layTitleTransTo = null;
    target.layTitleTransFrom = null;
    target.layBottom = null;
    target.layVoice = null;
    target.tvTapTips = null;
    target.tvVoiceContent = null;
    target.imgVoice = null;
    target.tv_connect_errormsg = null;
    target.ll_speak_languageA = null;
    target.ll_speak_languageB = null;
    target.iv_left_speak_mic = null;
    target.iv_right_speak_mic = null;

    // Detaching listeners drops the captured activity reference from each view.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgChangeView.setOnClickListener(null);
    imgChangeView = null;
    layTitleTransToView.setOnClickListener(null);
    layTitleTransToView = null;
    layTitleTransFromView.setOnClickListener(null);
    layTitleTransFromView = null;
    bluetoothSettingView.setOnClickListener(null);
    bluetoothSettingView = null;

    // Called last, after this class has cleared its own state, so the superclass releases the
    // fields it bound in the constructor.
    super.unbind();
  }
}

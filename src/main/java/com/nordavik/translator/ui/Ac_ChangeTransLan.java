package com.nordavik.translator.ui;

import android.os.Bundle;

import com.nordavik.translator.R;
import com.nordavik.translator.core.BaseActivity;

/**
 * Picks a translation language and returns its nuance code as the String extra "code".
 */
public class Ac_ChangeTransLan extends BaseActivity {

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_change_trans_lan;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}

package com.nordavik.translator.ui;

import android.os.Bundle;

import com.nordavik.translator.R;
import com.nordavik.translator.core.BaseActivity;
import com.nordavik.translator.widget.ToolBarOptions;

/**
 * About the app: its version and the help, agreement, privacy and website addresses.
 */
public class Ac_About extends BaseActivity {

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_about;
    }

    @Override
    public void initView() {
        setToolBar(new ToolBarOptions(getString(R.string.text_about)));
    }

    @Override
    public void initData() {
    }
}

package com.nordavik.translator.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordavik.translator.R;
import com.nordavik.translator.core.BaseActivity;
import com.nordavik.translator.widget.RippleImageView;

/**
 * Finds the BLE record pen and connects to it.
 */
public class Ac_Discover extends BaseActivity {
    RelativeLayout layDiscover;
    RelativeLayout layRediscover;
    LinearLayout layResult;
    LinearLayout laySearchResult;
    RippleImageView rippleImageView;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_discover;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            finish();
        }
    }
}

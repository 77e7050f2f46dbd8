package com.nordavik.translator.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordavik.translator.R;
import com.nordavik.translator.core.BaseActivity;

/**
 * Text translation: type a text, pick the two languages, translate, copy or hear the result.
 */
public class Ac_Text_Translator extends BaseActivity {
    EditText tvUpContent;
    EditText tvDownContent;
    TextView tvTransFrom;
    TextView tvTransTo;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_text_translator;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }
}

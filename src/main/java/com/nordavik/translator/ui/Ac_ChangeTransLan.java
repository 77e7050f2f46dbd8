/*
 * Lists the translation languages parsed from the shared JSON in LanguageConstant, marks the one
 * whose nuance code the caller passed, and returns the tapped one's code. initView only picks the
 * toolbar title from the isVoice extra. initData builds the list, sets its selection flags and
 * attaches the RecyclerView. A row tap ends the screen at once with RESULT_OK; leaving any other
 * way gives the caller RESULT_CANCELED and no data.
 */
package com.nordavik.translator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordavik.translator.R;
import com.nordavik.translator.adapter.ChangeTransLanAdapter;
import com.nordavik.translator.constant.LanguageConstant;
import com.nordavik.translator.core.BaseActivity;
import com.nordavik.translator.listener.CustomItemClickListener;
import com.nordavik.translator.model.BaiduLanModel;
import com.nordavik.translator.widget.ToolBarOptions;
import com.nordavik.translator.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;

/**
 * Picks a translation language (extras isVoice: for the voice screen, code: the current nuance
 * code) and returns its nuance code as the String extra "code" with RESULT_OK.
 */
public class Ac_ChangeTransLan extends BaseActivity {
    private ArrayList<BaiduLanModel> baiduLanModels;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_change_trans_lan;
    }

    @Override
    public void initView() {
        boolean isVoice = getIntent().getBooleanExtra("isVoice", false);
        setToolBar(new ToolBarOptions(getString(isVoice ? R.string.text_voice_trans : R.string.text_text_trans)));
    }

    @Override
    public void initData() {
        String code = getIntent().getStringExtra("code");
        // The JSON lives in a static field that is filled on first need, so a screen opened first
        // loads it and later screens reuse the same string.
        if (LanguageConstant.JSON_TRANSLATION == null) {
            LanguageConstant.initLang(mContext);
        }
        // A new list is parsed on each visit, so the selection flags set below belong to this
        // screen's models only.
        baiduLanModels = new Gson().fromJson(LanguageConstant.JSON_TRANSLATION, new TypeToken<ArrayList<BaiduLanModel>>() {
        }.getType());
        for (BaiduLanModel model : baiduLanModels) {
            // The match uses equals on the model's code, so a null or unknown "code" extra leaves
            // every row unselected; for example, "eng-USA" selects only the rows with that nuance
            // code.
            model.setSelected(model.getNuance_code().equals(code));
        }
        ChangeTransLanAdapter adapter = new ChangeTransLanAdapter(baiduLanModels, new CustomItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent();
                // position indexes the same list given to the adapter, so the returned code is the
                // one for the tapped row.
                intent.putExtra("code", baiduLanModels.get(position).getNuance_code());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        RecyclerView rlData = findViewById(R.id.rlData);
        rlData.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rlData.setAdapter(adapter);
    }
}

package com.nordavik.translator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.nordavik.translator.R;
import com.nordavik.translator.adapter.ChooseSystemLanAdapter;
import com.nordavik.translator.core.BaseActivity;
import com.nordavik.translator.listener.CustomItemClickListener;
import com.nordavik.translator.model.LanguageModel;
import com.nordavik.translator.utils.SharedPreferencesUtil;
import com.nordavik.translator.widget.ToolBarOptions;
import com.nordavik.translator.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the app language from a fixed list of ten locale codes; picking one saves it
 * and sends Ac_Main a restart request.
 */
public class Ac_ChooseSystemLang extends BaseActivity {
    @BindView(R.id.rlData)
    RecyclerView rlData;

    @BindView(R.id.tvLanguage)
    TextView tvLanguage;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private ChooseSystemLanAdapter chooseSystemLanAdapter;
    private List<LanguageModel> languageModels = new ArrayList<>();

    private String code;

    @Override
    public void initView() {

        // Falls back to "zh_CN" when no language has been stored yet, so on first launch the
        // Chinese entry shows as selected.
        code = SharedPreferencesUtil.getStringWithDefault("translatorSpName", "defaultLanguage", "zh_CN");

        tv_title.setText(getString(R.string.language));
        ToolBarOptions toolBarOptions = new ToolBarOptions(getString(R.string.language));
        setToolBar(toolBarOptions);
    }

    @Override
    public void initData() {

        LanguageModel languageModel = new LanguageModel();
        languageModel.setCode("zh_CN");
        languageModel.setSelected(false);
        languageModels.add(languageModel);

        LanguageModel languageModel2 = new LanguageModel();
        languageModel2.setCode("en_US");
        languageModel2.setSelected(false);
        languageModels.add(languageModel2);

        LanguageModel languageModel3 = new LanguageModel();
        languageModel3.setCode("ja_JP");
        languageModel3.setSelected(false);
        languageModels.add(languageModel3);

        LanguageModel languageModel4 = new LanguageModel();
        languageModel4.setCode("th_TH");
        languageModel4.setSelected(false);
        languageModels.add(languageModel4);

        LanguageModel languageModel5 = new LanguageModel();
        languageModel5.setCode("ko_KR");
        languageModel5.setSelected(false);
        languageModels.add(languageModel5);

        LanguageModel languageModel6 = new LanguageModel();
        languageModel6.setCode("fr_FR");
        languageModel6.setSelected(false);
        languageModels.add(languageModel6);

        LanguageModel languageModel7 = new LanguageModel();
        languageModel7.setCode("ru_RU");
        languageModel7.setSelected(false);
        languageModels.add(languageModel7);

        LanguageModel languageModel8 = new LanguageModel();
        languageModel8.setCode("es_ES");
        languageModel8.setSelected(false);
        languageModels.add(languageModel8);

        LanguageModel languageModel9 = new LanguageModel();
        languageModel9.setCode("ar_SA");
        languageModel9.setSelected(false);
        languageModels.add(languageModel9);

        LanguageModel languageModel10 = new LanguageModel();
        languageModel10.setCode("de_DE");
        languageModel10.setSelected(false);
        languageModels.add(languageModel10);

        // Marks the entry whose code equals the stored one; if the stored code matches none of the
        // ten, no entry is selected.
        if (!TextUtils.isEmpty(code)) {
            for (int i = 0; i < languageModels.size(); i++) {
                if (languageModels.get(i).getCode().equals(code)) {
                    languageModels.get(i).setSelected(true);
                }
            }
        }

        chooseSystemLanAdapter = new ChooseSystemLanAdapter(languageModels, new CustomItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                // Both keys get the same code, so "userLanguage" and "defaultLanguage" stay equal
                // after any pick.
                SharedPreferencesUtil.putString("translatorSpName", "userLanguage", languageModels.get(position).getCode());
                SharedPreferencesUtil.putString("translatorSpName", "defaultLanguage", languageModels.get(position).getCode());

                // Ac_Main reads the "restart" extra in onNewIntent, applies the saved language and
                // restarts the process; the value must be true for anything to happen.
                Intent intent = new Intent(mContext, Ac_Main.class);
                intent.putExtra("restart", true);
                startActivity(intent);
            }
        });

        // Uses the wrap-content manager instead of the stock LinearLayoutManager; vertical and not
        // reversed, so the list order equals the order added in initData.
        rlData.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rlData.setAdapter(chooseSystemLanAdapter);
    }


    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_change_trans_lan;
    }
}

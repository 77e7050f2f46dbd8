/*
 * Shows a fixed list of ten locale codes, marks the one stored as the current app language, and on
 * a tap saves the choice and sends the user to Ac_Main with a restart flag. initView reads the
 * stored code before initData builds the list, so the highlight depends on that order. The tapped
 * code is written under two keys of the same preference store.
 */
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

public class Ac_ChooseSystemLang extends BaseActivity {
    @BindView(R.id.rlData)
    RecyclerView rlData;

    @BindView(R.id.tvLanguage)
    TextView tvLanguage;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private ChooseSystemLanAdapter chooseSystemLanAdapter;
    /**
     * Backing list for the adapter; the click handler indexes it by adapter position, so rows and
     * list entries must stay in the same order.
     */
    private List<LanguageModel> languageModels = new ArrayList<>();

    /**
     * Stored language code read in initView; it falls back to zh_CN when nothing is saved, so on a
     * fresh install the first row is the one marked.
     */
    private String code;

    @Override
    public void initView() {

        code = SharedPreferencesUtil.getStringWithDefault("translatorSpName", "defaultLanguage", "zh_CN");

        tv_title.setText(getString(R.string.language));
        setToolBar(new ToolBarOptions(getString(R.string.language)));
    }

    @Override
    public void initData() {

        // Each entry starts unselected; the loop further down sets the flag only on the row whose
        // code equals the stored one.
        LanguageModel chinese = new LanguageModel();
        chinese.setCode("zh_CN");
        chinese.setSelected(false);
        languageModels.add(chinese);

        LanguageModel english = new LanguageModel();
        english.setCode("en_US");
        english.setSelected(false);
        languageModels.add(english);

        LanguageModel japanese = new LanguageModel();
        japanese.setCode("ja_JP");
        japanese.setSelected(false);
        languageModels.add(japanese);

        LanguageModel thai = new LanguageModel();
        thai.setCode("th_TH");
        thai.setSelected(false);
        languageModels.add(thai);

        LanguageModel korean = new LanguageModel();
        korean.setCode("ko_KR");
        korean.setSelected(false);
        languageModels.add(korean);

        LanguageModel french = new LanguageModel();
        french.setCode("fr_FR");
        french.setSelected(false);
        languageModels.add(french);

        LanguageModel russian = new LanguageModel();
        russian.setCode("ru_RU");
        russian.setSelected(false);
        languageModels.add(russian);

        LanguageModel spanish = new LanguageModel();
        spanish.setCode("es_ES");
        spanish.setSelected(false);
        languageModels.add(spanish);

        LanguageModel arabic = new LanguageModel();
        arabic.setCode("ar_SA");
        arabic.setSelected(false);
        languageModels.add(arabic);

        LanguageModel german = new LanguageModel();
        german.setCode("de_DE");
        german.setSelected(false);
        languageModels.add(german);

        // The match is exact string equality, so a stored en_US marks only the second row, while a
        // code not in this list, or an empty one, leaves every row unselected.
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

                // Both keys receive the same code, so the next visit to this screen marks the
                // tapped row through defaultLanguage.
                SharedPreferencesUtil.putString("translatorSpName", "userLanguage", languageModels.get(position).getCode());
                SharedPreferencesUtil.putString("translatorSpName", "defaultLanguage", languageModels.get(position).getCode());

                // The restart extra is acted on by Ac_Main.onNewIntent, which runs only when this
                // intent reaches an existing Ac_Main instance; this screen is not finished here.
                Intent intent = new Intent(mContext, Ac_Main.class);
                intent.putExtra("restart", true);
                startActivity(intent);
            }
        });

        rlData.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rlData.setAdapter(chooseSystemLanAdapter);
    }


    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_change_trans_lan;
    }
}

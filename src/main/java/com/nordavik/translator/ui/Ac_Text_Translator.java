/*
 * Translates typed text between two languages taken from the shared language JSON, and keeps the
 * chosen pair in shared preferences. initData parses the list and restores the pair, with cmn-CHN
 * to eng-USA as the default. setLanguages is the one place that sets modelFrom and modelTo,
 * updates both labels and saves both codes. onClick sends text through TransMain with the Baidu
 * codes, copies or speaks the result, swaps the pair, or opens Ac_ChangeTransLan. onActivityResult
 * maps the picker's returned code back to a model according to the request code.
 */
package com.nordavik.translator.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordavik.translator.R;
import com.nordavik.translator.constant.LanguageConstant;
import com.nordavik.translator.core.BaseActivity;
import com.nordavik.translator.http.TransCallBack;
import com.nordavik.translator.http.TransMain;
import com.nordavik.translator.model.BaiduLanModel;
import com.nordavik.translator.model.TransLateModel;
import com.nordavik.translator.service.DeviceService;
import com.nordavik.translator.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * Text translation: type a text, pick the two languages (kept in sp_text_transfromcode /
 * sp_text_transtocode), translate, copy or hear the result.
 */
public class Ac_Text_Translator extends BaseActivity {
    /**
     * Request codes that tell onActivityResult which side of the pair the picker's result
     * replaces.
     */
    private static final int CHANGE_LAN_FROM = 1, CHANGE_LAN_TO = 2;

    EditText tvUpContent;
    EditText tvDownContent;
    TextView tvTransFrom;
    TextView tvTransTo;

    private ArrayList<BaiduLanModel> baiduLanModels;
    /**
     * Lookups and storage use each model's nuance code, while the translation request uses the
     * Baidu code of the same models.
     */
    private BaiduLanModel modelFrom, modelTo;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_text_translator;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        if (LanguageConstant.JSON_TRANSLATION == null) {
            LanguageConstant.initLang(mContext);
        }
        baiduLanModels = new Gson().fromJson(LanguageConstant.JSON_TRANSLATION, new TypeToken<ArrayList<BaiduLanModel>>() {
        }.getType());
        // The defaults apply only when nothing is stored yet; either way the code is looked up in
        // the newly parsed list.
        setLanguages(findModel(SharedPreferencesUtil.getStringWithDefault("translatorSpName", "sp_text_transfromcode", "cmn-CHN")),
                findModel(SharedPreferencesUtil.getStringWithDefault("translatorSpName", "sp_text_transtocode", "eng-USA")));
    }

    /**
     * Searches the list in order by nuance code and returns the first match, or null when no model
     * has that code.
     */
    private BaiduLanModel findModel(String code) {
        for (BaiduLanModel model : baiduLanModels) {
            if (model.getNuance_code().equals(code)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Shows and keeps the language pair.
     */
    private void setLanguages(BaiduLanModel from, BaiduLanModel to) {
        modelFrom = from;
        modelTo = to;
        tvTransFrom.setText(from.getShowName());
        tvTransTo.setText(to.getShowName());
        // Saving on every change, including swaps and picker results, means the next visit reopens
        // with the same pair.
        SharedPreferencesUtil.putString("translatorSpName", "sp_text_transfromcode", from.getNuance_code());
        SharedPreferencesUtil.putString("translatorSpName", "sp_text_transtocode", to.getNuance_code());
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTrans:
                // trim makes text made only of spaces count as empty, so no request is sent for
                // it.
                String text = tvUpContent.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast(getString(R.string.text_trans_empty));
                    break;
                }
                // A null content is shown as the failure toast; any other content replaces the
                // text in the lower box.
                TransMain.getTransResult(text, modelFrom.getBaiduCode(), modelTo.getBaiduCode(), new TransCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        if (content == null) {
                            showToast(getString(R.string.text_trans_fail));
                        } else {
                            tvDownContent.setText(content);
                        }
                    }
                });
                break;
            case R.id.ivCopy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The lower box is copied as shown, even when it is empty; "translation" is only
                // the clip's label.
                clipboard.setPrimaryClip(ClipData.newPlainText("translation", tvDownContent.getText()));
                showToast(getString(R.string.text_copied));
                break;
            case R.id.ivPlay:
                TransLateModel transLateModel = new TransLateModel();
                transLateModel.setTransContent(tvDownContent.getText().toString());
                // Speech uses the target's nuance code, so after a swap the new target language is
                // spoken.
                transLateModel.setLanguage(modelTo.getNuance_code());
                DeviceService.getInstance().autoPlay(transLateModel);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.imgChange:
                // The models are passed in swapped order, so cmn-CHN to eng-USA becomes eng-USA to
                // cmn-CHN and is saved at once.
                setLanguages(modelTo, modelFrom);
                break;
            case R.id.layTitleTransFrom:
                // The current code is passed so the picker can mark it as selected.
                startActivityForResult(new Intent(this, Ac_ChangeTransLan.class).putExtra("isVoice", false)
                        .putExtra("code", modelFrom.getNuance_code()), CHANGE_LAN_FROM);
                break;
            case R.id.layTitleTransTo:
                startActivityForResult(new Intent(this, Ac_ChangeTransLan.class).putExtra("isVoice", false)
                        .putExtra("code", modelTo.getNuance_code()), CHANGE_LAN_TO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK carries a code; cancelling the picker leaves the pair unchanged.
        if (resultCode == RESULT_OK) {
            BaiduLanModel chosen = findModel(data.getStringExtra("code"));
            // CHANGE_LAN_FROM replaces the source and keeps the target; CHANGE_LAN_TO does the
            // reverse.
            if (requestCode == CHANGE_LAN_FROM) {
                setLanguages(chosen, modelTo);
            } else if (requestCode == CHANGE_LAN_TO) {
                setLanguages(modelFrom, chosen);
            }
        }
    }
}

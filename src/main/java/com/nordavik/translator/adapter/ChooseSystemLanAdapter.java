/*
 * Lists the languages that can be chosen for the app itself, using the same row layout as the
 * translation-language list. Each label pairs the localized language name with the language's own
 * name in parentheses, so it stays recognisable whatever the current UI language is. A selected
 * row gets a check prefix and the btn_unselected colour, and a tap reports the row's position to
 * the listener if one is set.
 */
package com.nordavik.translator.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordavik.translator.R;
import com.nordavik.translator.listener.CustomItemClickListener;
import com.nordavik.translator.model.LanguageModel;

import java.util.List;

public class ChooseSystemLanAdapter extends BaseQuickAdapter<LanguageModel, BaseViewHolder> {


    private CustomItemClickListener customItemClickListener;

    public ChooseSystemLanAdapter(List<LanguageModel> list, CustomItemClickListener customItemClickListener) {
        super(R.layout.item_change_language, list);
        this.customItemClickListener = customItemClickListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, LanguageModel item) {

        // The text and colour are set in both branches so recycled rows do not keep a stale check
        // mark or colour.
        if (item.isSelected()) {
            helper.setText(R.id.tvName, "√  " + getLang(item.getCode()));
            helper.setTextColor(R.id.tvName, mContext.getResources().getColor(R.color.btn_unselected));

        } else {
            helper.setTextColor(R.id.tvName, mContext.getResources().getColor(R.color.black));
            helper.setText(R.id.tvName, getLang(item.getCode()));
        }
        helper.getView(R.id.tvName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customItemClickListener != null) {
                    customItemClickListener.onItemClickListener(view, helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * For example, "de_DE" gives the R.string.deDE text + " (Deutsch)". Unknown codes fall back to
     * the Chinese entry, and a null code throws NullPointerException. The "ar_SA" entry has no
     * space before its parenthesis and a trailing space after it, unlike the other entries.
     */
    private String getLang(String lang) {
        switch (lang) {
            case "en_US":
                return getCountry(R.string.enUs) + " (English)";
            case "fr_FR":
                return getCountry(R.string.frFR) + " (Fran\u00e7ais)";
            case "zh_CN":
                return getCountry(R.string.zhZH) + " (\u4e2d\u6587)";
            case "de_DE":
                return getCountry(R.string.deDE) + " (Deutsch)";
            case "ja_JP":
                return getCountry(R.string.jpJP) + " (\u65e5\u672c\u8a9e)";
            case "ru_RU":
                return getCountry(R.string.ruRu) + " (\u0440\u0443\u0441\u0441\u043a\u0438\u0439)";
            case "ar_SA":
                return getCountry(R.string.arAR) + "(\u0627\u0644\u0639\u0631\u0628\u064a\u0629) ";
            case "es_ES":
                return getCountry(R.string.spSP) + " (Espa\u00f1ol)";
            case "ko_KR":
                return getCountry(R.string.koKO) + " (\ud55c\uad6d\uc5b4)";
            case "th_TH":
                return getCountry(R.string.thTh) + " (\u0e44\u0e17\u0e22)";
            default:
                return getCountry(R.string.zhZH) + " (\u4e2d\u6587)";
        }
    }

    /**
     * Resolved through current resources, so the part before the parenthesis changes with the app
     * locale while the native name stays fixed.
     */
    private String getCountry(int resId) {
        return mContext.getResources().getString(resId);
    }

    private String getResString(int resId) {
        return mContext.getString(resId);
    }
}

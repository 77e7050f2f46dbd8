/*
 * Shows LanguageModel items as text toggles. A selected item is filled with the accent colour and
 * uses white text. An unselected one gets an accent border and accent text. Each label is a
 * localized language name resolved from the item's code, and a tap reports the row position to the
 * listener.
 */
package com.nordavik.translator.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordavik.translator.R;
import com.nordavik.translator.listener.CustomItemClickListener;
import com.nordavik.translator.model.LanguageModel;

import java.util.List;

public class ChooseLangAdapter extends BaseQuickAdapter<LanguageModel, BaseViewHolder> {


    private CustomItemClickListener customItemClickListener;


    public ChooseLangAdapter(List<LanguageModel> list, CustomItemClickListener customItemClickListener) {

        super(R.layout.item_choose_lang, list);

        this.customItemClickListener = customItemClickListener;


    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageModel item) {

        TextView textView = helper.getView(R.id.tvContent);
        // Each branch resets both the background and the text colour, so a recycled view never
        // keeps the previous item's state.
        if (item.isSelected()) {
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.t4f69a4));
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.t4f69a4_border_shape);
            textView.setTextColor(mContext.getResources().getColor(R.color.t4f69a4));
        }
        textView.setText(getLang(item.getCode()));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check here, so the constructor must be
                // given a non-null listener or a tap throws NullPointerException.
                customItemClickListener.onItemClickListener(view,helper.getLayoutPosition());
            }
        });
    }

    /**
     * Maps a code such as "es_ES" to the R.string.spSP text. Any code not listed, for example
     * "pt_BR", falls back to the zhZH string. A null code throws NullPointerException, because
     * switch on a String calls hashCode.
     */
    private String getLang(String lang) {
        switch (lang) {
            case "en_US":
                return getCountry(R.string.enUs);
            case "fr_FR":
                return getCountry(R.string.frFR);
            case "zh_CN":
                return getCountry(R.string.zhZH);
            case "de_DE":
                return getCountry(R.string.deDE);
            case "ja_JP":
                return getCountry(R.string.jpJP);
            case "ru_RU":
                return getCountry(R.string.ruRu);
            case "ar_SA":
                return getCountry(R.string.arAR);
            case "es_ES":
                return getCountry(R.string.spSP);
            case "ko_KR":
                return getCountry(R.string.koKO);
            case "th_TH":
                return getCountry(R.string.thTh);
            default:
                return getCountry(R.string.zhZH);
        }
    }

    /**
     * Reads the string from the context's current resources, so the label follows the app's active
     * locale.
     */
    private String getCountry(int resId) {
        return mContext.getResources().getString(resId);
    }
}

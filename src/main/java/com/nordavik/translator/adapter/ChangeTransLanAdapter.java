/*
 * Binds the translation-language list. Each BaiduLanModel row shows its display name followed by a
 * country name looked up from its nuance code. A selected row gets a check prefix and the accent
 * colour. Taps on the name are passed to the listener with the row's position; the selection flag
 * is read from the model and never changed here.
 */
package com.nordavik.translator.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordavik.translator.R;
import com.nordavik.translator.constant.LanguageConstant;
import com.nordavik.translator.listener.CustomItemClickListener;
import com.nordavik.translator.model.BaiduLanModel;

import java.util.List;

public class ChangeTransLanAdapter extends BaseQuickAdapter<BaiduLanModel, BaseViewHolder> {

    private CustomItemClickListener customItemClickListener;

    public ChangeTransLanAdapter(List<BaiduLanModel> list, CustomItemClickListener customItemClickListener) {
        super(R.layout.item_change_language, list);
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaiduLanModel item) {
        String countryName = LanguageConstant.getCountryName(mContext, item.getNuance_code());
        // Both branches set the text and the colour because rows are recycled, and a reused row
        // would otherwise keep the previous item's look. A selected row reads "√ " + showName + "
        // (" + countryName + ")".
        if (item.isSelected()) {
            helper.setText(R.id.tvName, "√ " + item.getShowName() + "   (" + countryName + ")");
            helper.setTextColor(R.id.tvName, mContext.getResources().getColor(R.color.t4f69a4));
        } else {
            helper.setTextColor(R.id.tvName, mContext.getResources().getColor(R.color.black));
            helper.setText(R.id.tvName, item.getShowName() + "   (" + countryName + ")");
        }
        // The click listener is set again on every bind and reads getLayoutPosition when tapped,
        // so it reports the row's current position even after items move.
        helper.getView(R.id.tvName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customItemClickListener != null) {
                    customItemClickListener.onItemClickListener(view, helper.getLayoutPosition());
                }
            }
        });
    }

    private String getResString(int resId) {
        return mContext.getString(resId);
    }
}

/*
 * Binds the translation-language popup list. Each row shows the country name looked up from the
 * BaiduLanModel nuance code. The flag icon is shown only on the selected item. Taps on the name
 * pass the row position to the listener if one is set.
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

public class TransLanPopupAdapter extends BaseQuickAdapter<BaiduLanModel, BaseViewHolder> {
    private CustomItemClickListener customItemClickListener;
    public TransLanPopupAdapter(List<BaiduLanModel> list,CustomItemClickListener customItemClickListener) {
        super(R.layout.item_translan_popup, list);
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaiduLanModel item) {
        helper.setText(R.id.tvName, LanguageConstant.getCountryName(mContext, item.getNuance_code()));
        // Visibility is set in both branches, so a recycled row cannot keep a flag that belongs to
        // a different item.
        if (item.isSelected()) {
            helper.setVisible(R.id.ivFlag, true);
        } else {
            helper.setVisible(R.id.ivFlag, false);
        }
        // Only the name view is clickable, not the whole row, and getLayoutPosition is read at tap
        // time so the position stays current.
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

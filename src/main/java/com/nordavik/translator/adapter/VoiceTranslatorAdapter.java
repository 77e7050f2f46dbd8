/*
 * Renders voice translations as chat bubbles. Each TransLateModel's isLeft flag picks the left or
 * the right layout and hides the other with GONE. Both layouts show the original content together
 * with its translation. A tap on the visible bubble passes the row position to the listener, and
 * nothing happens when no listener was given.
 */
package com.nordavik.translator.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordavik.translator.R;
import com.nordavik.translator.listener.CustomItemClickListener;
import com.nordavik.translator.model.TransLateModel;

import java.util.List;

//语音翻译
public class VoiceTranslatorAdapter extends BaseQuickAdapter<TransLateModel, BaseViewHolder> {
    /**
     * May be null; taps on bubbles are then ignored.
     */
    private CustomItemClickListener customItemClickListener;

    public VoiceTranslatorAdapter(List<TransLateModel> list, CustomItemClickListener itemClickListener) {
        super(R.layout.item_translate, list);
        this.customItemClickListener = itemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TransLateModel item) {

        // Both layouts get an explicit visibility on every bind, so a recycled row that last
        // showed a right bubble does not keep it visible when reused for a left one.
        if (item.isLeft()) {
            helper.getView(R.id.layRight).setVisibility(View.GONE);
            helper.getView(R.id.layLeft).setVisibility(View.VISIBLE);
            // tv_chatTrans holds the translated text and tv_chatcontent holds the original. The
            // right side uses the matching ...Right views.
            helper.setText(R.id.tv_chatTrans, item.getTransContent());
            helper.setText(R.id.tv_chatcontent, item.getContent());

            // A listener is attached only to the layout shown for this item. The hidden one may
            // keep a listener from an earlier bind, but GONE views receive no taps.
            helper.getView(R.id.layLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (customItemClickListener != null) {
                        customItemClickListener.onItemClickListener(view, helper.getLayoutPosition());
                    }
                }
            });

        } else {
            helper.getView(R.id.layRight).setVisibility(View.VISIBLE);
            helper.getView(R.id.layLeft).setVisibility(View.GONE);
            helper.setText(R.id.tv_chatTransRight, item.getTransContent());
            helper.setText(R.id.tv_chatcontentRight, item.getContent());

            helper.getView(R.id.layRight).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (customItemClickListener != null) {
                        customItemClickListener.onItemClickListener(view, helper.getLayoutPosition());
                    }
                }
            });
        }
    }
}

/*
 * Shows a confirmation dialog for clearing history, sized to the display width and full height.
 * The OK and cancel buttons each dismiss the dialog and then notify the optional OnItemClick
 * listener. A tap on the root layout dismisses it without notifying anyone.
 */
package com.nordavik.translator.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.nordavik.translator.R;
import com.nordavik.translator.widget.PercentLinearLayout;

/**
 * 清楚转写历史记录
 */
public class ClearTransHistoryDialog extends Dialog {

    /**
     * Optional listener, set through setOnItemClick; when it is null, the buttons just dismiss the
     * dialog.
     */
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public ClearTransHistoryDialog(Context context) {
        // Applies the shareDialog style to the dialog window.
        super(context, R.style.shareDialog);
    }

    protected ClearTransHistoryDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.clear_trans_history);
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The window takes the display's full pixel width and a MATCH_PARENT height, so the root
        // layout spans the whole window.
        lp.width = display.getWidth(); //设置宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);
        Button bt_ok = this.findViewById(R.id.bt_ok);
        Button bt_cancel = this.findViewById(R.id.bt_cancel);
        PercentLinearLayout layRoot = this.findViewById(R.id.layRoot);
        layRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without calling onItemClick, so neither onOkClick nor onCancelClick
                // fires for this tap.
                dismiss();
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the callback sees it
                // already closing.
                dismiss();
                if (onItemClick != null) {
                    onItemClick.onOkClick();
                }
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClick != null) {
                    onItemClick.onCancelClick();
                }
            }
        });
    }

    /**
     * Callbacks for the two buttons; each fires after dismiss.
     */
    public interface OnItemClick {
        abstract public void onOkClick();

        abstract public void onCancelClick();
    }

}

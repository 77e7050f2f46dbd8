/*
 * Shows four options in a dialog styled with shareDialog and reports the tapped one through an
 * OnItemClick callback. Each tap dismisses the dialog first, then calls the listener if one is
 * set.
 */
package com.nordavik.translator.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nordavik.translator.R;

/**
 * Lets the user pick how the device's audio is routed: normal, in call or in communication.
 */
public class SetSppOptionDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null, or set at any time before a tap; with no listener, a tap only dismisses the
     * dialog.
     */
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public SetSppOptionDialog(Context context) {
        super(context, R.style.shareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_spp_option);
        // The dialog itself handles all four clicks, and onClick tells them apart by id.
        findViewById(R.id.tvNormal).setOnClickListener(this);
        findViewById(R.id.tvInCall).setOnClickListener(this);
        findViewById(R.id.tvInCommunication).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means the dialog is already closing when the listener
        // runs.
        dismiss();
        if (onItemClick == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvNormal) {
            onItemClick.onNormalClick();
        } else if (id == R.id.tvInCall) {
            onItemClick.onInCallClick();
        } else if (id == R.id.tvInCommunication) {
            onItemClick.onInCommunicationClick();
        } else {
            onItemClick.onCancelClick();
        }
    }

    public interface OnItemClick {
        void onNormalClick();

        void onInCallClick();

        void onInCommunicationClick();

        void onCancelClick();
    }
}

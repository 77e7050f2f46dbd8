/*
 * Builds a dialog in the shareDialog style from a fixed layout and hands out its title, message
 * and two button views by id. Callers set the texts and click listeners themselves. The title
 * comes back as a plain View.
 */
package com.nordavik.translator.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordavik.translator.R;

/**
 * Dialog with a title, a message and two buttons that the caller labels and wires.
 */
public class DialogSureFalse extends Dialog {

    public DialogSureFalse(Context context) {
        super(context, R.style.shareDialog);
        setContentView(R.layout.dialog_sure_false);
    }

    public View getTitleView() {
        return findViewById(R.id.tvTitle);
    }

    public TextView getContentView() {
        return findViewById(R.id.tvContent);
    }

    public TextView getSureView() {
        return findViewById(R.id.tvSure);
    }

    public TextView getFalseView() {
        return findViewById(R.id.tvFalse);
    }
}

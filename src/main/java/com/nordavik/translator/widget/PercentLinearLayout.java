package com.nordavik.translator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout used as the root of full-screen dialogs.
 */
public class PercentLinearLayout extends LinearLayout {

    /**
     * Only the attribute constructor exists, so it is built from XML.
     */
    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.nordavik.translator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image that pulses while a search runs.
 */
public class RippleImageView extends ImageView {

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

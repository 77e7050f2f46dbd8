/*
 * Scales the image about its centre between normal size and 120 percent, back and forth without
 * end, until the animation is cleared.
 */
package com.nordavik.translator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Image that pulses while a search runs.
 */
public class RippleImageView extends ImageView {

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the pulse: the image grows and shrinks until stopWaveAnimation().
     */
    public void startWaveAnimation() {
        ScaleAnimation wave = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        wave.setDuration(800);
        // With REVERSE, each 800 ms growth is followed by an 800 ms shrink, so one full pulse
        // takes 1.6 s.
        wave.setRepeatCount(Animation.INFINITE);
        wave.setRepeatMode(Animation.REVERSE);
        startAnimation(wave);
    }

    public void stopWaveAnimation() {
        clearAnimation();
    }
}

// Stand-in for the focus frame view of the "mycamera" module (com.example.terry.mycamera.camare):
// a plain view; the app calls none of its own members.
package com.example.terry.mycamera.camare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus frame shown over the camera preview.
 */
public class FocusView extends View {

    public FocusView(Context context) {
        super(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

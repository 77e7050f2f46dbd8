/*
 * Draws a thin gray rectangle outline around the view's bounds, then lets the normal TextView
 * rendering paint the text on top. When either dimension is 5 px or less, nothing is drawn at all,
 * not even the text, because super.onDraw sits inside the size check.
 */
package com.youdao.sdk.ocrdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BorderTextView extends TextView {

    /**
     * Offset taken off the right and bottom edges so those lines fall on the last pixel column and
     * row inside the view; for example, width 100 puts the right line at x=99.
     */
    private int sroke_width = 1;
    
    public BorderTextView(Context context, AttributeSet set) {
        super(context, set);
    }
    
    public BorderTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(getHeight() > 5 && getWidth() > 5) {
            Paint paint = new Paint();  
            paint.setColor(Color.GRAY);  
            canvas.drawLine(0, 0, getWidth() - sroke_width, 0, paint);//上面
            canvas.drawLine(0, 0, 0, getHeight() - sroke_width, paint);//左边
            canvas.drawLine(getWidth() - sroke_width, 0, getWidth() - sroke_width, getHeight() - sroke_width, paint);//右边
            canvas.drawLine(0, getHeight() - sroke_width, getWidth() - sroke_width, getHeight() - sroke_width, paint);//下边
            super.onDraw(canvas);  
        }
    }
}

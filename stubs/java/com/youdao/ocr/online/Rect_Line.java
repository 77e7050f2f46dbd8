// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.Rect_Line: only the members this app calls.
package com.youdao.ocr.online;

import android.graphics.Point;

/**
 * The four corners of a line's box, in picture pixels. The corners are named mirrored left to
 * right, as the app reads them (Ac_Photo_Translator.getResult takes getRightBottom().x as the box's
 * left edge and getLeftBottom().x - getRightBottom().x as its width): the "right" corners lie on
 * the box's left edge, the "left" corners on its right edge.
 */
public class Rect_Line {

    private final Point leftTop;
    private final Point rightTop;
    private final Point rightBottom;
    private final Point leftBottom;

    /** The box from its left, top, right and bottom edges. */
    Rect_Line(int left, int top, int right, int bottom) {
        leftTop = new Point(right, top);
        rightTop = new Point(left, top);
        rightBottom = new Point(left, bottom);
        leftBottom = new Point(right, bottom);
    }

    public Point getLeftTop() {
        return leftTop;
    }

    public Point getRightTop() {
        return rightTop;
    }

    public Point getRightBottom() {
        return rightBottom;
    }

    public Point getLeftBottom() {
        return leftBottom;
    }
}

// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.Rect_Line: only the members this app calls.
package com.youdao.ocr.online;

import android.graphics.Point;

/**
 * The four corners of a line's box, in picture pixels.
 */
public class Rect_Line {

    private final Point leftTop;
    private final Point rightTop;
    private final Point rightBottom;
    private final Point leftBottom;

    /** The box from its left, top, right and bottom edges. */
    Rect_Line(int left, int top, int right, int bottom) {
        leftTop = new Point(left, top);
        rightTop = new Point(right, top);
        rightBottom = new Point(right, bottom);
        leftBottom = new Point(left, bottom);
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

// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.Rect_Line: only the members this app calls,
// with plain constructors and setters for a parser.
package com.youdao.ocr.online;

import android.graphics.Point;

/**
 * The four corners of a line's box, in picture pixels.
 */
public class Rect_Line {

    private Point leftTop;
    private Point rightTop;
    private Point rightBottom;
    private Point leftBottom;

    public Rect_Line() {
    }

    public Rect_Line(Point leftTop, Point rightTop, Point rightBottom, Point leftBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.rightBottom = rightBottom;
        this.leftBottom = leftBottom;
    }

    public Point getLeftTop() {
        return leftTop;
    }

    public void setLeftTop(Point leftTop) {
        this.leftTop = leftTop;
    }

    public Point getRightTop() {
        return rightTop;
    }

    public void setRightTop(Point rightTop) {
        this.rightTop = rightTop;
    }

    public Point getRightBottom() {
        return rightBottom;
    }

    public void setRightBottom(Point rightBottom) {
        this.rightBottom = rightBottom;
    }

    public Point getLeftBottom() {
        return leftBottom;
    }

    public void setLeftBottom(Point leftBottom) {
        this.leftBottom = leftBottom;
    }
}

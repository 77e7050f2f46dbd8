// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.Line_Line: only the members this app calls.
package com.youdao.ocr.online;

/**
 * A line of a TYPE_LINE result: its text and its box in picture pixels.
 */
public class Line_Line {

    private final String text;
    private final Rect_Line boundingBox;

    Line_Line(String text, Rect_Line boundingBox) {
        this.text = text;
        this.boundingBox = boundingBox;
    }

    public String getText() {
        return text;
    }

    /** The line's box. */
    public Rect_Line getBoundingBox() {
        return boundingBox;
    }
}

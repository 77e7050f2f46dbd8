// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.Line_Line: only the members this app calls,
// with plain constructors and setters for a parser.
package com.youdao.ocr.online;

/**
 * A line of a TYPE_LINE result: its text and its box in picture pixels.
 */
public class Line_Line {

    private String text;
    private Rect_Line boundingBox;

    public Line_Line() {
    }

    public Line_Line(String text, Rect_Line boundingBox) {
        this.text = text;
        this.boundingBox = boundingBox;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The line's box. */
    public Rect_Line getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(Rect_Line boundingBox) {
        this.boundingBox = boundingBox;
    }
}

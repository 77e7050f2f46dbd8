// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.Word: only the members this app calls,
// with plain constructors and a setter for a parser.
package com.youdao.ocr.online;

/**
 * A word of a TYPE_TEXT result.
 */
public class Word {

    private String text;

    public Word() {
    }

    public Word(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

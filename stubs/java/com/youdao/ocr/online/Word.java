// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.Word: only the members this app calls.
package com.youdao.ocr.online;

/**
 * A word of a TYPE_TEXT result (the stand-in answers TYPE_LINE only, so none is made).
 */
public class Word {

    private String text;

    public String getText() {
        return text;
    }
}

// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.Line: only the members this app calls.
package com.youdao.ocr.online;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of a TYPE_TEXT result (the stand-in answers TYPE_LINE only, so none is made).
 */
public class Line {

    private final List<Word> words = new ArrayList<>();

    /** The words, in reading order. */
    public List<Word> getWords() {
        return words;
    }
}

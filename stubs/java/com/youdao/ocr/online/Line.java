// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.Line: only the members this app calls,
// with plain constructors and a setter for a parser.
package com.youdao.ocr.online;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of a TYPE_TEXT result.
 */
public class Line {

    private List<Word> words = new ArrayList<>();

    public Line() {
    }

    public Line(List<Word> words) {
        this.words = words;
    }

    /** The words, in reading order. */
    public List<Word> getWords() {
        return words;
    }

    public void setWords(List<Word> words) {
        this.words = words;
    }
}

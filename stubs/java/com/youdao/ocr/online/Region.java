// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.Region: only the members this app calls.
package com.youdao.ocr.online;

import java.util.ArrayList;
import java.util.List;

/**
 * A text region of a TYPE_TEXT result (the stand-in answers TYPE_LINE only, so none is made).
 */
public class Region {

    private final List<Line> lines = new ArrayList<>();

    /** The lines, top to bottom. */
    public List<Line> getLines() {
        return lines;
    }
}

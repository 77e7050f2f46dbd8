// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.Region_Line: only the members this app calls.
package com.youdao.ocr.online;

import java.util.ArrayList;
import java.util.List;

/**
 * A text region of a TYPE_LINE result.
 */
public class Region_Line {

    private final List<Line_Line> lines = new ArrayList<>();

    /** The lines, top to bottom. */
    public List<Line_Line> getLines() {
        return lines;
    }
}

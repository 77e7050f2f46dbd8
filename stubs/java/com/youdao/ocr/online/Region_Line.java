// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.Region_Line: only the members this app calls,
// with plain constructors and a setter for a parser.
package com.youdao.ocr.online;

import java.util.ArrayList;
import java.util.List;

/**
 * A text region of a TYPE_LINE result.
 */
public class Region_Line {

    private List<Line_Line> lines = new ArrayList<>();

    public Region_Line() {
    }

    public Region_Line(List<Line_Line> lines) {
        this.lines = lines;
    }

    /** The lines, top to bottom. */
    public List<Line_Line> getLines() {
        return lines;
    }

    public void setLines(List<Line_Line> lines) {
        this.lines = lines;
    }
}

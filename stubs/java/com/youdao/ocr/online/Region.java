// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.Region: only the members this app calls,
// with plain constructors and a setter for a parser.
package com.youdao.ocr.online;

import java.util.ArrayList;
import java.util.List;

/**
 * A text region of a TYPE_TEXT result.
 */
public class Region {

    private List<Line> lines = new ArrayList<>();

    public Region() {
    }

    public Region(List<Line> lines) {
        this.lines = lines;
    }

    /** The lines, top to bottom. */
    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }
}

// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.OCRResult: only the members this app calls,
// with a plain constructor and setters for a parser.
package com.youdao.ocr.online;

import java.util.ArrayList;
import java.util.List;

/**
 * A recognition result. For TYPE_TEXT the text is in getRegions(), for TYPE_LINE in
 * getRegions_Line().
 */
public class OCRResult {

    private String type;
    private List<Region> regions = new ArrayList<>();
    private List<Region_Line> regions_Line = new ArrayList<>();

    public OCRResult() {
    }

    /** OCRParameters.TYPE_TEXT or TYPE_LINE. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Text regions (TYPE_TEXT results). */
    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    /** Line regions (TYPE_LINE results). */
    public List<Region_Line> getRegions_Line() {
        return regions_Line;
    }

    public void setRegions_Line(List<Region_Line> regions_Line) {
        this.regions_Line = regions_Line;
    }
}

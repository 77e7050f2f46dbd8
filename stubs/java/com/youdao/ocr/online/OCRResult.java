// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.OCRResult: only the members this app calls.
package com.youdao.ocr.online;

import java.util.ArrayList;
import java.util.List;

/**
 * A recognition result. For TYPE_TEXT the text is in getRegions(), for TYPE_LINE in
 * getRegions_Line().
 */
public class OCRResult {

    private final String type;
    private final List<Region> regions = new ArrayList<>();
    private final List<Region_Line> regions_Line = new ArrayList<>();

    OCRResult(String type) {
        this.type = type;
    }

    /** OCRParameters.TYPE_TEXT or TYPE_LINE. */
    public String getType() {
        return type;
    }

    /** Text regions (TYPE_TEXT results). */
    public List<Region> getRegions() {
        return regions;
    }

    /** Line regions (TYPE_LINE results). */
    public List<Region_Line> getRegions_Line() {
        return regions_Line;
    }
}

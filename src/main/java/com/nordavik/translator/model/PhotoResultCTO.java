/*
 * Carries one recognised text line of a photo, its language codes, translation, image path,
 * position in the photo and index, as plain settable fields.
 */
package com.nordavik.translator.model;

/**
 * One recognised line of a photo and its translation; boundingBox is "x,y,w,h" or "".
 */
public class PhotoResultCTO {
    /**
     * seq has a setter but no getter, so it can be written but not read back.
     */
    private int seq;
    private String fromCode;
    private String toCode;
    private String fromText;
    private String toText;
    private String path;
    /**
     * Four comma-separated numbers, x then y then width then height, or an empty string when no
     * box is known; callers must split and check it before drawing.
     */
    private String boundingBox;
    private int index;

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getFromCode() {
        return fromCode;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public String getToCode() {
        return toCode;
    }

    public void setToCode(String toCode) {
        this.toCode = toCode;
    }

    public String getFromText() {
        return fromText;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public String getToText() {
        return toText;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(String boundingBox) {
        this.boundingBox = boundingBox;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

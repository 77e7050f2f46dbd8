// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.OCRParameters: only the members this app calls.
package com.youdao.ocr.online;

/**
 * Settings of one OCR request, made with {@link Builder}.
 */
public class OCRParameters {

    /** Result by lines, with a box per line (read through OCRResult.getRegions_Line). */
    public static final String TYPE_LINE = "10012";
    /** Result by text regions, lines and words (read through OCRResult.getRegions). */
    public static final String TYPE_TEXT = "10011";

    private final int timeout;
    private final String type;
    private final String lanType;

    private OCRParameters(Builder builder) {
        this.timeout = builder.timeout;
        this.type = builder.type;
        this.lanType = builder.lanType;
    }

    /** Request timeout in milliseconds. */
    public int getTimeout() {
        return timeout;
    }

    /** TYPE_LINE or TYPE_TEXT. */
    public String getType() {
        return type;
    }

    /** Language of the text in the picture. */
    public String getLanType() {
        return lanType;
    }

    /** Builds OCRParameters; the type defaults to TYPE_LINE. */
    public static class Builder {

        private int timeout;
        private String type = TYPE_LINE;
        private String lanType;

        /** Name of the calling product; the stand-in does not send it. */
        public Builder source(String source) {
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder lanType(String lanType) {
            this.lanType = lanType;
            return this;
        }

        public OCRParameters build() {
            return new OCRParameters(this);
        }
    }
}

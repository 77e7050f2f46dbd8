// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.OcrErrorCode: only the members this app calls.
package com.youdao.ocr.online;

/**
 * Why a recognition failed.
 */
public enum OcrErrorCode {

    /** A parameter (picture, language, type) is missing or wrong. */
    INVALID_PARAMETER(101),
    /** The request could not be sent or the server did not answer properly. */
    REQUEST_FAILED(201),
    /** The answer could not be parsed, or holds no text. */
    PARSE_FAILED(301);

    private final int code;

    OcrErrorCode(int code) {
        this.code = code;
    }

    /** The numeric code. */
    public int getCode() {
        return code;
    }
}

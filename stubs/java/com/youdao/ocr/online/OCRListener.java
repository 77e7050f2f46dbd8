// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.OCRListener: only the members this app calls.
package com.youdao.ocr.online;

/**
 * Receives the answer to one recognize call, possibly on a background thread.
 */
public interface OCRListener {

    /** Called with the parsed result and the raw answer text. */
    void onResult(OCRResult result, String input);

    /** Called when recognition fails. */
    void onError(OcrErrorCode error);
}

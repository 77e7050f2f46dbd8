// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.ImageOCRecognizer: only the members this app calls.
package com.youdao.ocr.online;

/**
 * Recognises the text in a Base64-encoded picture.
 */
public class ImageOCRecognizer {

    private static ImageOCRecognizer sInstance;

    private OCRParameters parameters;

    private ImageOCRecognizer() {
    }

    /** Returns the recognizer, set to use the given parameters from now on. */
    public static synchronized ImageOCRecognizer getInstance(OCRParameters parameters) {
        if (sInstance == null) {
            sInstance = new ImageOCRecognizer();
        }
        sInstance.parameters = parameters;
        return sInstance;
    }

    /**
     * Recognises the picture (Base64 of its JPEG bytes) on a background thread and answers the
     * listener there.
     */
    public void recognize(final String base64, final OCRListener listener) {
        final OCRParameters params = parameters;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (params == null || base64 == null || base64.isEmpty()) {
                    listener.onError(OcrErrorCode.INVALID_PARAMETER);
                    return;
                }
                // TODO: another developer makes this send the picture to the OCR server and parse the answer.
                listener.onError(OcrErrorCode.REQUEST_FAILED);
            }
        }, "ImageOCRecognizer").start();
    }
}

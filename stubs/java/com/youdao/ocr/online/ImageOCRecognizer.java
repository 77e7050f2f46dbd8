// Stand-in for the Youdao OCR SDK's com.youdao.ocr.online.ImageOCRecognizer: only the members this app calls.
// It talks to the OCR address OCR_URL (the stand-in server's standin.OcrHandler in runs and tests):
//   request  POST, form fields img (the picture's Base64) and langType (a Youdao language code);
//   answer   {"regions":[{"lines":[{"text":"...","box":"left,top,width,height"}]}]}, no text: "regions":[].
package com.youdao.ocr.online;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Recognises the text in a Base64-encoded picture.
 */
public class ImageOCRecognizer {

    /** Address of the OCR service (a setting). */
    public static String OCR_URL = "https://openapi.youdao.com/ocrapi";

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
     * listener there: onResult with the lines found, onError when the request fails
     * (REQUEST_FAILED), the answer is not understood or holds no text (PARSE_FAILED).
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
                String answer;
                try {
                    answer = post(params, base64);
                } catch (IOException e) {
                    listener.onError(OcrErrorCode.REQUEST_FAILED);
                    return;
                }
                OCRResult result = new OCRResult(params.getType());
                try {
                    JSONArray regions = new JSONObject(answer).getJSONArray("regions");
                    for (int i = 0; i < regions.length(); i++) {
                        Region_Line region = new Region_Line();
                        JSONArray lines = regions.getJSONObject(i).getJSONArray("lines");
                        for (int j = 0; j < lines.length(); j++) {
                            String[] box = lines.getJSONObject(j).getString("box").split(",");
                            int left = Integer.parseInt(box[0]);
                            int top = Integer.parseInt(box[1]);
                            Rect_Line rect = new Rect_Line(left, top, left + Integer.parseInt(box[2]), top + Integer.parseInt(box[3]));
                            region.getLines().add(new Line_Line(lines.getJSONObject(j).getString("text"), rect));
                        }
                        result.getRegions_Line().add(region);
                    }
                } catch (JSONException | RuntimeException e) {
                    listener.onError(OcrErrorCode.PARSE_FAILED);
                    return;
                }
                if (result.getRegions_Line().isEmpty()) {
                    listener.onError(OcrErrorCode.PARSE_FAILED);
                    return;
                }
                listener.onResult(result, answer);
            }
        }, "ImageOCRecognizer").start();
    }

    private static String post(OCRParameters params, String base64) throws IOException {
        String form = "img=" + URLEncoder.encode(base64, "UTF-8")
                + "&langType=" + URLEncoder.encode(params.getLanType() == null ? "" : params.getLanType(), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(OCR_URL).openConnection();
        try {
            connection.setConnectTimeout(params.getTimeout());
            connection.setReadTimeout(params.getTimeout());
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException("OCR answered " + connection.getResponseCode());
            }
            return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } finally {
            connection.disconnect();
        }
    }
}

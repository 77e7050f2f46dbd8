/*
 * Sends one text to the Microsoft Translator v3 translate endpoint and returns the first
 * translation, or null on any failure. The body is a one-element JSON array, and the reply is
 * walked as array, first object, "translations", first object, "text". The call blocks on network
 * I/O, so TransMain runs it from a background task.
 */
package com.nordavik.translator.http;

import com.nordavik.translator.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtil {
    /**
     * 微软翻译服务地址
     */
    public static String hostV3 = "https://api.cognitive.microsofttranslator.com/translate?api-version=3.0";
    /**
     * Sent as the Ocp-Apim-Subscription-Key header on every request.
     */
    static String subscriptionKey = "YOUR_SUBSCRIPTION_KEY";

    /**
     * 微软服务
     * @param content 待翻译文本
     * @param fromLan 源语言
     * @param toLan 目标语言
     * @return 翻译结果，失败时为 null
     */
    public static String getMicrosoftV3TransResult(String content, String fromLan, String toLan) {
        // Declared outside the try so the finally block can disconnect on success, early return or
        // exception alike.
        HttpURLConnection connection = null;
        try {
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("Text",content);
            JSONArray body = new JSONArray();
            body.put(bodyJson);

            // Language codes are appended as given, e.g. from=en, to=de gives
            // "...api-version=3.0&from=en&to=de".
            URL url = new URL(hostV3+"&from="+fromLan+"&to="+toLan);
            connection = (HttpURLConnection) url.openConnection();
            // Connecting is limited to 5000 ms, waiting for the reply to 10000 ms.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type","application/json; charset=UTF-8");
            connection.setRequestProperty("Ocp-Apim-Subscription-Key",subscriptionKey);
            connection.setDoOutput(true);//允许输出流
            connection.setDoInput(true);//允许输入流
            connection.setRequestMethod("POST");//以POST方式提交
            // The body must be written before getResponseCode, which sends the request.
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.toString().getBytes("UTF-8"));
            outputStream.close();

            int responseCode = connection.getResponseCode();
            // Any status other than 200 gives null, and the error body is never read.
            if(responseCode != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The whole reply is buffered in 1 KB chunks before decoding, so UTF-8 characters
            // split across chunk borders still decode correctly.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            String jsonStr = bos.toString("UTF-8");
            inputStream.close();
            // An empty array or a missing key throws here, and the catch turns that into null.
            JSONArray jsonArray = new JSONArray(jsonStr);
            JSONObject transRes = (JSONObject)jsonArray.get(0);
            JSONArray transArray = transRes.getJSONArray("translations");
            JSONObject result = (JSONObject)transArray.get(0);
            return result.getString("text");
        }catch (Exception e) {
            LogUtils.e("getMicrosoftTransResult",e.getMessage());
            return null;
        } finally {
            // Errors from disconnect are ignored so they cannot replace the return value.
            if(null != connection) {
                try {
                    connection.disconnect();
                }catch (Exception e) { }
            }
        }
    }
}

/*
 * Each call builds a fresh salt and signature, posts them as a URL-encoded form and reads the
 * whole reply; an error_code reply is logged and turned into null, while network and JSON failures
 * reach the caller as exceptions.
 */
package com.nordavik.translator.http;

import com.nordavik.translator.utils.LogUtils;

import org.json.JSONObject;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Scanner;

/**
 * Client of the Baidu general translation API: sends appid, q, from, to, salt and the MD5 sign of
 * appid+q+salt+key; blocks, so call it off the main thread.
 */
public class TransApi {
    /**
     * 百度翻译服务地址
     */
    public static String TRANS_API_HOST = "https://fanyi-api.baidu.com/api/trans/vip/translate";

    private String appid;
    private String securityKey;

    public TransApi(String appId, String securityKey) {
        this.appid = appId;
        this.securityKey = securityKey;
    }

    /**
     * Returns the service's JSON answer ({"from","to","trans_result":[{"src","dst"}]}), or null
     * when it answers with an error_code.
     */
    public String getTransResult(String query, String from, String to) throws Exception {
        // Milliseconds since the epoch serve as salt, so two calls in the same millisecond share
        // one.
        String salt = String.valueOf(System.currentTimeMillis());
        byte[] md5 = MessageDigest.getInstance("MD5").digest((appid + query + salt + securityKey).getBytes("UTF-8"));
        // Hex of the digest padded to 32 digits: BigInteger drops leading zero bytes, so a digest
        // starting 0x0a would otherwise give 31 digits and a wrong sign.
        String sign = String.format("%032x", new BigInteger(1, md5));
        // Only q is URL-encoded; the sign covers the raw query, not its encoded form.
        String params = "q=" + URLEncoder.encode(query, "UTF-8") + "&from=" + from + "&to=" + to
                + "&appid=" + appid + "&salt=" + salt + "&sign=" + sign;

        HttpURLConnection connection = (HttpURLConnection) new URL(TRANS_API_HOST).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
            // Scanner with the \A delimiter returns the whole stream as one token.
            String answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            if (new JSONObject(answer).has("error_code")) {
                LogUtils.e("TransApi.getTransResult", answer);
                return null;
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }
}

package com.nordavik.translator.http;

/**
 * Client of the Baidu general translation API.
 */
public class TransApi {
    private String appid;
    private String securityKey;

    public TransApi(String appId, String securityKey) {
        this.appid = appId;
        this.securityKey = securityKey;
    }

    public String getTransResult(String query, String from, String to) {
        return null;
    }
}

/*
 * Receives a translated string, or null when translation failed.
 */
package com.nordavik.translator.http;

public interface TransCallBack {
    void onSuccess(String content);
}

// Stand-in for the Youdao SDK's com.youdao.sdk.app.EncryptHelper: only the members this app calls.
package com.youdao.sdk.app;

import android.util.Base64;

/**
 * Encoding helpers.
 */
public final class EncryptHelper {

    private EncryptHelper() {
    }

    /** Encodes the bytes as Base64 on one line (no line breaks). */
    public static String getBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

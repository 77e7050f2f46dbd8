package com.youdao.sdk.ocrdemo;

import android.net.Uri;

/**
 * One recognised picture: where it is and the text read from it.
 */
public class ShibieEntivity {
    /**
     * Set only by the constructor, as there are no setters.
     */
    private Uri uri;
    private String text;

    public ShibieEntivity(Uri uri, String text) {
        this.uri = uri;
        this.text = text;
    }

    public Uri getUri() {
        return uri;
    }

    public String getText() {
        return text;
    }
}

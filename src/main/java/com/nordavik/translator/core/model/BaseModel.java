package com.nordavik.translator.core.model;

/**
 * Reply of the app backend to a single-model request; resultCode 1 means success.
 */
public class BaseModel {
    /**
     * Because this is an int, a reply without resultCode reads as 0, which is not success.
     */
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }
}

package com.nordavik.translator.core.model;

import java.util.List;

/**
 * Reply of the app backend to a list request; resultCode 1 means success.
 */
public class BaseListModel<T> {
    private int resultCode;
    private String resultMessage;
    private List<T> data;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public String toString() {
        // This prints the whole data list, so a long list makes a long log line.
        return "BaseListModel{resultCode=" + resultCode + ", resultMessage='" + resultMessage + "', data=" + data + "}";
    }
}

package com.nordavik.translator.model;

/**
 * One entry of the backend's system config list.
 */
public class SysConfigVo {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

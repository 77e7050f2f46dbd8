package com.nordavik.translator.model;

import java.io.Serializable;

/**
 * The signed-in user; the app always uses uid 1.
 */
public class LoginModel implements Serializable {
    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}

package com.nordavik.translator.constant;

/**
 * Addresses of the app backend. Each is a setting: a run may point it at another machine before
 * the first request.
 */
public class UrlCenter {
    public static String HOST = "https://api.nordavik.com/";
    /**
     * The derived addresses are built from HOST once, at class load. A later change to HOST does
     * not reach them, so each one must be set itself.
     */
    public static String GETSYSTEMCONFIGLIST = HOST + "app/system/getSystemConfigList";
    public static String CHECKUPDATE = HOST + "app/system/checkUpdate";
    public static String CHECKDEVICE = HOST + "app/device/check";
    /** Root address of the Google Cloud Vision service (photo OCR). */
    public static String GOOGLE_VISION_ROOT_URL = "https://vision.googleapis.com/";
}

package com.nordavik.translator.constant;

import java.util.List;

/**
 * Values shared between the speech recogniser and the voice screen, and the user guide pages.
 */
public class Constant {
    /**
     * Partial text of the recognition in progress.
     */
    public static String ASR_CONTENT = "";
    /**
     * Loudness of the recognition in progress, on the scale named by ASR_TYPE.
     */
    public static float ASR_VOICE_VALUE = 0;
    /**
     * Which loudness scale ASR_VOICE_VALUE uses ("nuance", "lingyun", "baidu", "keda", "microsoft").
     */
    public static String ASR_TYPE = "";

    public static List<Object> getUsertGuidesZh() {
        return new java.util.ArrayList<>();
    }

    public static List<Object> getUsertGuidesEn() {
        return new java.util.ArrayList<>();
    }
}

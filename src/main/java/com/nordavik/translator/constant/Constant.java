package com.nordavik.translator.constant;

import com.nordavik.translator.R;

import java.util.Arrays;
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

    /**
     * The user guide pages in Chinese, as drawable ids.
     */
    public static List<Object> getUsertGuidesZh() {
        // Arrays.asList gives a fixed-size list, so callers may replace pages but never add or
        // remove them. The list order is the page order.
        return Arrays.<Object>asList(R.drawable.guide_zh_1, R.drawable.guide_zh_2, R.drawable.guide_zh_3);
    }

    /**
     * The user guide pages in English, as drawable ids.
     */
    public static List<Object> getUsertGuidesEn() {
        return Arrays.<Object>asList(R.drawable.guide_en_1, R.drawable.guide_en_2, R.drawable.guide_en_3);
    }
}

/*
 * Lists OCR recognition languages, each pairing a Chinese display label with a short language code
 * string, grouped into single-line, multi-line and per-language entries.
 */
package com.youdao.sdk.ocrdemo;

/**
 * 文字识别语言
 */
public enum RecognizeLanguage {

    // 单行文字识别语言列表
    LINE_AUTO("自动", "auto"),
    /**
     * Codes repeat across constants: zh-en here and in TEXT_CHINESE_ENGLISH, en in TEXT_Vietnamese
     * and LINE_EN, and hi in LINE_FRENCH and LINE_HI. A lookup by code therefore cannot return a
     * unique constant.
     */
    LINE_CHINESE_ENGLISH("中英繁", "zh-en"),
    LINE_ENGLISH("日韩", "ja-ko"),
    LINE_KOREAN("拉丁语系", "la-all"),
    LINE_FRENCH("印地", "hi"),

    // 多行文字识别语言列表
    TEXT_CHINESE_ENGLISH("中英混合", "zh-en"),
    TEXT_Vietnamese("英文", "en"),

    LINE_ZH_CHS("简体中文", "zh-CHS"),
    LINE_ZH_CHT("繁体中文", "zh-CHT"),
    LINE_EN("英文", "en"),
    LINE_JA("日文", "ja"),
    LINE_KO("韩文", "ko"),
    LINE_FR("法文", "fr"),
    LINE_ES("西班牙文", "es"),
    LINE_PT("葡萄牙文", "pt"),
    LINE_RU("俄文", "ru"),
    LINE_DE("德文", "de"),
    LINE_IT("意大利文", "it"),
    LINE_ID("印度尼西亚文", "id"),
    LINE_VI("越南文", "vi"),
    LINE_RO("罗马尼亚文", "ro"),
    LINE_PL("波兰文", "pl"),
    LINE_NL("荷兰文", "nl"),
    LINE_NO("挪威文", "no"),
    LINE_DA("丹麦文", "da"),
    LINE_HI("印地文", "hi"),
    LINE_LA("拉丁文", "la"),
    LINE_TR("土耳其文", "tr"),
    LINE_BN("孟加拉文", "bn"),
    LINE_MN("蒙古文", "mn"),
    LINE_NE("尼泊尔文", "ne"),
    LINE_MS("马来文", "ms"),
    LINE_AR("阿拉伯文", "ar");


    private final String name;
    private final String code;

    RecognizeLanguage(String name, String code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Returns the Chinese label, not the constant identifier that the built-in name() gives.
     */
    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}

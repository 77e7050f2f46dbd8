/*
 * Describes one language row of the table, carrying the codes other services use for it plus two
 * mutable fields, name and selected, that callers can change after loading.
 */
package com.nordavik.translator.model;

/**
 * One language of the translation table (LanguageConstant.JSON_TRANSLATION), with its codes for each service.
 */
public class BaiduLanModel {
    /**
     * A code such as "eng-USA": language part, a hyphen, then an alpha-3 country, as
     * LanguageConstant.getCountryName reads it.
     */
    private String nuance_code;
    private String name;
    private String showName;
    private String baiduCode;
    private String microsoft_translator_code;
    private String youdao_ocr_code;
    private boolean keda_canPalySound;
    /**
     * Changed only through setSelected; defaults to false.
     */
    private boolean selected;

    public String getNuance_code() {
        return nuance_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        return showName;
    }

    public String getBaiduCode() {
        return baiduCode;
    }

    public String getMicrosoft_translator_code() {
        return microsoft_translator_code;
    }

    public String getYoudao_ocr_code() {
        return youdao_ocr_code;
    }

    public boolean getKeda_canPalySound() {
        return keda_canPalySound;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.nordavik.translator.model;

/**
 * One language of the translation table (LanguageConstant.JSON_TRANSLATION), with its codes for each service.
 */
public class BaiduLanModel {
    private String nuance_code;
    private String name;
    private String showName;
    private String baiduCode;
    private String microsoft_translator_code;
    private String youdao_ocr_code;
    private boolean keda_canPalySound;
    private boolean selected;

    public String getNuance_code() {
        return nuance_code;
    }

    public void setNuance_code(String nuance_code) {
        this.nuance_code = nuance_code;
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

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getBaiduCode() {
        return baiduCode;
    }

    public void setBaiduCode(String baiduCode) {
        this.baiduCode = baiduCode;
    }

    public String getMicrosoft_translator_code() {
        return microsoft_translator_code;
    }

    public void setMicrosoft_translator_code(String microsoft_translator_code) {
        this.microsoft_translator_code = microsoft_translator_code;
    }

    public String getYoudao_ocr_code() {
        return youdao_ocr_code;
    }

    public void setYoudao_ocr_code(String youdao_ocr_code) {
        this.youdao_ocr_code = youdao_ocr_code;
    }

    public boolean getKeda_canPalySound() {
        return keda_canPalySound;
    }

    public void setKeda_canPalySound(boolean keda_canPalySound) {
        this.keda_canPalySound = keda_canPalySound;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

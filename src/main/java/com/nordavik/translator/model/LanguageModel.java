package com.nordavik.translator.model;

/**
 * An app display language (locale code such as "en_US") and whether it is the chosen one.
 */
public class LanguageModel {
    private String code;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Records one voice translation. DeviceService.translate fills content, transContent, left and
 * language, then stores the model in the history; autoPlay reads language to choose the voice and
 * transId to choose between speaking directly and a cached audio file. Serializable lets it travel
 * as the transLateModel extra of ACTION_TRANS_ADD.
 */
package com.nordavik.translator.model;

import java.io.Serializable;

/**
 * One translation in the voice history: what was said, its translation and how to speak it.
 */
public class TransLateModel implements Serializable {
    /**
     * When null, autoPlay speaks transContent directly; otherwise it names the cached file
     * tts/<transId>.mp3, synthesised once and replayed afterwards.
     */
    private String transId;
    private String fromUser;
    private String content;
    private String transContent;
    /**
     * True for side A, translated source to target; false for side B, target to source.
     */
    private boolean left;
    private boolean keda;
    private boolean lingYun;
    /**
     * The nuance code of transContent's language, such as "eng-USA", turned into a Locale before
     * speaking.
     */
    private String language;
    private String keda_PalyName;
    private String tts_man_capkey;
    private String tts_female_capkey;

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTransContent() {
        return transContent;
    }

    public void setTransContent(String transContent) {
        this.transContent = transContent;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public boolean isKeda() {
        return keda;
    }

    public void setKeda(boolean keda) {
        this.keda = keda;
    }

    public boolean isLingYun() {
        return lingYun;
    }

    public void setLingYun(boolean lingYun) {
        this.lingYun = lingYun;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getKeda_PalyName() {
        return keda_PalyName;
    }

    public void setKeda_PalyName(String keda_PalyName) {
        this.keda_PalyName = keda_PalyName;
    }

    public String getTts_man_capkey() {
        return tts_man_capkey;
    }

    public void setTts_man_capkey(String tts_man_capkey) {
        this.tts_man_capkey = tts_man_capkey;
    }

    public String getTts_female_capkey() {
        return tts_female_capkey;
    }

    public void setTts_female_capkey(String tts_female_capkey) {
        this.tts_female_capkey = tts_female_capkey;
    }
}

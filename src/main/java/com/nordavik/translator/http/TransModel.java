/*
 * Holds the parsed Baidu reply; only the list of results and each result's dst, the translated
 * text of one source segment, can be read.
 */
package com.nordavik.translator.http;

import java.util.List;

/**
 * Answer of the Baidu general translation API: {"from","to","trans_result":[{"src","dst"}]}.
 */
public class TransModel {
    private String from;
    private String to;
    private List<TransResult> trans_result;

    public List<TransResult> getTrans_result() {
        return trans_result;
    }

    public static class TransResult {
        private String src;
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}

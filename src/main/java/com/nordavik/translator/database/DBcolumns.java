/*
 * Holds the table and column names shared by DBHelper's CREATE statements, the DAOs' ContentValues
 * keys and their cursor lookups. One constant per column keeps all three in step.
 */
package com.nordavik.translator.database;

public class DBcolumns {
    //表
    public static final String TABLE_TRANS = "table_trans";
    //字段
    public static final String TRANS_ID = "trans_id";
    /**
     * The column is declared text while TransDao.insert puts an integer uid into it. SQLite's text
     * affinity stores it as text, so queries must compare it with a string such as "1".
     */
    public static final String TRANS_FROM = "trans_from";
    public static final String TRANS_CONTENT = "content";
    public static final String TRANS_TRANSCONTENT = "transContent";
    /**
     * Booleans are stored as 0 or 1 and read back as true for any non-zero value.
     */
    public static final String TRANS_ISLEFT = "isLeft";
    public static final String TRANS_ISKEDA = "isKeda";
    public static final String TRANS_ISLINGYUN = "isLingYun";
    public static final String TRANS_LANGUAGE = "language";
    public static final String TRANS_KEDA_PALYNAME = "keda_PalyName";
    public static final String TRANS_TTS_MAN_CAPKEY = "tts_man_capkey";
    public static final String TRANS_TTS_FEMALE_CAPKEY = "tts_female_capkey";

    //表
    public static final String TABLE_IMAGE_OCR = "table_image_ocr";
    //字段
    public static final String OCR_ID = "ocr_id";
    public static final String OCR_FROM_CODE = "ocr_from_code";
    public static final String OCR_TO_CODE = "ocr_to_code";
    public static final String OCR_FROM_TEXT = "ocr_from_text";
    public static final String OCR_TO_TEXT = "ocr_to_text";
    public static final String OCR_PATH = "ocr_path";//存储路径
    public static final String OCR_BOUNDINGBOX = "ocr_boundingbox";
    /**
     * Position of a result within one image; queryList orders by it.
     */
    public static final String OCR_INDEX = "ocr_index";//顺序


}

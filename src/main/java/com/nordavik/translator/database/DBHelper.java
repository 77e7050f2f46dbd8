/*
 * Opens the app's SQLite database and creates its tables. onCreate makes the translation-history
 * table inside a transaction when the database file is first created. The OCR table is made on
 * demand by notExistsCreate, which ImageOcrDao calls each time it is constructed. getInstance
 * keeps one shared helper that both DAOs open through, and getSQLiteDatabase caches the writable
 * database from that instance. executeSQLs and the private onUpgrade overload run a raw-resource
 * SQL script inside one transaction, and create or upgrade failures are rethrown as
 * RuntimeException.
 */
package com.nordavik.translator.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nordavik.translator.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBHelper extends SQLiteOpenHelper {


    /**
     * Name of the database file. Changing it makes the helper open a new, empty database instead
     * of the existing one.
     */
    private static final String DB_NAME = "translator_db";
    private static final String TAG = DBHelper.class.getName();
    /**
     * Passed to SQLiteOpenHelper. Raising it makes the framework call onUpgrade(db, old, new) on
     * the next open; a stored version higher than this triggers onDowngrade, which by default
     * throws.
     */
    private static final int DB_VERSION = 1;
    /**
     * Shared helper built by getInstance. The public constructors do not touch it and create
     * separate helpers.
     */
    private static DBHelper mInstance = null;
    private Context context;
    /**
     * Writable database cached by getSQLiteDatabase; it is assigned nowhere else.
     */
    private SQLiteDatabase sqliteDatabase;


    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Lets a caller pick the version. For example, 2 against a version-1 file makes the framework
     * call onUpgrade with 1 and 2.
     */
    public DBHelper(Context context, int version) {
        super(context, DB_NAME, null, version);
        this.context = context;
    }

    /**
     * synchronized so two threads calling at once cannot each build a helper. Only the first
     * context passed is kept; later calls with other contexts get the same instance.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBHelper(context);
        }
        return mInstance;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        if (sqliteDatabase == null) {
            // Reads through mInstance, not this, so getInstance must have run before this is
            // called.
            sqliteDatabase = mInstance.getWritableDatabase();
        }
        return sqliteDatabase;
    }


    /**
     * Runs only when the database file does not exist yet, and creates only table_trans.
     * table_image_ocr is left to notExistsCreate.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, ">>创建数据库 onCreate.");
        try {
            db.beginTransaction();
            //创建 表
            //翻译表
            String sql_trans = "Create table IF NOT EXISTS " + DBcolumns.TABLE_TRANS
                    + "(trans_id integer primary key autoincrement,"
                    + DBcolumns.TRANS_FROM + " text,"
                    + DBcolumns.TRANS_CONTENT + " text,"
                    + DBcolumns.TRANS_TRANSCONTENT + " text,"
                    + DBcolumns.TRANS_ISLEFT + " integer,"
                    + DBcolumns.TRANS_ISKEDA + " integer,"
                    + DBcolumns.TRANS_ISLINGYUN + " integer,"
                    + DBcolumns.TRANS_LANGUAGE + " text,"
                    + DBcolumns.TRANS_KEDA_PALYNAME + " text,"
                    + DBcolumns.TRANS_TTS_MAN_CAPKEY + " text,"
                    + DBcolumns.TRANS_TTS_FEMALE_CAPKEY + " text"
                    + ");";
            db.execSQL(sql_trans);
            // Without this mark, endTransaction in the finally block rolls the CREATE back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString(), e);
            // Rethrown so opening the database fails, rather than returning a database without its
            // table.
            throw new RuntimeException("Database create error! Please contact the support or developer.", e);
        } finally {
            db.endTransaction();
        }
    }

    //自定义
    public void notExistsCreate(SQLiteDatabase db, String table) {

        // Only TABLE_IMAGE_OCR is handled; any other name does nothing. IF NOT EXISTS makes
        // repeated calls harmless, which matters because every ImageOcrDao constructor calls this.
        if (DBcolumns.TABLE_IMAGE_OCR.equals(table)) {
            //创建 表
            //图片识别表
            StringBuffer sb = new StringBuffer();
            sb.append("Create table IF NOT EXISTS ");
            sb.append(DBcolumns.TABLE_IMAGE_OCR);
            sb.append("(");
            sb.append(DBcolumns.OCR_ID + " integer primary key autoincrement,");
            sb.append(DBcolumns.OCR_FROM_CODE + " text,");
            sb.append(DBcolumns.OCR_TO_CODE + " text,");
            sb.append(DBcolumns.OCR_FROM_TEXT + " text,");
            sb.append(DBcolumns.OCR_TO_TEXT + " text,");
            sb.append(DBcolumns.OCR_PATH + " text,");
            sb.append(DBcolumns.OCR_BOUNDINGBOX + " text,");
            // The last column has no trailing comma, so a column appended after it needs a comma
            // added here.
            sb.append(DBcolumns.OCR_INDEX + " integer");
            sb.append(");");
            String sql_orc = sb.toString();
            try {
                db.beginTransaction();
                db.execSQL(sql_orc);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtils.e(TAG, "sql_orc:" + sql_orc);
                LogUtils.e(TAG, e.toString(), e);
                // Same policy as onCreate: a failed create stops the caller instead of letting
                // later queries hit a missing table.
                throw new RuntimeException("Database create error! Please contact the support or developer.", e);
            } finally {
                db.endTransaction();
            }
        }
    }


    /**
     * Reads a raw resource line by line and skips lines starting with //, -- or #. It joins the
     * remaining lines until one ends with ';', then runs that block as one statement; for example,
     * the lines "CREATE TABLE t(" and "a text);" become one execSQL. A failing statement is only
     * logged and the script continues. Indented comment lines are not skipped, and a ';' followed
     * by trailing spaces does not end a statement.
     */
    private void executeSQLs(SQLiteDatabase db, int xmlResId) throws IOException {
        InputStream xmlInputStream = context.getResources().openRawResource(xmlResId);
        InputStreamReader inputReader = new InputStreamReader(xmlInputStream, "UTF-8");
        BufferedReader bufReader = new BufferedReader(inputReader);
        String line = "";
        StringBuffer sql = new StringBuffer();
        while ((line = bufReader.readLine()) != null) {
            if (line.startsWith("//") || line.startsWith("--") || line.startsWith("#"))
                continue;
            if (!line.endsWith(";")) {
                sql.append(line);
                sql.append('\n');
            } else {
                sql.append(line);
                sql.append('\n');
                Log.d(TAG, "执行SQL脚本 >>>>>>>>>" + sql.toString());
                try {
                    db.execSQL(sql.toString());
                } catch (Exception e) {
                    LogUtils.e(TAG, sql.toString(), e);
                }
                // Fresh buffer, so the next statement does not carry the text of the one just run.
                sql = new StringBuffer();

            }
        }
        bufReader.close();
        inputReader.close();
        xmlInputStream.close();
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //升级数据库框架
    private void onUpgrade(SQLiteDatabase db, int xmlResId) {
        // Runs the whole script in one transaction. Statement errors are swallowed inside
        // executeSQLs, so only a read error or a missing resource reaches the catch and rolls
        // everything back.
        try {
            Log.d(TAG, "数据库升级 >> onUpgrade. Upgrading database from version ");
            db.beginTransaction();
            executeSQLs(db, xmlResId);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, "数据库升级失败>>>>>>>>>onUpgrade", e);
            throw new RuntimeException("Database upgrade error! Please contact the support or developer.", e);
        } finally {
            db.endTransaction();
        }

    }
}

/*
 * Stores and reads OCR results for images in table_image_ocr. Each constructor opens the shared
 * writable database through DBHelper and makes sure the table exists before any query runs. insert
 * writes one PhotoResultCTO row and returns the highest ocr_id as its id. queryList reads back the
 * rows for one language pair and image path in ascending ocr_index. The delete methods remove
 * every row or one row by id.
 */
package com.nordavik.translator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordavik.translator.model.PhotoResultCTO;
import com.nordavik.translator.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageOcrDao {

    private SQLiteDatabase db;
    Context context;

    public ImageOcrDao(Context context) {
        this.context = context;
        // SQLiteOpenHelper returns the same open database on each call, so this db is the one
        // TransDao also uses.
        db = DBHelper.getInstance(context).getWritableDatabase();
        // Must follow the open: onCreate does not create this table, so without this call queries
        // fail with "no such table".
        DBHelper.getInstance(context).notExistsCreate(db, DBcolumns.TABLE_IMAGE_OCR);
    }

    /**
     * The version argument is ignored; this behaves exactly like the one-argument constructor.
     */
    public ImageOcrDao(Context context, int version) {
        this.context = context;
        db = DBHelper.getInstance(context).getWritableDatabase();
        DBHelper.getInstance(context).notExistsCreate(db, DBcolumns.TABLE_IMAGE_OCR);
    }

    private boolean checkColumnExists(SQLiteDatabase db, String tableName
            , String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Finds the table in sqlite_master and looks for columnName anywhere in its stored
            // CREATE text with LIKE. A substring therefore also counts: "ocr_path" is found in a
            // table that has only "ocr_path_old". A query error gives false.
            cursor = db.rawQuery(
                    "select 1 from sqlite_master where name = ? and sql like ?"
                    , new String[]{tableName, "%" + columnName + "%"});
            if (null != cursor && cursor.moveToFirst()) {
                result = true;
            }

        } catch (Exception e) {
            LogUtils.e("ContentValues", "checkColumnExists..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    //自定义
    public void notExistsCreateColumn(SQLiteDatabase db, String sql) {
        // Runs caller-supplied SQL in its own transaction. Errors are logged and swallowed, so the
        // caller cannot tell whether the statement took effect.
        try {
            db.beginTransaction();

            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e("ContentValues", e.toString(), e);
        } finally {
            db.endTransaction();
        }
    }


    //插入数据
    public int insert(PhotoResultCTO photoResultBean) {
        ContentValues values = new ContentValues();
        values.put(DBcolumns.OCR_FROM_CODE, photoResultBean.getFromCode());
        values.put(DBcolumns.OCR_TO_CODE, photoResultBean.getToCode());
        values.put(DBcolumns.OCR_FROM_TEXT, photoResultBean.getFromText());
        values.put(DBcolumns.OCR_TO_TEXT, photoResultBean.getToText());
        values.put(DBcolumns.OCR_PATH, photoResultBean.getPath());
        values.put(DBcolumns.OCR_BOUNDINGBOX, photoResultBean.getBoundingBox());
        values.put(DBcolumns.OCR_INDEX, photoResultBean.getIndex());
        db.insert(DBcolumns.TABLE_IMAGE_OCR, null, values);
        // Returns the largest ocr_id in the table, not the rowid that db.insert reports. If the
        // insert fails, db.insert returns -1 without throwing, so this returns the previous row's
        // id, or -1 for an empty table.
        return queryTheLastMsgId();
    }


    /**
     * 查询识别结果
     *
     * @param fromCode 源语言代码
     * @param toCode   目标语言代码
     * @param path     图片存储路径
     * @return 识别结果列表
     */
    public List<PhotoResultCTO> queryList(String fromCode, String toCode, String path) {
        List<PhotoResultCTO> photoResultBeanArrayList = new ArrayList<>();
        // The SQL sorts by ocr_index descending, and each row is then added at the front of the
        // list, so the result is ascending. For example, indexes 2, 1, 0 from the cursor become a
        // list 0, 1, 2.
        String sql = "select * from table_image_ocr where ocr_from_code=? and ocr_to_code=?  and  ocr_path=?   order by ocr_index" + " desc ";
        String whereArgs[] = {fromCode, toCode, path};
        Cursor cursor = db.rawQuery(sql, whereArgs);
        while (cursor.moveToNext()) {
            PhotoResultCTO photoResultBean = new PhotoResultCTO();
            photoResultBean.setSeq(cursor.getInt(cursor.getColumnIndex(DBcolumns.OCR_ID)));
            photoResultBean.setFromCode(cursor.getString(cursor.getColumnIndex(DBcolumns.OCR_FROM_CODE)));
            photoResultBean.setToCode(cursor.getString(cursor.getColumnIndex(DBcolumns.OCR_TO_CODE)));
            photoResultBean.setFromText(cursor.getString(cursor.getColumnIndex(DBcolumns.OCR_FROM_TEXT)));
            photoResultBean.setToText(cursor.getString(cursor.getColumnIndex(DBcolumns.OCR_TO_TEXT)));
            photoResultBean.setPath(cursor.getString(cursor.getColumnIndex(DBcolumns.OCR_PATH)));
            photoResultBean.setBoundingBox(cursor.getString(cursor.getColumnIndex(DBcolumns.OCR_BOUNDINGBOX)));
            photoResultBean.setIndex(cursor.getInt(cursor.getColumnIndex(DBcolumns.OCR_INDEX)));
            photoResultBeanArrayList.add(0, photoResultBean);
        }
        cursor.close();
        return photoResultBeanArrayList;
    }


    /**
     * 删除表数据
     */
    public void deleteTableData() {
        db.delete(DBcolumns.TABLE_IMAGE_OCR, null, null);
        try {
            db.beginTransaction();
            // Resets the AUTOINCREMENT counter so the next insert gets ocr_id 1. The delete above
            // is outside this transaction, so a failed reset still leaves the rows deleted.
            db.execSQL("update sqlite_sequence set seq=0 where name='table_image_ocr';");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e("ContentValues", e.toString(), e);
        } finally {
            db.endTransaction();
        }


    }

    /**
     * 删除ID数据
     */
    public long deleteById(String _id) {
        // Returns the number of rows removed: 1 for a matching id, 0 otherwise.
        return db.delete(DBcolumns.TABLE_IMAGE_OCR, DBcolumns.OCR_ID + " = ?", new String[]{_id + ""});
    }


    /**
     * 查询最后一条id
     */
    public int queryTheLastMsgId() {
        // Stays -1 when the table is empty.
        int id = -1;
        String sql = "select ocr_id from table_image_ocr order by ocr_id desc limit 1";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        if (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex(DBcolumns.OCR_ID));
        }
        cursor.close();
        return id;
    }


}

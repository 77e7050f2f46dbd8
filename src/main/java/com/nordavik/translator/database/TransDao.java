/*
 * Keeps the translation history in table_trans, with one .mp3 audio file per row named by
 * trans_id. insert writes a TransLateModel under the fixed user id from getLoginModel and writes
 * the new id back into the model. queryMsg pages through that user's rows fifteen at a time, and
 * queryTheLastMsg reads the newest row. deleteTableData(num) trims the table to its newest num
 * rows, first deleting the audio files of the rows about to go. The table comes from
 * DBHelper.onCreate, so no creation call is made here.
 */
package com.nordavik.translator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.nordavik.translator.model.LoginModel;
import com.nordavik.translator.model.TransLateModel;
import com.nordavik.translator.utils.DeleteFileUtil;

import java.io.File;
import java.util.ArrayList;

public class TransDao {

    private SQLiteDatabase db;
    Context mContext;

    public TransDao(Context context) {
        mContext = context;
        db = DBHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * The version argument is ignored; this matches the one-argument constructor.
     */
    public TransDao(Context context, int version) {
        mContext = context;
        db = DBHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * 模拟登录用户
     */
    public static LoginModel getLoginModel() {
        // Every row is written with uid 1, so queryMsg and deleteAllMsg find rows only when given
        // "1".
        LoginModel model = new LoginModel();
        model.setUid(1);
        return model;
    }

    //插入数据
    public int insert(TransLateModel transLateModel) {
        ContentValues values = new ContentValues();
        values.put(DBcolumns.TRANS_FROM, getLoginModel().getUid());
        values.put(DBcolumns.TRANS_CONTENT, transLateModel.getContent());
        values.put(DBcolumns.TRANS_TRANSCONTENT, transLateModel.getTransContent());
        // ContentValues stores these booleans as 1 or 0; the read methods turn any non-zero value
        // back into true.
        values.put(DBcolumns.TRANS_ISLEFT, transLateModel.isLeft());
        values.put(DBcolumns.TRANS_ISKEDA, transLateModel.isKeda());
        values.put(DBcolumns.TRANS_ISLINGYUN, transLateModel.isLingYun());
        values.put(DBcolumns.TRANS_LANGUAGE, transLateModel.getLanguage());
        values.put(DBcolumns.TRANS_KEDA_PALYNAME, transLateModel.getKeda_PalyName());
        values.put(DBcolumns.TRANS_TTS_MAN_CAPKEY, transLateModel.getTts_man_capkey());
        values.put(DBcolumns.TRANS_TTS_FEMALE_CAPKEY, transLateModel.getTts_female_capkey());
        db.insert(DBcolumns.TABLE_TRANS, null, values);
        // The highest trans_id, which after a successful insert is the new row. Setting it on the
        // model gives it the same id that deleteFile uses to find the row's .mp3.
        int lastId = queryTheLastMsgId();
        transLateModel.setTransId("" + lastId);
        return lastId;
    }

    /**
     * 删除最新num条以外的数据
     */
    public void deleteTableData(int num) {
        // Files first: once the rows are deleted their ids can no longer be selected, so the other
        // order would leave audio files behind.
        deleteFile(num);

        // Keeps the num highest ids. For example, ids 1 to 20 with num 15 deletes 1 to 5, and num
        // 0 deletes everything. A negative num means no limit in SQLite, so nothing is deleted.
        String sql = "delete from " + DBcolumns.TABLE_TRANS +
                " where " + DBcolumns.TRANS_ID +
                " not in(select " + DBcolumns.TRANS_ID + " from " +
                DBcolumns.TABLE_TRANS + "  order by " + DBcolumns.TRANS_ID +
                " desc limit 0," + num + ")";
        db.execSQL(sql);

    }

    /**
     * 删除最新num条以外数据的音频文件
     */
    public void deleteFile(int num) {
        // Same subquery as deleteTableData(num), so it selects exactly the ids that call is about
        // to delete.
        String sql = "select " + "" +
                " " + DBcolumns.TRANS_ID + "" +
                " " + " from " +
                DBcolumns.TABLE_TRANS + " where " +
                DBcolumns.TRANS_ID + " not in(select " + DBcolumns.TRANS_ID + " from " +
                DBcolumns.TABLE_TRANS + "  order by " + DBcolumns.TRANS_ID +
                " desc limit 0," + num + ")";

        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            try {
                // getExternalFilesDir can return null when external storage is unavailable. The
                // resulting exception is caught, and that row's file is skipped.
                String ttsPath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath()
                        + File.separator + "ai_translator" + File.separator + "tts" + File.separator;

                // The file name is the row id; for example, trans_id 7 maps to
                // .../ai_translator/tts/7.mp3.
                File file = new File(ttsPath + cursor.getInt(cursor.getColumnIndex(DBcolumns.TRANS_ID)) + ".mp3");
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
            }

        }
        cursor.close();
    }

    /**
     * 删除表数据
     */
    public void deleteTableData() {
        // The audio folder goes with the rows; ids are not reset here.
        db.delete(DBcolumns.TABLE_TRANS, null, null);
        // The rows are already deleted even if the folder path cannot be resolved; any error here
        // is ignored.
        try {
            String ttsPath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath()
                    + File.separator + "ai_translator" + File.separator + "tts" + File.separator;

            File file = new File(ttsPath);
            if (file.exists()) {
                DeleteFileUtil.deleteDirectory(ttsPath);
            }
        } catch (Exception e) {
        }


    }

    /**
     * 删除单条消息
     */
    public long deleteMsgById(int msgId) {
        // Removes only the row. Its .mp3 is no longer selected by deleteFile and stays until
        // deleteTableData() removes the folder.
        return db.delete(DBcolumns.TABLE_TRANS, DBcolumns.TRANS_ID + " = ?", new String[]{msgId + ""});
    }


    /**
     * 查询消息
     *
     * @param fromUser 查询 from_user
     * @return 消息内容
     */
    public ArrayList<TransLateModel> queryMsg(String fromUser, int trans_id) {
        ArrayList<TransLateModel> transLateModels = new ArrayList<>();
        // The trans_id argument is used as a count of rows to skip, not as an id. For example, 30
        // skips the 30 newest rows and returns the next 15. Rows arrive newest first and are added
        // at the front, so each page ends up ordered oldest to newest.
        String sql = "select * from table_trans where trans_from=?  order by trans_id desc limit ?,?";
        // Page size: at most 15 rows per call.
        String page = 15 + "";
        String whereArgs[] = {fromUser, String.valueOf(trans_id), page};
        Cursor cursor = db.rawQuery(sql, whereArgs);
        while (cursor.moveToNext()) {
            TransLateModel bean = new TransLateModel();
            bean.setTransId("" + cursor.getInt(cursor.getColumnIndex(DBcolumns.TRANS_ID)));
            bean.setFromUser(cursor.getString(cursor.getColumnIndex(DBcolumns.TRANS_FROM)));
            bean.setContent(cursor.getString(cursor.getColumnIndex(DBcolumns.TRANS_CONTENT)));
            bean.setTransContent(cursor.getString(cursor.getColumnIndex(DBcolumns.TRANS_TRANSCONTENT)));
            // Any non-zero value reads as true.
            bean.setLeft(cursor.getInt(cursor.getColumnIndex(DBcolumns.TRANS_ISLEFT)) == 0 ? false : true);
            bean.setKeda(cursor.getInt(cursor.getColumnIndex(DBcolumns.TRANS_ISKEDA)) == 0 ? false : true);
            bean.setLingYun(cursor.getInt(cursor.getColumnIndex(DBcolumns.TRANS_ISLINGYUN)) == 0 ? false : true);
            bean.setLanguage(cursor.getString(cursor.getColumnIndex(DBcolumns.TRANS_LANGUAGE)));
            bean.setKeda_PalyName(cursor.getString(cursor.getColumnIndex(DBcolumns.TRANS_KEDA_PALYNAME)));
            bean.setTts_man_capkey(cursor.getString(cursor.getColumnIndex(DBcolumns.TRANS_TTS_MAN_CAPKEY)));
            bean.setTts_female_capkey(cursor.getString(cursor.getColumnIndex(DBcolumns.TRANS_TTS_FEMALE_CAPKEY)));
            transLateModels.add(0, bean);
        }
        cursor.close();
        return transLateModels;
    }


    /**
     * 查询最后一条消息
     */
    public TransLateModel queryTheLastMsg() {
        // Stays null when the table is empty.
        TransLateModel bean = null;
        String sql = "select * from table_trans order by trans_id desc limit 1";
        Cursor cursor = db.rawQuery(sql, new String[]{});

        if (cursor.moveToNext()) {
            bean = new TransLateModel();
            bean.setTransId("" + cursor.getInt(cursor.getColumnIndex(DBcolumns.TRANS_ID)));
            bean.setFromUser(cursor.getString(cursor.getColumnIndex(DBcolumns.TRANS_FROM)));
            bean.setContent(cursor.getString(cursor.getColumnIndex(DBcolumns.TRANS_CONTENT)));
            bean.setTransContent(cursor.getString(cursor.getColumnIndex(DBcolumns.TRANS_TRANSCONTENT)));
            bean.setLeft(cursor.getInt(cursor.getColumnIndex(DBcolumns.TRANS_ISLEFT)) == 0 ? false : true);
            bean.setKeda(cursor.getInt(cursor.getColumnIndex(DBcolumns.TRANS_ISKEDA)) == 0 ? false : true);
            bean.setLingYun(cursor.getInt(cursor.getColumnIndex(DBcolumns.TRANS_ISLINGYUN)) == 0 ? false : true);
            bean.setLanguage(cursor.getString(cursor.getColumnIndex(DBcolumns.TRANS_LANGUAGE)));
            bean.setKeda_PalyName(cursor.getString(cursor.getColumnIndex(DBcolumns.TRANS_KEDA_PALYNAME)));
            bean.setTts_man_capkey(cursor.getString(cursor.getColumnIndex(DBcolumns.TRANS_TTS_MAN_CAPKEY)));
            bean.setTts_female_capkey(cursor.getString(cursor.getColumnIndex(DBcolumns.TRANS_TTS_FEMALE_CAPKEY)));
        }
        cursor.close();
        return bean;
    }

    /**
     * 查询最后一条id
     */
    public int queryTheLastMsgId() {
        // Stays -1 when the table is empty; insert and deleteFile rely on this being the newest
        // row.
        int id = -1;
        String sql = "select " + DBcolumns.TRANS_ID + " from " + DBcolumns.TABLE_TRANS + " order by " + DBcolumns.TRANS_ID + " desc limit 1";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        if (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex(DBcolumns.TRANS_ID));
        }
        cursor.close();
        return id;
    }

    /**
     * 删除全部消息
     */
    public long deleteAllMsg(String userId) {
        // Deletes only the rows whose text user id matches and returns how many were removed;
        // their audio files are left.
        return db.delete(DBcolumns.TABLE_TRANS, DBcolumns.TRANS_FROM + " = ?", new String[]{userId});
    }

}

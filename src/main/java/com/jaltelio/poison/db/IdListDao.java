/*
 * Stores rows that each pair an id string with a type string and reads them back newest first,
 * ordered by the id primary key. Callers can get them as a raw Cursor or as a paged list of maps
 * with "id" and "type" keys. Each instance takes the helper from DbOpenHelper.getInstance.
 */
package com.jaltelio.poison.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.poison.utils.L;

import java.util.ArrayList;
import java.util.HashMap;

public class IdListDao {
    public static final String TABLE_NAME = "idlist_table";
    public static final String COLUMN_ID = "id";//缓存ID集合的主键
    public static final String COLUMN_IDLIST_ID = "rid";//缓存ID集合
    public static final String COLUMN_IDLIST_TYPE = "type";//缓存ID集合里列表项的类型

    private DbOpenHelper dbHelper;
    public IdListDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }
    /**
     * 保存ID
     * @param ids
     * @param type
     */
    public void saveContactList(String ids,String type) {
        // Adds a new row on every call without checking for an existing one; the key comes from
        // the table.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_IDLIST_ID, ids);
            values.put(COLUMN_IDLIST_TYPE, type);
            db.insert(TABLE_NAME, null, values);
        }
    }


    /**
     * 获取缓存ID的总个数
     */
    public int getTableCount() {
        // Gets the count by querying every row and reading the cursor's size; returns 0 when the
        // database is not open.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count =0;
        if (db.isOpen()) {
            Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }


    /**
     * 获取缓存ID
     * @param limit
     */
    public Cursor selectAllContactList(String limit) {
        // The limit text becomes the LIMIT clause, so "10" gives the ten highest ids. The caller
        // must close the cursor, which is null when the database is not open.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor=null;
        if (db.isOpen()) {
             cursor = db.query(TABLE_NAME, null,
                     null, null, null, null, COLUMN_ID + " desc", limit);
        }
        return cursor;
    }

    /**
     * 获取ID集合实体类
     * @param n
     * @param page
     */
    public ArrayList<HashMap<String, String>> getLimitData(int n, int page) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ArrayList<HashMap<String, String>> idList = new ArrayList<HashMap<String, String>>();
        Cursor cursor = null;
        if (db.isOpen()) {
            // SQLite reads "limit a,b" as offset a and count b, so n is rows skipped and page is
            // rows returned. For example, n=20 and page=10 give the 21st to 30th newest rows.
            cursor = db.rawQuery("select * from " + TABLE_NAME
                    + " order by id desc limit ?,?", new String[] {
                    String.valueOf(n), String.valueOf(page)});
            if (cursor != null) {
                L.i("偏移量", cursor.getCount()+"  ========= 查询到的数据");
                while (cursor.moveToNext()) {
                    String ids = cursor.getString(cursor
                            .getColumnIndex(COLUMN_IDLIST_ID));
                    String type = cursor.getString(cursor
                            .getColumnIndex(COLUMN_IDLIST_TYPE));
                    HashMap<String, String> mDataMap = new HashMap<String, String>();
                    mDataMap.put("id", ids);
                    mDataMap.put("type", type);
                    // Inserting at index 0 reverses the descending query order: rows fetched as id
                    // 5 then 4 end up as [4, 5].
                    idList.add(0, mDataMap);
                }
                cursor.close();
                db.close();
            }
        }
        return idList;
    }

}

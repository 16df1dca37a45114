/*
 * Stores users in a table keyed by the username column, together with an id, a nickname and a URL.
 * addContact is the combined write: it queries by username, then calls updateContactList or
 * saveContactList. The query methods hand back open cursors that callers must close. One lazily
 * created singleton holds the shared helper.
 */
package com.jaltelio.poison.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.poison.entity.chat.PoisonUser;
import com.jaltelio.poison.utils.L;

public class PoisonDao {

    public static final String TABLE_NAME = "poison_table";
    public static final  String COLUMN_NAME_ID = "username";
    public static final  String COLUMN_POISON_ID = "poisonid";
    public static final String COLUMN_POISON_NAME = "poisonname";
    public static final String COLUMN_POISON_URL = "poisonurl";

    private static PoisonDao instance;
    private DbOpenHelper dbHelper;

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static  PoisonDao getInstance(Context  context) {
        if (instance == null) {
            instance = new PoisonDao(context);
        }
        return instance;
    }
    private PoisonDao(Context context){
        dbHelper =DbOpenHelper.getInstance(context);
    }

    /**
     * 修改好友
     * @param user
     */
    public void updateContactList(PoisonUser user) {
        // Matches rows by username and overwrites all four columns, including null values from the
        // user.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_ID, user.getUsername());
            values.put(COLUMN_POISON_ID, user.getUserid());
            values.put(COLUMN_POISON_NAME, user.getUsernick());
            values.put(COLUMN_POISON_URL, user.getUserurl());
            db.update(TABLE_NAME, values, COLUMN_NAME_ID + "= ?", new String[] { user.getUsername() });
            L.i("更新成功");
        }
    }

    /**
     * 保存好友
     * @param user
     */
    public void saveContactList(PoisonUser user) {
        // Adds a row without checking for an existing username; addContact does that check before
        // calling here.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_ID, user.getUsername());
            values.put(COLUMN_POISON_ID, user.getUserid());
            values.put(COLUMN_POISON_NAME, user.getUsernick());
            values.put(COLUMN_POISON_URL, user.getUserurl());
            db.insert(TABLE_NAME, null, values);
            L.i("保存成功");
        }
    }

    /**
     * 查询所有好友
     */
    public Cursor selectAllContactList() {
        // Returns every row and column, or null when the database is not open; the caller must
        // close it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        if (db.isOpen()) {
            cursor = db.query(TABLE_NAME, null,
                    null, null, null, null, null);
        }
        return cursor;
    }

    /**
     * 查询好友
     * @param username
     */
    public Cursor selectContactList(String username) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        if (db.isOpen()) {
            // Limits the result to the four user columns for the given username.
            cursor = db.query(TABLE_NAME, new String[] {
                            COLUMN_NAME_ID, COLUMN_POISON_ID,
                            COLUMN_POISON_NAME, COLUMN_POISON_URL }, COLUMN_NAME_ID + "= ?",
                    new String[] { username }, null, null, null);
        }
        return cursor;
    }

    /**
     * 根据好友名删除
     * @param user
     */
    public int deldeteContactList(PoisonUser user) {
        // Returns the number of deleted rows, which is 0 when nothing matched or the database was
        // not open.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count=0;
        if (db.isOpen()) {
          count=db.delete(TABLE_NAME,
                    COLUMN_NAME_ID + "= ?",
                    new String[] { user.getUsername() });
            L.e("删除成功");
        }
        return count;
    }

    /**
     * 如果没有添加 保存 否则修改
     * @param user
     */
    public Cursor addContact(PoisonUser user) {
        // Returns the cursor from the lookup query, which is null when the database is not open.
        // That cursor still reflects the state before the write, and the caller must close it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor=null;
        if (db.isOpen()) {
            cursor = db.query(TABLE_NAME, new String[] {
                            COLUMN_NAME_ID, COLUMN_POISON_ID,
                            COLUMN_POISON_NAME, COLUMN_POISON_URL }, COLUMN_NAME_ID + "= ?",
                    new String[] { user.getUsername() }, null, null, null);

            // Any existing row with this username leads to an update; otherwise a new row is
            // inserted.
            if (cursor.getCount()>0){
                updateContactList(user);
                L.e("更新成功");
            }else{
                saveContactList(user);
                L.e("保存成功");
            }
        }
            return cursor;
    }

}

/*
 * Keeps each user's contact list in a SQLite table named chat_list plus that user's id, with
 * userid as primary key and a one-letter sort_key. createChatListTable or createSingleChatTable
 * has to run first, because insert, query and delete do not create the table. insert derives the
 * sort key from the nickname's first character with pinyin4j. query reads back name, id and face,
 * isGuanzhu tests whether an id is present, and getChatListSize counts rows. me() creates the
 * single instance lazily, and it uses the shared DbOpenHelper instance.
 */
package com.jaltelio.poison.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.L;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ChatListDao {

    private static ChatListDao instance;

    private DbOpenHelper helper;

    private ChatListDao() {
        MyApplication mApp = MyApplication.getInstance();
        helper = DbOpenHelper.getInstance(mApp);
    }

    public static ChatListDao me() {
        if (instance == null) {
            instance = new ChatListDao();
        }
        return instance;
    }

    /**
     * A null user is ignored. Example: a nickname starting with 张 yields the reading ZHANG, so
     * sort_key is Z. For alice the library gives no reading, indexing fails, and the catch uses A.
     * A null nickname would throw at length().
     */
    public void insert(String meId, UserEntity ue) {
        if (ue != null) {
            ContentValues values = new ContentValues();

            values.put("userid", Long.valueOf(ue.getId()));
            values.put("username", ue.getNickName());
            values.put("userface", ue.getFace_url());


            // Sort key: upper-case first pinyin letter of the nickname, "#" if empty
            String sortKey = "#";
            String key = ue.getNickName();

            if (key.length() > 0) {
                HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
                format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                format.setVCharType(HanyuPinyinVCharType.WITH_V);

                char ch = key.charAt(0);
                try {
                    // For a character with several readings, only the first is used.
                    String[] tmp_pinyin = PinyinHelper.toHanyuPinyinStringArray(ch, format);

                    sortKey = String.valueOf(tmp_pinyin[0].charAt(0)).toUpperCase();
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    sortKey = String.valueOf(ch).toUpperCase();
                }
            }
            values.put("sort_key", sortKey);
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.isOpen()) {
                // userid is the primary key, so inserting a user already present fails inside
                // SQLiteDatabase.insert, which returns -1 and leaves the old row.
                db.insert(quoteIdentifier("chat_list" + meId), null, values);
            }
        }
    }

    /**
     * Inserts users one by one; a duplicate or failed row does not stop the rest.
     */
    public void insert(String meId, List<UserEntity> ues) {
        if (ues != null && !ues.isEmpty()) {
            for (UserEntity ue : ues) {
                insert(meId, ue);
            }
        }
    }

    /**
     * Deletes by userid; errors, including a missing table, are swallowed.
     */
    public void delete(String meId, UserEntity delUe) {
        if (delUe != null) {
            String whereCaluse = "userid=?";
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                if (db.isOpen()) {
                    db.delete(quoteIdentifier("chat_list" + meId), whereCaluse,
                            new String[]{String.valueOf(delUe.getId())});
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns users in table order, or an empty list when there are no rows. It returns null only
     * if the cursor itself is null, and a missing table throws out of db.query.
     */
    public List<UserEntity> query(String userId) {
        List<UserEntity> users = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(quoteIdentifier("chat_list" + userId), null, null,
                null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int i = cursor.getCount();
                for (int j = 0; j < i; j++) {
                    UserEntity ue = new UserEntity();

                    cursor.moveToPosition(j);
                    ue.setNickName(cursor.getString(cursor.getColumnIndex("username")));
                    ue.setId(cursor.getString(cursor.getColumnIndex("userid")));
                    ue.setFace_url(cursor.getString(cursor.getColumnIndex("userface")));
                    users.add(ue);
                }
            }
            cursor.close();
        } else {
            users = null;
        }
        return users;
    }

    /**
     * True when a row with this userid is found; any exception, such as a missing table, gives
     * false.
     */
    public boolean isGuanzhu(String meId, int id) {

        try {

            String sql = "select * from %s where %s=?";

            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.rawQuery(String.format(sql, quoteIdentifier("chat_list" + meId), "userid"),
                    new String[]{String.valueOf(id)});

            boolean isGuanzhu = false;
            if (cursor != null) {
                isGuanzhu = cursor.moveToNext();
                cursor.close();
            }
            return isGuanzhu;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the table if absent; failures are caught, so the caller gets no exception even when
     * no table results.
     */
    public void createChatListTable(String userId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        L.e("String userId: " + userId);
        try {
            String string = "create table if not exists %s(%s primary key, %s, %s, %s);";
            db.execSQL(String.format(string, quoteIdentifier("chat_list" + userId),
                    "userid", "username", "userface", "sort_key"));
        } catch (Exception e) {
            e.printStackTrace();
            L.e("UerId: " + userId);

        }
    }

    /**
     * Ensures the same chat_list table exists, then deletes all its rows, so afterwards the list
     * for userId is empty.
     */
    public void createSingleChatTable(String userId, String chatId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String string = "create table if not exists %s(%s primary key, %s, %s, %s);";
        db.execSQL(String.format(string, quoteIdentifier("chat_list" + userId),
                "userid", "username", "userface", "sort_key"));
        L.e("删除表数据了");
        final String deleteSql = "delete from " + quoteIdentifier("chat_list" + userId) + ";";
        db.execSQL(deleteSql);
    }

    public void createMoreChatTable(String userId, String chatId) {
    }

    /**
     * Counts rows through a full query; on any exception, such as a missing table, the size stays
     * 0.
     */
    public int getChatListSize(String userId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int size = 0;
        try {
            Cursor cursor = db.query(quoteIdentifier("chat_list" + userId), null, null, null, null, null, null);
            size = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Same quoting as in ChatDao: double quotes around the name, with inner quotes doubled.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}

/*
 * Stores the signed-in user's chat data in SQLite tables created on demand. One list table,
 * CHATS_TABLE followed by the user id, keeps one row per conversation keyed by _id. Each
 * conversation's messages go in a table named CHAT_TABLE plus the user id plus the conversation
 * id. updateChatList inserts or refreshes a conversation row, updateChatContent appends a message,
 * and deleteChatsItem removes a conversation row and drops its message table. The single instance
 * is built on the first me() call and captures the user id then, so destroy() must run before
 * another user's data is handled, letting the next me() build a fresh instance.
 */
package com.jaltelio.poison.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.poison.MyApplication;

public class ChatDao {

    private DbOpenHelper helper;
    private SQLiteDatabase db;
    private static ChatDao instance;
    /**
     * User id read once in the constructor and used as the table-name suffix; it does not follow a
     * later change of user.
     */
    private String meId;

    public static ChatDao me() {
        if (instance == null) {
            instance = new ChatDao();
        }
        return instance;
    }

    /**
     * Opens the writable database at once. MyApplication's user entity must already be set, since
     * its id is read here and a null entity would throw.
     */
    private ChatDao() {
        MyApplication mApp = MyApplication.getInstance();
        helper = DbOpenHelper.getInstance(mApp
                .getApplicationContext());
        db = helper.getWritableDatabase();
        meId = mApp.getmUserEntity().getId() + "";
    }

    /**
     * Closes the database and the helper, each in its own try so a failure in the first does not
     * skip the second, then clears the singleton. This object keeps the closed database, so
     * callers go back through me() for a new one.
     */
    public void destroy() {
        try {
            if (db != null) {
                db.close();}
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = null;
    }

    /**
     * Upsert into the conversation list. The table is created if absent. An existing row with the
     * same _id gets only content, time and content type updated; a new id gets a full row.
     * Example: a second call for id 7 with a new name changes the preview text but keeps the first
     * name, face, level and type.
     */
    public void updateChatList(ChatEntity entity) {
        String tbName = ChatEntity.CHATS_TABLE + meId;

        if (!isExitTable(tbName)) {
            createChatsTable(tbName);
        }

        ContentValues values = new ContentValues();
        values.put(ChatEntity._CONTENT, entity.getContent());
        values.put(ChatEntity._TIME, entity.getTime());
        values.put(ChatEntity._CONTENT_TYPE, entity.getContentType());

        if (isExitChatEntity(tbName, entity)) {
            String where = ChatEntity._ID + "=?";
            db.update(quoteIdentifier(tbName), values, where, new String[]{String.valueOf(entity.getId())});
        } else {
            // Identity columns are written only on first insert; the update branch above never
            // touches them.
            values.put(ChatEntity._ID, entity.getId());
            values.put(ChatEntity._NAME, entity.getName());
            values.put(ChatEntity._FACE, entity.getFace());
            values.put(ChatEntity._LEVEL, entity.getLevel());
            values.put(ChatEntity._TYPE, entity.getType());
            db.insert(quoteIdentifier(tbName), ChatEntity._ID, values);
        }
    }


    /**
     * Appends one message row on every call; with no key on _id, repeating the call stores
     * duplicate rows.
     */
    public void updateChatContent(ChatEntity entity) {
        String tbName = ChatEntity.CHAT_TABLE + meId + entity.getId();
        if (!isExitTable(tbName)) {
            createChatTable(tbName);
        }

        ContentValues values = new ContentValues();
        values.put(ChatEntity._CONTENT, entity.getContent());
        values.put(ChatEntity._TIME, entity.getTime());
        values.put(ChatEntity._ID, entity.getId());
        values.put(ChatEntity._NAME, entity.getName());
        values.put(ChatEntity._FACE, entity.getFace());
        values.put(ChatEntity._LEVEL, entity.getLevel());
        values.put(ChatEntity._TYPE, entity.getType());
        values.put(ChatEntity._CONTENT_TYPE, entity.getContentType());
        db.insert(quoteIdentifier(tbName), ChatEntity._ID, values);
    }

    /**
     * Wraps a table name in double quotes and doubles any inner quote, e.g. a"b becomes "a""b", so
     * ids glued into table names are read as one identifier.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Looks the name up in sqlite_master; moveToFirst is true only when a matching table exists.
     */
    private boolean isExitTable(String tableName) {
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name=?",
                new String[]{tableName});

        boolean flag = false;
        if (cursor != null) {
            flag = cursor.moveToFirst();
            cursor.close();
        }

        return flag;
    }

    /**
     * True when the table already holds a row with the entity's _id; updateChatList uses this to
     * choose between update and insert.
     */
    private boolean isExitChatEntity(String tableName, ChatEntity entity) {
        String[] selectionArgs = {entity
                .getId()};
        // Table and column names cannot be bound as parameters
        Cursor cursor = db.rawQuery("select * from " + quoteIdentifier(tableName) + " where " + ChatEntity._ID + "=?",
                selectionArgs);
        boolean flag = false;
        if (cursor != null) {
            flag = cursor.moveToFirst();
            cursor.close();
        }
        return flag;
    }

    /**
     * The list table makes _id the primary key, so each conversation has one row.
     */
    private void createChatsTable(String tbName) {
        createTable(tbName, ChatEntity._ID + " primary key");
    }

    /** A conversation's messages: many rows share one id, so the id is no key here. */
    private void createChatTable(String tbName) {
        createTable(tbName, ChatEntity._ID);
    }

    /**
     * Builds the shared eight-column layout with no declared types, which SQLite accepts. idColumn
     * is either _id or _id primary key, and "if not exists" makes a repeat call a no-op.
     */
    private void createTable(String tbName, String idColumn) {
        String sqlCreate = "create table if not exists %s(%s, %s, %s, %s, %s, %s, %s, %s);";
        db.execSQL(String.format(sqlCreate, quoteIdentifier(tbName), idColumn,
                ChatEntity._NAME, ChatEntity._FACE, ChatEntity._TIME,
                ChatEntity._CONTENT, ChatEntity._TYPE, ChatEntity._LEVEL,
                ChatEntity._CONTENT_TYPE));
    }

    /**
     * Removes the conversation's row, then drops its message table; DROP TABLE IF EXISTS lets this
     * run for a conversation that never stored messages.
     */
    public void deleteChatsItem(String id) {
        String tableName = ChatEntity.CHATS_TABLE + meId;
        String whereCaluse = ChatEntity._ID + "=?";
        db.delete(quoteIdentifier(tableName), whereCaluse, new String[]{String.valueOf(id)});
        String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + quoteIdentifier(ChatEntity.CHAT_TABLE + meId + id);
        db.execSQL(DROP_TABLE_IF_EXISTS);

    }

    public void deleteChatItem(String id) {
        String tableName = ChatEntity.CHATS_TABLE + meId + id;
    }

    /**
     * Column names plus a plain holder for one chat row; every field is a String except
     * contentType, matching the values put into ContentValues above.
     */
    public static class ChatEntity {

        public final static String CHATS_TABLE = "ChatsTable";

        public final static String CHAT_TABLE = "ChatTable";

        public final static String _ID = "_id";
        public final static String _NAME = "_name";
        public final static String _FACE = "_face";
        public final static String _TIME = "_time";
        public final static String _CONTENT = "_content";
        public final static String _TYPE = "_type";
        public final static String _LEVEL = "_level";
        public final static String _CONTENT_TYPE = "_contentType";

        private String id;
        private String name;
        private String face;
        private String time;
        private String content;
        private String type;
        private String level;
        private int contentType;

        public ChatEntity() {

        }

        public ChatEntity(String id, String name, String face, String time,
                          String content, String type, String level, int contentType) {
            this.id = id;
            this.name = name;
            this.face = face;
            this.time = time;
            this.content = content;
            this.type = type;
            this.level = level;
            this.contentType = contentType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }
    }

}

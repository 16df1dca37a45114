/*
 * Keeps one saved share record per pair of resource type and resource id in an SQLite table.
 * saveHistory is the only write entry point: isHasThisHistory looks for the pair, then
 * updateHistory or insertHistory writes it. Both write paths copy a field only when it is a
 * non-empty string or a non-zero int. queryHistory rebuilds an HShareHistory from the first
 * matching row, and the delete methods remove one pair or every row. All methods share one
 * DbOpenHelper, which the lazily created singleton gets from getInstance.
 */
package com.jaltelio.poison.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jaltelio.poison.MyApplication;

/**
 * 功能描述：分享历史Dao
 */
public class HShareHistoryDao {

    /**
     * Set once in the private constructor and shared by every method; each call asks it for a
     * readable or writable database.
     */
    private DbOpenHelper helper;
    /**
     * The table and column names are put into the SQL strings built below, and queryHistory reads
     * its cursor columns by these same names.
     */
    public static final String TABLE_NAME = "hsharehistorytable";
    public static final String RES_ID = "resid";
    public static final String RES_NAME = "resname";
    public static final String RES_TYPE = "restype";
    public static final String RES_SCORE = "resscore";
    public static final String RES_COMMENT = "rescomment";
    public static final String RES_IMAGES = "resimages";
    public static final String RES_VOICE = "resvoice";
    public static final String RES_TITLE = "restitle";
    public static final String RES_BOOK_TYPE = "resbooktype";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static HShareHistoryDao instance;

    public static HShareHistoryDao getInstance() {
        if (instance == null) {
            instance = new HShareHistoryDao();
        }
        return instance;
    }

    /**
     * The helper is built with MyApplication.getInstance() as its context, so that object must be
     * available when getInstance is first called.
     */
    private HShareHistoryDao() {
        helper = DbOpenHelper.getInstance(MyApplication.getInstance());
    }

    /**
     * Changes the existing row that has the same type and id. Blank strings and zero ints are left
     * out of the values, so they keep what is stored; this path cannot clear a column to empty.
     */
    private void updateHistory(HShareHistory history) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            String resid = history.getResId();
            if (!TextUtils.isEmpty(resid)) {
                values.put(RES_ID, resid);
            }
            int restype = history.getResType();
            // A type of 0 is not written, but the WHERE clause below still matches on it as "0".
            if (restype != 0) {
                values.put(RES_TYPE, restype);
            }
            String resname = history.getResName();
            if (!TextUtils.isEmpty(resname)) {
                values.put(RES_NAME, resname);
            }
            String restitle = history.getResTitle();
            if (!TextUtils.isEmpty(restitle)) {
                values.put(RES_TITLE, restitle);
            }
            String rescomment = history.getResComment();
            if (!TextUtils.isEmpty(rescomment)) {
                values.put(RES_COMMENT, rescomment);
            }
            String resscore = history.getResScore();
            if (!TextUtils.isEmpty(resscore)) {
                values.put(RES_SCORE, resscore);
            }
            String resimages = history.getResImages();
            if (!TextUtils.isEmpty(resimages)) {
                values.put(RES_IMAGES, resimages);
            }
            String resvoice = history.getResVoice();
            if (!TextUtils.isEmpty(resvoice)) {
                values.put(RES_VOICE, resvoice);
            }

            // A book type of 0 is skipped in the same way as the resource type.
            int resbooktype = history.getBookType();
            if (resbooktype != 0) {
                values.put(RES_BOOK_TYPE, resbooktype);
            }
            // Both keys are passed as text arguments. For example, type 9 and id "123" become
            // {"9", "123"}; String.valueOf turns a null id into the text "null".
            db.update(TABLE_NAME, values, RES_TYPE + "=? AND " + RES_ID + "=?",
                    new String[]{String.valueOf(history.getResType()), String.valueOf(history.getResId())});
        }
    }

    /**
     * Adds a new row and ignores a null history. Columns for blank or zero fields are left out of
     * the values, so the table supplies their contents.
     */
    private void insertHistory(HShareHistory history) {
        if (history != null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                String resid = history.getResId();
                if (!TextUtils.isEmpty(resid)) {
                    values.put(RES_ID, resid);
                }
                int restype = history.getResType();
                if (restype != 0) {
                    values.put(RES_TYPE, restype);
                }
                String resname = history.getResName();
                if (!TextUtils.isEmpty(resname)) {
                    values.put(RES_NAME, resname);
                }
                String restitle = history.getResTitle();
                if (!TextUtils.isEmpty(restitle)) {
                    values.put(RES_TITLE, restitle);
                }
                String rescomment = history.getResComment();
                if (!TextUtils.isEmpty(rescomment)) {
                    values.put(RES_COMMENT, rescomment);
                }
                String resscore = history.getResScore();
                if (!TextUtils.isEmpty(resscore)) {
                    values.put(RES_SCORE, resscore);
                }
                String resimages = history.getResImages();
                if (!TextUtils.isEmpty(resimages)) {
                    values.put(RES_IMAGES, resimages);
                }
                String resvoice = history.getResVoice();
                if (!TextUtils.isEmpty(resvoice)) {
                    values.put(RES_VOICE, resvoice);
                }
                int resbooktype = history.getBookType();
                if (resbooktype != 0) {
                    values.put(RES_BOOK_TYPE, resbooktype);
                }
                // "_id" is the null-column hack: if no field passed the filters, SQLite inserts a
                // row with _id set to NULL, because it cannot insert a row with no columns.
                db.insert(TABLE_NAME, "_id", values);
            }
        }
    }

    /**
     * history must not be null, because its getters run here before insertHistory's own null
     * check. The existence check and the write are two separate database calls.
     */
    public void saveHistory(HShareHistory history) {
        if (isHasThisHistory(history.getResType(), history.getResId())) {
            updateHistory(history);
        } else {
            insertHistory(history);
        }
    }

    /**
     * Removes every row that matches the history's type and id, and does nothing for a null
     * history.
     */
    public void deleteHistory(HShareHistory history) {
        if (history != null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.isOpen()) {
                db.delete(TABLE_NAME, RES_TYPE + "=? AND " + RES_ID + "=?",
                        new String[]{String.valueOf(history.getResType()), String.valueOf(history.getResId())});
            }
        }
    }

    /**
     * Clears the whole table; any exception is printed and swallowed, so the caller gets no sign
     * of failure.
     */
    public void deleteAllHistory() {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            try {
                db.execSQL("DELETE FROM " + TABLE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the database is not open or no row matches. Only the first matching row is
     * read.
     */
    public HShareHistory queryHistory(int restype, String resid) {
        HShareHistory history = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.query(TABLE_NAME, null, RES_TYPE + "=? AND " + RES_ID + "=?",
                    new String[]{String.valueOf(restype), String.valueOf(resid)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                history = new HShareHistory();
                // The id and type are copied from the arguments rather than read from the cursor,
                // since the query already matched them.
                history.setResId(resid);
                history.setResType(restype);
                history.setBookType(cursor.getInt(cursor.getColumnIndex(HShareHistoryDao.RES_BOOK_TYPE)));
                history.setResName(cursor.getString(cursor.getColumnIndex(HShareHistoryDao.RES_NAME)));
                history.setResScore(cursor.getString(cursor.getColumnIndex(HShareHistoryDao.RES_SCORE)));
                history.setResTitle(cursor.getString(cursor.getColumnIndex(HShareHistoryDao.RES_TITLE)));
                history.setResComment(cursor.getString(cursor.getColumnIndex(HShareHistoryDao.RES_COMMENT)));
                history.setResImages(cursor.getString(cursor.getColumnIndex(HShareHistoryDao.RES_IMAGES)));
                history.setResVoice(cursor.getString(cursor.getColumnIndex(HShareHistoryDao.RES_VOICE)));
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return history;
    }

    /**
     * Returns true as soon as at least one row matches the pair; a closed database or a null
     * cursor counts as no match.
     */
    private boolean isHasThisHistory(int restype, String resid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.query(TABLE_NAME, null, RES_TYPE + "=? AND " + RES_ID + "=?",
                    new String[]{String.valueOf(restype), String.valueOf(resid)}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cursor.close();
                    return true;
                }
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 分享历史实体类
     */
    public static class HShareHistory {
        // 日志
        public static final int TYPE_SHARE_JOURNAL = 8;
        // 短评
        public static final int TYPE_SHARE_BOOK_REVIEW = 9;
        // 影评
        public static final int TYPE_SHARE_MOVIE_REVIEW = 10;
        // 书评
        public static final int TYPE_SHARE_BOOK_REVIEW_LONG = 11;
        // 影记
        public static final int TYPE_SHARE_MOVIE_REVIEW_LONG = 12;
        // 文章
        public static final int TYPE_SHARE_ARTICAL = 13;
        // 评论列表
        public static final int TYPE_SHARE_COMMENT = 14;
        // 吐槽
        public static final int TYPE_SHARE_TUCAO = 15;
        // 建议
        public static final int TYPE_SHARE_ADVISE = 16;

        /**
         * Defaults to "0", which is non-empty, so a record whose id was never set is still written
         * and looked up with id "0".
         */
        private String resId = "0";// 分享的资源ID
        private String resName;// 分享的资源名称
        private String resTitle;// 分享的资源标题
        /**
         * Left at 0 unless set, and 0 is the value both write paths skip.
         */
        private int resType;// 分享的资源类型
        /**
         * Defaults to "0.0", so a score is written even when none was set.
         */
        private String resScore = "0.0";// 分享的资源评分
        private String resComment;// 分享的资源评诉
        private String resImages;// 分享的资源图片
        private String resVoice;// 分享的资源语音
        /**
         * Like resType, a book type of 0 is not written.
         */
        private int bookType;//作品分类

        public HShareHistory() {
        }

        /**
         * resImages and resVoice are not parameters here, so they stay null and are left out on
         * insert.
         */
        public HShareHistory(String resId, String resName, int resType, String resScore, String resComment, String resTitle, int bookType) {
            super();
            this.resId = resId;
            this.resName = resName;
            this.resType = resType;
            this.resScore = resScore;
            this.resComment = resComment;
            this.resTitle = resTitle;
            this.bookType = bookType;
        }

        public String getResId() {
            return resId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public int getResType() {
            return resType;
        }

        public void setResType(int resType) {
            this.resType = resType;
        }

        public String getResScore() {
            return resScore;
        }

        public void setResScore(String resScore) {
            this.resScore = resScore;
        }

        public String getResComment() {
            return resComment;
        }

        public void setResComment(String resComment) {
            this.resComment = resComment;
        }

        public String getResImages() {
            return resImages;
        }

        public void setResImages(String resImages) {
            this.resImages = resImages;
        }

        public String getResVoice() {
            return resVoice;
        }

        public void setResVoice(String resVoice) {
            this.resVoice = resVoice;
        }

        public String getResTitle() {
            return resTitle;
        }

        public void setResTitle(String resTitle) {
            this.resTitle = resTitle;
        }


        public int getBookType() {
            return bookType;
        }

        public void setBookType(int bookType) {
            this.bookType = bookType;
        }

        /**
         * Lists every field, including nulls, for logging.
         */
        @Override
        public String toString() {
            return "HShareHistory [resId=" + resId + ", resName=" + resName + ", resType=" + resType + ", resScore=" + resScore + ", resComment=" + resComment + ", resImages=" + resImages + ", resVoice=" + resVoice + ", resTitle=" + resTitle + ", bookType=" + bookType + "]";
        }

    }
}

package com.jaltelio.poison.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. It holds the fixed tables of the DAOs; the per-user tables
 * (chat_list&lt;userId&gt;, ChatsTable&lt;userId&gt; ...) are created by ChatListDao and ChatDao when first
 * needed.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "poison.db";
	private static final int DATABASE_VERSION = 1;

	private static DbOpenHelper instance;

	/** Friends known to the chat: several rows may share a username (see PoisonDao). */
	private static final String POISON_TABLE_CREATE = "CREATE TABLE " + PoisonDao.TABLE_NAME + " ("
			+ PoisonDao.COLUMN_NAME_ID + " TEXT, "
			+ PoisonDao.COLUMN_POISON_ID + " TEXT, "
			+ PoisonDao.COLUMN_POISON_NAME + " TEXT, "
			+ PoisonDao.COLUMN_POISON_URL + " TEXT);";

	/** Cached id lists, read newest first by id. */
	private static final String IDLIST_TABLE_CREATE = "CREATE TABLE " + IdListDao.TABLE_NAME + " ("
			+ IdListDao.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ IdListDao.COLUMN_IDLIST_ID + " TEXT, "
			+ IdListDao.COLUMN_IDLIST_TYPE + " TEXT);";

	/** Drafts of shares, keyed by (restype, resid). */
	private static final String SHARE_HISTORY_TABLE_CREATE = "CREATE TABLE " + HShareHistoryDao.TABLE_NAME + " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ HShareHistoryDao.RES_ID + " TEXT, "
			+ HShareHistoryDao.RES_TYPE + " INTEGER, "
			+ HShareHistoryDao.RES_NAME + " TEXT, "
			+ HShareHistoryDao.RES_TITLE + " TEXT, "
			+ HShareHistoryDao.RES_COMMENT + " TEXT, "
			+ HShareHistoryDao.RES_SCORE + " TEXT, "
			+ HShareHistoryDao.RES_IMAGES + " TEXT, "
			+ HShareHistoryDao.RES_VOICE + " TEXT, "
			+ HShareHistoryDao.RES_BOOK_TYPE + " INTEGER);";

	/** Chat invitations by sender (see InviteMessgeDao). */
	private static final String INVITE_MESSAGE_TABLE_CREATE = "CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ InviteMessgeDao.COLUMN_NAME_FROM + " TEXT);";

	private DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/** The one helper of the app, made from the application context. */
	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(POISON_TABLE_CREATE);
		db.execSQL(IDLIST_TABLE_CREATE);
		db.execSQL(SHARE_HISTORY_TABLE_CREATE);
		db.execSQL(INVITE_MESSAGE_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

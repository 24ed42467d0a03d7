/*
 * Wraps a single SQLite table through SQLiteOpenHelper. The helper creates the table on first open
 * and recreates it on a version change. addMessage and addOwnMessage insert one row each, and
 * getAllMessages reads every row back in time order. Each call gets its database from the helper
 * on demand, so no explicit open step is needed before use.
 */
package com.talterix.helptenlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps the messages shown on the messaging screen: date, sender and text of each.
 */
public class MessageDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "messageDatabase";
	private static final String TABLE_NAME = "messageData";
	/**
	 * Raising this number makes onUpgrade drop every stored message.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String ID = "_id";
	/**
	 * Stored as INTEGER. addOwnMessage fills it with epoch milliseconds from
	 * System.currentTimeMillis.
	 */
	private static final String DATE_AND_TIME = "dateAndTime";
	private static final String SENDER = "sender";
	private static final String MESSAGE_TEXT = "messageText";

	private static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
			+ ID + " INTEGER PRIMARY KEY," + DATE_AND_TIME + " INTEGER,"
			+ SENDER + " TEXT," + MESSAGE_TEXT + " TEXT)";

	public MessageDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Stores the message and returns its row id, or -1 on failure.
	 */
	public long addMessage(MessageRecord record) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(DATE_AND_TIME, record.dateAndTime);
		values.put(SENDER, record.sender);
		values.put(MESSAGE_TEXT, record.messageText);

		// _id is an INTEGER PRIMARY KEY, so the returned row id is the new row's _id.
		return db.insert(TABLE_NAME, null, values);
	}

	/**
	 * Stores text as the user's own message, written now.
	 */
	public long addOwnMessage(String text) {
		return addMessage(new MessageRecord(System.currentTimeMillis(), MessageRecord.SENDER_OWN, text));
	}

	/**
	 * Returns every message, oldest first; an empty list when there are none.
	 */
	public ArrayList<MessageRecord> getAllMessages() {

		ArrayList<MessageRecord> res = new ArrayList<MessageRecord>();

		SQLiteDatabase db = this.getReadableDatabase();

		// When two messages share the same time, they are ordered by _id, so messages stored in
		// the same millisecond keep their insertion order.
		Cursor cursor = db.query(TABLE_NAME, new String[] { DATE_AND_TIME, SENDER, MESSAGE_TEXT },
				null, null, null, null, DATE_AND_TIME + " ASC, " + ID + " ASC");

		while (cursor.moveToNext()) {
			// Column indexes follow the projection above: 0 is the time, 1 the sender and 2 the
			// text.
			res.add(new MessageRecord(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
		}

		cursor.close();
		return res;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Any version change discards the stored messages instead of migrating them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}

/*
 * Stores journey destination entries in one SQLite table and turns rows back into JourneyInfo
 * objects. insertAddress writes a JourneyInfo, getAllAddresses reads every row in reverse cursor
 * order through readAddress, and deleteAddress removes rows by their end address text. The
 * platform calls onCreate when the database file is first opened, and onUpgrade when
 * DATABASE_VERSION rises.
 */
package com.talterix.helptenlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class AddressDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "addressDatabase";
	private static final String TABLE_NAME = "addressData";
	private static final int DATABASE_VERSION = 1;
	private static final String ID = "_id";
	private static final String START_DATE = "startDateAndTime";
	private static final String END_ADDRESS = "endAddressString";
	private static final String JOURNEY_TYPE = "journeyType";
	private static final String WORK_CODE = "workCode";
	private static final String CUSTOMER_CODE = "customerCode";

	private static String GET_ALL_ADDRESSES = "SELECT  * FROM " + TABLE_NAME;

	/**
	 * Column order here fixes the cursor indexes 0 to 5 that readAddress relies on, because SELECT
	 * * returns columns in table order.
	 */
	private static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
			+ ID + " INTEGER PRIMARY KEY," + START_DATE + " INTEGER,"
			+ END_ADDRESS + " TEXT," + JOURNEY_TYPE + " TEXT," + WORK_CODE
			+ " TEXT," + CUSTOMER_CODE + " TEXT)";

	public AddressDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Reads by position, so the order must match CREATE_TABLE; id and start date come back as text
	 * and are parsed to long.
	 */
	private void readAddress(JourneyInfo info, Cursor cursor) {
		info.journeyId = Long.parseLong(cursor.getString(0));
		info.timestamp = Long.parseLong(cursor.getString(1));
		info.endAddress = cursor.getString(2);
		info.journeyType = cursor.getString(3);
		info.workCode = cursor.getString(4);
		info.customerCode = cursor.getString(5);
	}

	/**
	 * The id column is left out so SQLite assigns the row id; insert returns that id, or -1 if the
	 * row could not be written.
	 */
	public long insertAddress(JourneyInfo info) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(START_DATE, info.timestamp);
		values.put(END_ADDRESS, info.endAddress);
		values.put(JOURNEY_TYPE, info.journeyType);
		values.put(WORK_CODE, info.workCode);
		values.put(CUSTOMER_CODE, info.customerCode);

		long id = db.insert(TABLE_NAME, null, values);
		db.close();

		return id;
	}

	public ArrayList<JourneyInfo> getAllAddresses() {

		ArrayList<JourneyInfo> res = new ArrayList<JourneyInfo>();

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(GET_ALL_ADDRESSES, null);

		// newest first
		if (cursor.moveToLast()) {
			JourneyInfo current = null;
			do {
				current = new JourneyInfo();
				readAddress(current, cursor);
				res.add(current);
			} while (cursor.moveToPrevious());
		}

		cursor.close();
		return res;
	}

	/**
	 * Deletes every row whose end address equals the given text, so identical addresses are all
	 * removed together.
	 */
	public void deleteAddress(String name) {

		SQLiteDatabase db = this.getWritableDatabase();

		db.delete(TABLE_NAME, END_ADDRESS + " = ?",
				new String[] { String.valueOf(name) });
		db.close();

		return;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table and rebuilds it empty, so every stored address is lost on a version
		// change.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}

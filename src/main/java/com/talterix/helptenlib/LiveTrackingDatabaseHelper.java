/*
 * Stores finished trips in one SQLite table and rebuilds Trip objects from its rows. insertTrip
 * writes every Trip field except rowId, which SQLite assigns. getLastTrip, getTripById and
 * getTripsByDate run queries and pass each matching row to readTrip, which maps columns to fields
 * by position. Start and end times are stored as seconds, which getTripsByDate depends on when it
 * builds its day range. onUpgrade rebuilds the table when DATABASE_VERSION rises.
 */
package com.talterix.helptenlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LiveTrackingDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "liveTrackingDatabase";
    private static final String TABLE_NAME = "liveTrackingData";
    private static final int DATABASE_VERSION = 1;
    private static final String ID = "_id";
    private static final String START_DATE = "startDateAndTime";
    private static final String END_DATE = "endDateAndTime";
    private static final String START_ADDRESS = "startAddressString";
    private static final String END_ADDRESS = "endAddressString";
    private static final String END_LAT = "endLatitude";
    private static final String END_LONG = "endLongitude";
    private static final String KM = "kilometers";
    private static final String DRIVING_STYLE = "averageDrivingStyleIndex";
    private static final String RAPID_ACCEL = "rapidAccelerationsAmount";
    private static final String HARSH_BRAKE = "harshBrakingsAmount";
    private static final String OVERSPEED = "overspeedEventsAmount";
    private static final String CO2_RATIO = "co2Ratio";
    private static final String JOURNEY_TYPE = "journeyType";
    private static final String WORK_CODE = "workCode";
    private static final String CUSTOMER_CODE = "customerCode";

    private static String LAST_TRIP = "SELECT  * FROM " + TABLE_NAME;
    /**
     * Ends with BETWEEN and a trailing space; getTripsByDate appends the two numeric bounds to
     * finish the statement.
     */
    private static String GET_TRIPS_BY_DATE = "SELECT  * FROM " + TABLE_NAME
            + " WHERE " + START_DATE + " BETWEEN ";

    /**
     * Lists the columns in the same order as CREATE_TABLE, so getTripById and the SELECT * queries
     * give readTrip the same indexes.
     */
    private static String[] TABLE_COLUMNS = { ID, START_DATE, END_DATE,
            START_ADDRESS, END_ADDRESS, END_LAT, END_LONG, KM, DRIVING_STYLE,
            RAPID_ACCEL, HARSH_BRAKE, OVERSPEED, CO2_RATIO, JOURNEY_TYPE,
            WORK_CODE, CUSTOMER_CODE };
    /**
     * Selection for getTripById; the single placeholder is bound to the row id as text.
     */
    private static String TABLE_KEY = ID + "=?";
    private static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "(" + ID + " INTEGER PRIMARY KEY," + START_DATE + " INTEGER,"
            + END_DATE + " INTEGER," + START_ADDRESS + " TEXT," + END_ADDRESS
            + " TEXT," + END_LAT + " REAL," + END_LONG + " REAL," + KM
            + " REAL," + DRIVING_STYLE + " REAL," + RAPID_ACCEL + " INTEGER,"
            + HARSH_BRAKE + " INTEGER," + OVERSPEED + " INTEGER," + CO2_RATIO
            + " REAL," + JOURNEY_TYPE + " TEXT," + WORK_CODE + " TEXT,"
            + CUSTOMER_CODE + " TEXT)";

    public LiveTrackingDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Every column is read as a string and parsed to its field type, so indexes 0 to 15 must stay
     * in CREATE_TABLE order.
     */
    private void readTrip(Trip trip, Cursor cursor){
        trip.rowId = Long.parseLong(cursor.getString(0));
        trip.startTime = Long.parseLong(cursor.getString(1));
        trip.endTime = Long.parseLong(cursor.getString(2));
        trip.startAddress = cursor.getString(3);
        trip.endAddress = cursor.getString(4);
        trip.endLatitude = Double.parseDouble(cursor.getString(5));
        trip.endLongitude = Double.parseDouble(cursor.getString(6));
        trip.kilometers = Double.parseDouble(cursor.getString(7));
        trip.averageDrivingStyle = Float.parseFloat(cursor.getString(8));
        trip.rapidAccelerations = Integer.parseInt(cursor.getString(9));
        trip.harshBrakings = Integer.parseInt(cursor.getString(10));
        trip.overspeedEvents = Integer.parseInt(cursor.getString(11));
        trip.co2Ratio = Float.parseFloat(cursor.getString(12));
        trip.journeyType = cursor.getString(13);
        trip.workCode = cursor.getString(14);
        trip.customerCode = cursor.getString(15);
    }

    /**
     * Returns the row id SQLite assigned, or -1 if the insert failed; the passed Trip's rowId is
     * not updated.
     */
    public long insertTrip(Trip trip)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(START_DATE, trip.startTime);
        values.put(END_DATE, trip.endTime);
        values.put(START_ADDRESS, trip.startAddress);
        values.put(END_ADDRESS, trip.endAddress);
        values.put(END_LAT, trip.endLatitude);
        values.put(END_LONG, trip.endLongitude);
        values.put(KM, trip.kilometers);
        values.put(DRIVING_STYLE, trip.averageDrivingStyle);
        values.put(RAPID_ACCEL, trip.rapidAccelerations);
        values.put(HARSH_BRAKE, trip.harshBrakings);
        values.put(OVERSPEED, trip.overspeedEvents);
        values.put(CO2_RATIO, trip.co2Ratio);
        values.put(JOURNEY_TYPE, trip.journeyType);
        values.put(WORK_CODE, trip.workCode);
        values.put(CUSTOMER_CODE, trip.customerCode);

        long id = db.insert(TABLE_NAME, null, values);
        db.close();
        return id;
    }

    /**
     * Takes whichever row the unordered SELECT * cursor returns last, and returns null when the
     * table is empty.
     */
    public Trip getLastTrip() {
        Trip res = null;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(LAST_TRIP, null);

        if (cursor.moveToLast()) {
            res = new Trip();
            readTrip(res, cursor);
        }
        cursor.close();
        return res;
    }

    /**
     * Selects by primary key, so at most one row matches. Returns null when no row has the id.
     */
    public Trip getTripById(long id) {
        Trip res = null;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME, TABLE_COLUMNS, TABLE_KEY, new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null && cursor.moveToFirst())
        {
            res = new Trip();
            readTrip(res, cursor);
        }

        cursor.close();
        return res;
    }


    /**
     * Expects the date as yyyy-MM-dd and returns that day's trips in reverse cursor order, or an
     * empty list when none match.
     */
    public ArrayList<Trip> getTripsByDate(String date) {
        ArrayList<Trip> res = new ArrayList<Trip>();

        // Parsed in the device's default time zone, so the range covers the local calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start, end;

        long startval = 0, endval = 0;
        // The bounds are the first and the last second of the day, and BETWEEN includes both ends,
        // so a trip starting at 23:59:59 still matches.
        String strStart = date+" 00:00:00";
        String strEnd = date+" 23:59:59";
        try {
            start = sdf.parse(strStart);
            // Divided by 1000 because start times are stored as seconds, not milliseconds.
            startval = start.getTime() / 1000;
            end = sdf.parse(strEnd);
            endval = end.getTime() / 1000;
        } catch (ParseException e) {
            // If parsing fails, both bounds stay 0 and only rows whose start time is exactly 0 can
            // match.
            e.printStackTrace();
        }

        String query = GET_TRIPS_BY_DATE+String.valueOf(startval)+" AND "+String.valueOf(endval);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        // newest first
        if (cursor.moveToLast()) {
            Trip trip;
            do {
                trip = new Trip();
                readTrip(trip, cursor);
                res.add(trip);
            } while (cursor.moveToPrevious());
        }

        cursor.close();
        return res;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table, so every stored trip is lost on a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}

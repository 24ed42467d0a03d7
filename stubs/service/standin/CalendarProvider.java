// Stand-in for the device's calendar provider (authority com.android.calendar, the events table of
// android.provider.CalendarContract): keeps the events in an in-memory SQLite database and answers
// query() with the caller's projection, selection (with its arguments) and sort order, and insert(),
// update() and delete() on content://com.android.calendar/events[/ID]. Test code only: register it
// with CalendarProvider.register() (a Robolectric content provider with that authority).
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

public class CalendarProvider extends ContentProvider {

	public static final String AUTHORITY = "com.android.calendar";
	public static final Uri EVENTS_URI = Uri.parse("content://" + AUTHORITY + "/events");

	private SQLiteDatabase db;
	private final List<Cursor> cursors = new ArrayList<Cursor>();

	/** Creates the provider and registers it under com.android.calendar for this Robolectric run. */
	public static CalendarProvider register() {
		ProviderInfo info = new ProviderInfo();
		info.authority = AUTHORITY;
		return Robolectric.buildContentProvider(CalendarProvider.class).create(info).get();
	}

	/** Adds an event (what the calendar app would store) and returns its id. */
	public long addEvent(String title, String location, long dtstart, long dtend) {
		ContentValues values = new ContentValues();
		values.put("calendar_id", 1);
		values.put("title", title);
		values.put("eventLocation", location);
		values.put("dtstart", dtstart);
		values.put("dtend", dtend);
		return ContentUris.parseId(insert(EVENTS_URI, values));
	}

	/** How many of the cursors that query() handed out are still open. */
	public int openCursors() {
		int open = 0;
		for (Cursor cursor : cursors)
			open += cursor.isClosed() ? 0 : 1;
		return open;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER,"
				+ " title TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, eventLocation TEXT)");
		return true;
	}

	/** The events table; an id in the path narrows the selection to that event. */
	private String where(Uri uri, String selection) {
		checkEvents(uri);
		if (uri.getPathSegments().size() < 2)
			return selection;
		String byId = "_id=" + ContentUris.parseId(uri);
		return selection == null ? byId : "(" + selection + ") AND " + byId;
	}

	private static void checkEvents(Uri uri) {
		if (!AUTHORITY.equals(uri.getAuthority()) || uri.getPathSegments().isEmpty()
				|| !"events".equals(uri.getPathSegments().get(0)))
			throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No calendar permission is checked, unlike the real provider.
		Cursor cursor = db.query("events", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
		cursors.add(cursor);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		checkEvents(uri);
		// Any values are stored; the real provider rejects an event lacking calendar_id, dtstart,
		// eventTimezone or, when not recurring, dtend.
		return ContentUris.withAppendedId(EVENTS_URI, db.insert("events", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("events", values, where(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("events", where(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		checkEvents(uri);
		return uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/event" : "vnd.android.cursor.item/event";
	}
}

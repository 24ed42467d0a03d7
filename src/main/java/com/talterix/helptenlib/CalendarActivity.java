package com.talterix.helptenlib;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.api.services.calendar.model.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CalendarActivity extends ActionBarActivity {

	public ArrayList<CalendarRow> rows;
	private boolean enabled = true;
	List<Event> events;

	/**
	 * Queries for upcoming calendar events and displays them in a list.
	 */
	@SuppressLint("SimpleDateFormat")
	private void loadEvents() {

		AppState.setupVehicleList(this);
		
		final ListView lv = (ListView) findViewById(ViewIds.calendar_events_list);
		rows = new ArrayList<CalendarRow>();
		// The formatted date is the grouping key: consecutive events with the same string share
		// one header row.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		// For API 14+ ...
		if (Integer.decode(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			long start = System.currentTimeMillis();
			// 1000*60*60*24*7 = 604,800,000 ms. That fits in an int before widening to long.
			long oneWeek = 1000 * 60 * 60 * 24 * 7;
			// fetch upcoming events for the next week
			String selection = "dtstart>=" + start + " AND dtstart<=" + (start + oneWeek);
			Cursor cur = null;
			ContentResolver cr = getContentResolver();
			Uri uri = Uri.parse("content://com.android.calendar/events");
			// Read by position below: 1 title, 3 dtstart, 5 eventLocation, 6 _id. Reordering this
			// array changes which columns are read.
			String[] projection = new String[] { "calendar_id", "title", "description",    
					"dtstart", "dtend", "eventLocation", "_id"};
	
			// Sorted by dtstart so events of the same day are adjacent, which the header grouping
			// depends on.
			cur = cr.query(uri, projection, selection,
					null, "dtstart");
			// iterate through events and add to list of rows
			cur.moveToFirst();
			String lastDateString = "";
			for(int i = 0; i < cur.getCount(); i++) {
				long date = Long.parseLong(cur.getString(3));
				String time = timeFormat.format(date);
				String dateString = dateFormat.format(date);
				Date eventDate = new Date(date);
				
				// Stays "  ?  " when no departure estimate is returned.
				String departure = "  ?  ";
				// estimate departure time, if possible
				Date departureDate = AppState.estimateDeparture(this, cur.getString(5), eventDate);
				if(departureDate != null) {
					departure = timeFormat.format(departureDate);
				}
				// A header row is added only when the date differs from the previous event's date.
				if(!dateString.equals(lastDateString)) {
					rows.add(new CalendarRow(true, null, dateString, null, null));
				}
				else {
					dateString = lastDateString;
				}
				rows.add(new CalendarRow(false, departure, time, cur.getString(5), cur.getString(1),
						cur.getString(6)));
				cur.moveToNext();
				lastDateString = dateString;
				
			}
			cur.close();
		}
		// Fallback for older API
		else if (TalterixActivity.calendarService != null) {
			// The events are fetched in the background; until they have come the list shows none.
			new CalendarLoadTask(this) {
				@Override
				protected void onPostExecute(Void result) {
					// Only the rows of the latest events, however many loads have ended.
					rows = new ArrayList<CalendarRow>();
					if(events != null && !events.isEmpty()) {
				
						String lastDateString = "";
						// iterate through events and add to list of rows
						for(Event event : events) {
							String time = "  ?  ";
							String dateString = event.getStart().getDate() == null ? null : event.getStart().getDate().toStringRfc3339();
							String departure = "  ?  ";
							// Only this path fills time and departure. When the first lookup is non-null, it
							// is used as the date and both stay "  ?  ".
							if (dateString == null) {

								long date = event.getStart().getDateTime().getValue();
						
								time = timeFormat.format(date);
								dateString = dateFormat.format(date);
								Date eventDate = new Date(date);
								// estimate departure time, if possible
								Date departureDate = AppState.estimateDeparture(CalendarActivity.this, event.getLocation(), eventDate);
								if(departureDate != null) {
									departure = timeFormat.format(departureDate);
								}
							}
							if(!dateString.equals(lastDateString)) {
								rows.add(new CalendarRow(true, null, dateString, null, null));
							}
							else {
								dateString = lastDateString;
							}
							rows.add(new CalendarRow(false, departure, time, event.getLocation(), event.getSummary()));
							lastDateString = dateString;
					
						}
						lv.setAdapter(new CalendarListAdapter(CalendarActivity.this, LayoutIds.calendar_events_activity, rows));
					}
				}
			}.execute();
		}
		if(rows == null || rows.size() == 0) {
			String[] values = new String[] { "No calendar events" };
			lv.setAdapter(new ArrayAdapter<String>(this,
			        LayoutIds.simple_list_item_black, ViewIds.list_content, values));
			lv.setOnItemClickListener(null);
		}
		else {
			lv.setAdapter(new CalendarListAdapter(this, LayoutIds.calendar_events_activity, rows));
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.calendar_events_activity);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The add action exists only where the provider path is used; older devices get no menu.
		if (Integer.decode(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.getMenuInflater().inflate(MenuIds.calendar_activity_actions, menu);
			return super.onCreateOptionsMenu(menu);
		}
		else {
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Respond to the action bar's add button
	    if (item.getItemId() == ViewIds.add) {
	    	// open the calendar app to insert a new event
	        Intent intent = new Intent(Intent.ACTION_INSERT)
	            .setData(Events.CONTENT_URI);
	        // Template extras are added only when cacheEnabled is set; otherwise the calendar app
	        // opens blank.
	        if(AppState.cacheEnabled) {
	        	intent.putExtra(Events.TITLE, "<Journey Purpose>");
	        	intent.putExtra(Events.EVENT_LOCATION, "<Destination Address>");
	        	intent.putExtra(Events.DESCRIPTION, "#journey type: <work, work2 or private>\n"
	        	+ "#customer code: <code>\n"
	        	+ "#invoice tracking code: <code>\n"
	        	+ "\nExample:\n"
	        	+ "#journey type: work\n"
	        	+ "#customer code: 123\n"
	        	+ "#invoice tracking code: 456"
	        			);
	        }
	        startActivity(intent);
	    	return true;
	    }
	    else {
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadEvents();
	}

}

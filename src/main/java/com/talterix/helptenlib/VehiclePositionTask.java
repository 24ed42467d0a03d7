/*
 * Fetches the vehicle position on a worker thread. It stores the address, time, heading,
 * coordinates and speed in AppState and shows the address in menu row 11. It then finds the next
 * calendar event within a week and its estimated departure, and fills the subtitles of rows 1 and
 * 8. Below API level 14 this goes through SetupTask; otherwise it queries the calendar provider
 * directly. When the Context is a TalterixActivity it finally calls loadCompetitions.
 */
package com.talterix.helptenlib;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.text.DateFormat;
import java.util.Date;
import java.util.Objects;

import org.w3c.dom.Document;

class VehiclePositionTask extends AsyncTask<Object,Integer,String> {
	
	private ServiceClient helper; 
	private Context context;
	
	@Override
	protected String doInBackground(Object... params) {

		String address=(String)params[0];
		context = (Context) params[1];
		helper = new ServiceClient();
		
		return helper.fetch(address);
	}
	    
	@Override
    protected void onPostExecute(String result) {
    	// All six values are cleared first, so a failed reply leaves them null and the row shows
    	// the address-not-available text.
    	AppState.trackSummary=null;
    	AppState.trackDate=null;
    	AppState.heading=null;
    	AppState.latitude=null;
    	AppState.longitude=null;
    	AppState.speed=null;
    	
    	    	
		Document doc = helper.parseXml(result);
		
		if (doc != null) {
			doc.getDocumentElement().normalize();
			
			// check status code
			boolean status = helper.getValue(doc, "statusCode").equals("OK");
			
			if (status)
			{
				AppState.trackSummary=helper.getValue(doc, "address");
				AppState.trackDate=helper.getValue(doc, "eventTime");
				AppState.heading=helper.getValue(doc, "head");
				AppState.latitude=helper.getValue(doc, "latitude");
				AppState.longitude=helper.getValue(doc, "longitude");
				AppState.speed=helper.getValue(doc, "speed");
			} else if( !(context instanceof TalterixActivity) ) {
			  		AlertDialog.Builder builder = new AlertDialog.Builder(context);
			  		builder.setMessage(context.getString(R.string.the_position_could_not_be_retrieved_for_the_vehicle_))
			  		       .setCancelable(false)
			  		       .setPositiveButton("OK", new VehiclePositionErrorListener(this));
			  		AlertDialog alert = builder.create();
			  		alert.show();
			}
			

	    	String trackSummary=context.getString(R.string.address_not_available);
		    	if (AppState.trackSummary!=null)
					trackSummary = AppState.trackSummary;
	
	    	// esitä kaikki tiedot
			TalterixActivity.menuItems.set(11, new ListRow(false, context.getString(R.string.vehicle_position), trackSummary, false, DrawableIds.position));
			// "  ?  " stays when no calendar event or departure estimate is found.
			AppState.startTimeText = "  ?  ";
			AppState.departureText = "  ?  ";
			
			// Build.VERSION.SDK holds the API level as a string. Below 14 the Context must be a
			// TalterixActivity; SetupTask reads the calendar in the background, and loadCalendarEvent
			// fills the next event and journey rows when it has ended.
			if (Integer.decode(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// The cast throws ClassCastException for any other Context. Rows 1 and 8 are set
				// below with "  ?  " at once, and this override sets them again after the calendar
				// has been read.
				new SetupTask(
						Objects.requireNonNull((TalterixActivity) context)) {
					@Override
					protected void onPostExecute(Void result) {
						AppState.loadCalendarEvent(context);
						TalterixActivity.menuItems.get(1).subtitle=(context.getString(R.string.next_event_))+AppState.startTimeText;
						TalterixActivity.menuItems.get(8).subtitle=(context.getString(R.string.next_journey_))+AppState.departureText;
					}
				}.execute();
			} else {
				long currentTime = System.currentTimeMillis();
				// 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in an int before it
				// is widened to long.
				long week = 7 * 24 * 60 * 60 * 1000;

				// calendar events of the coming week
				String filter = "dtstart>=" + currentTime + " AND dtstart<=" + (currentTime + week);

				// Indices used below: 1 is title, 3 is dtstart and 5 is eventLocation.
				String[] proj = new String[]{"calendar_id", "title", "description", "dtstart", "dtend", "eventLocation",};
				// Rows are sorted by dtstart ascending, so the first row is the earliest event in
				// the coming week.
				Cursor calCursor = context.getContentResolver().query(
						Uri.parse("content://com.android.calendar/events"), proj, filter,
						null, "dtstart");

				// With no event in that window, both texts stay "  ?  ".
				if(calCursor.moveToFirst()) {
					// dtstart is read as a string of epoch milliseconds.
					long startTime = Long.parseLong(calCursor.getString(3));
					AppState.eventTitle = calCursor.getString(1);
					AppState.eventLocation = calCursor.getString(5);
					Date start = new Date(startTime);
					DateFormat dateTimeFormat = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.SHORT );
					AppState.startTimeText = dateTimeFormat.format(start);
					// A null estimate leaves departureText at "  ?  ".
					Date res = AppState.estimateDeparture(context, calCursor.getString(5), start );
					
					if (res != null) {
						AppState.departureText = dateTimeFormat.format(res);
					}
				}
				calCursor.close();
			}

	    	// In the SetupTask branch these lines run before the calendar is read, so the rows
	    	// show "  ?  " until its onPostExecute sets them again.
	    	TalterixActivity.menuItems.get(1).subtitle=(context.getString(R.string.next_event_))+AppState.startTimeText;
	    	TalterixActivity.menuItems.get(8).subtitle=(context.getString(R.string.next_journey_))+AppState.departureText;

			if (context instanceof TalterixActivity)
				AppState.loadCompetitions(context);
		}
	}

}

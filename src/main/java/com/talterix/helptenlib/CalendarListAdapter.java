/*
 * Turns a mixed list of CalendarRow headers and journeys into list views and handles every click
 * on them. getView inflates one of two layouts per row and tags the row view and both of its
 * buttons with the row position. onClick reads that tag back, looks the row up in the hosting
 * CalendarActivity's rows list, and does one of three things: it launches navigation to the event
 * location, opens directions from the vehicle position in AppState, or opens the calendar event
 * for editing. The navigation app is chosen from the default shared preferences. Launch failures
 * and missing data end in dialogs that the back key cannot close.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Shows each calendar entry and date section headers.
 * Starts the navigation app chosen in the preferences if the navigation
 * button is clicked, and shows the route if the route button is clicked.
 *
 */
public class CalendarListAdapter extends ArrayAdapter implements View.OnClickListener {

	/**
	 * Used to start activities and build dialogs. onClick casts it to Activity and to
	 * CalendarActivity, so the adapter must be created with a CalendarActivity.
	 */
	Context context;
	
	/**
	 * Rows in display order. Header rows and journey rows share this list and are told apart by
	 * isSectionHeader.
	 */
	private List<CalendarRow> journeys;
	
	/**
	 * Application shared preferences.
	 */
	private SharedPreferences preferences;
	
	/**
	 * Date format. Example value 2012-10-06.
	 */
	private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Locale date format in full style.
	 */
	private DateFormat localeDateFormat = DateFormat.getDateInstance(DateFormat.FULL);
	
	/**
	 * Construct.
	 */
	public CalendarListAdapter(Context context, int layoutResourceId, List journeys) {
		// The same list object goes to ArrayAdapter and into journeys, so the base class and the
		// overrides below read one shared list.
		super(context, layoutResourceId, journeys);
		this.journeys = journeys;
		this.context = context;
		// onClick reads the navigationApp key from these preferences each time it runs, so a
		// changed setting applies on the next click.
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	/**
	 * Get journey from location.
	 */
	public CalendarRow getJourney(int pos) {
		// There is no bounds check: a pos outside 0 to size minus 1 makes List.get throw
		// IndexOutOfBoundsException.
		return journeys.get(pos);
	}
	
	/**
	 * Headers and journeys are counted alike, so each list position maps to exactly one row.
	 */
	@Override
	public int getCount() {
		return this.journeys.size();
	}
	
	@Override
	public Object getItem(int pos) {
		// Returns the CalendarRow itself, using the same lookup as getJourney.
		return getJourney(pos);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CalendarRow c = getJourney(position);
		// Every non-null row inflates a fresh view instead of reusing convertView, so header and
		// journey layouts are never mixed.
		View v = convertView;

		if (c != null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			if (!c.isSectionHeader) {
				
				// Normal journey row
				v = vi.inflate(R.layout.list_item_calendar_activity, parent, false);
				// The whole row reaches the last branch of onClick, which edits the calendar
				// event. The tag holds the row position.
				v.setOnClickListener(this);
				v.setTag(Integer.valueOf(position));
				
			} else {

				// Section header
				v = vi.inflate(R.layout.list_view_section_item, parent, false);
				// Headers take no clicks or long clicks, so they act as plain dividers.
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);
			}
		}
		
		// Fills the view that was inflated above for this row's kind, so the ids looked up here
		// always exist in that layout.
		if (!c.isSectionHeader) {
			
			((TextView)v.findViewById(R.id.journeyStartTextView)).setText(c.journeyStart);
			((TextView)v.findViewById(R.id.eventStartTextView)).setText(c.eventStart);				
			((TextView)v.findViewById(R.id.eventLocationTextView)).setText(c.eventLocation);
			((TextView)v.findViewById(R.id.eventNameTextView)).setText(c.eventName);
			
			// Both buttons sit inside the row view and carry their own tag and listener. Their ids
			// send a click to the navigation or route branch of onClick, not to the edit branch
			// that the row view reaches.
			Button navigationButton = (Button)v.findViewById(R.id.navigationStartButton);
			// onClick reads this tag back as the index into the activity's rows.
			navigationButton.setTag(Integer.valueOf(position));
			navigationButton.setOnClickListener(this);
			
			Button routeShowButton = (Button)v.findViewById(R.id.routeShowButton);
			routeShowButton.setTag(Integer.valueOf(position));
			routeShowButton.setOnClickListener(this);
		} else {
			
			// Header rows take their text only from eventStart; the other CalendarRow fields are
			// not read for them.
			TextView sectionView = (TextView)v.findViewById(R.id.list_view_section_text);
			String dateString = "";
			Date date;
			try {
				// A header's eventStart must be yyyy-MM-dd. For example, "2012-10-06" becomes the
				// full locale date. If parsing fails, the header text is empty.
				date = isoDateFormat.parse(c.eventStart);
				dateString = localeDateFormat.format(date);
			} catch (ParseException e) {
				// The failure is only printed. The row is still shown, with a blank title.
				e.printStackTrace();
			}
			sectionView.setText(dateString);
		}
		
		return v;
	}

	/**
	 * A click comes from one of three sources: the navigation button, the route button, or a whole
	 * journey row, which reaches the final else branch. Header rows never get here, because
	 * getView gives them no listener.
	 */
	@Override
	public void onClick(View v) {
		
		// Get the event location and the current vehicle position
		String lat = null;
		String lon = null; 
		String eventLocation = null;
		if ((v.getId() == R.id.navigationStartButton) || (v.getId() == R.id.routeShowButton))  {
			// The context must be a CalendarActivity. The tag indexes its rows list, not this
			// adapter's journeys.
			eventLocation = 
				((CalendarActivity)context).rows.get((Integer)v.getTag()).eventLocation;
			// The vehicle position may be null. Only the route branch checks it.
			lat = AppState.latitude;
			lon = AppState.longitude;
		}
		
		// Navigation needs only the event location. The vehicle position read above is not used in
		// this branch.
		if (v.getId() == R.id.navigationStartButton) {
			
			if (eventLocation != null) {
				
				// Falls back to "Google Maps Navigation" when unset. Names are compared
				// case-insensitively, and any value other than Navigon or Waze uses Google
				// navigation.
				String navApp = this.preferences.getString("navigationApp", "Google Maps Navigation");
				if (navApp.equalsIgnoreCase("Navigon")) {
					
					// Navigon receives the address unchanged as a free-text extra rather than in a
					// URI.
					Intent navigonIntent = new Intent("android.intent.action.navigon.START_PUBLIC");
					navigonIntent.putExtra("free_text_address", eventLocation);
					
					// A launch failure, such as the app not being installed, shows a dialog
					// instead of propagating.
					try {
						// Any exception from the launch is caught below, so onClick returns
						// normally and shows the dialog instead.
						context.startActivity(navigonIntent);
					} catch (Exception e) {
						// With setCancelable(false), the back key does not close the dialog; only
						// its OK button does.
						AlertDialog.Builder navigationStartFailedDialog = new AlertDialog.Builder(context);
						navigationStartFailedDialog.
							setTitle(context.getString(R.string.navigation_app_launch_error)).
							setMessage(context.getString(R.string.please_select_a_different_navigation_app_in_talterix_app_settings_or_install_the_navigon_app_)).
							setCancelable(false).
							setPositiveButton("OK", new NavigonLaunchErrorOkListener(this));
						AlertDialog navigationFailedAlert = navigationStartFailedDialog.create();
						// Once the activity is finishing, the dialog is skipped, so the error is
						// dropped without being shown.
						if (!((Activity)context).isFinishing()) {
							navigationFailedAlert.show();
						}
					}					

				} else if (navApp.equalsIgnoreCase("Waze")) {
					
					// The location is URL-encoded. For example, "Main Street 5" becomes
					// "Main+Street+5".
					eventLocation = URLEncoder.encode(eventLocation);
					String wazeNavigationCommand = "waze://?q=" + eventLocation;
					try {
						context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(wazeNavigationCommand)));
						
					} catch (Exception e) {
						AlertDialog.Builder navigationStartFailedDialog = new AlertDialog.Builder(context);
						navigationStartFailedDialog.
							setTitle(context.getString(R.string.navigation_app_launch_error)).
							setMessage(context.getString(R.string.google_maps_navigation_could_not_be_launched_)).
							setCancelable(false).
							setPositiveButton("OK", new WazeLaunchErrorOkListener(this));
						AlertDialog navigationFailedAlert = navigationStartFailedDialog.create();
						if (!((Activity)context).isFinishing()) {
							navigationFailedAlert.show();
						}
					}					

				} else {
					
					// Encodes the location the same way as the branch above. For example, "Main
					// Street 5" gives the URI google.navigation:q=Main+Street+5.
					eventLocation = URLEncoder.encode(eventLocation);
					String googleNavigationCommand = "google.navigation:q=" + eventLocation;
					try {
						// Any launch exception, such as no activity handling this URI, ends in the
						// error dialog below.
						context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(googleNavigationCommand)));
						
					} catch (Exception e) {
						AlertDialog.Builder navigationStartFailedDialog = new AlertDialog.Builder(context);
						navigationStartFailedDialog.
							setTitle(context.getString(R.string.navigation_app_launch_error)).
							setMessage(context.getString(R.string.google_maps_navigation_could_not_be_launched_)).
							setCancelable(false).
							setPositiveButton("OK", new GoogleNavigationLaunchErrorOkListener(this));
						AlertDialog navigationFailedAlert = navigationStartFailedDialog.create();
						if (!((Activity)context).isFinishing()) {
							navigationFailedAlert.show();
						}
					}					
				}
				
			} else {
				
				// This is reached only when eventLocation is null. An empty but non-null location
				// still goes to the navigation app.
				String errorReason = this.getContext().getString(R.string.the_event_location_is_missing_);
				AlertDialog.Builder navigationDialogBuilder = new AlertDialog.Builder(context);
				// The message is the fixed prefix followed by the reason string.
				navigationDialogBuilder.setMessage(context.getString(R.string.the_navigation_cannot_not_be_started_because_) + errorReason).
					setCancelable(false).
	         		setPositiveButton("OK", new NavigationStartErrorOkListener(this));
				AlertDialog navigationDialog = navigationDialogBuilder.create();
				if (!((Activity)context).isFinishing()) {
					navigationDialog.show();
				}
			}
			
		} else if (v.getId() == R.id.routeShowButton) {
			
			// Directions need the vehicle position and the event location together.
			if ((lat != null) && (lon != null) && (eventLocation != null)) {
				
				// The location is encoded only after the null checks. lat and lon are inserted as
				// the strings stored in AppState.
				eventLocation = URLEncoder.encode(eventLocation);
				// For example, lat 52.1, lon 4.3 and "Main Street" give
				// saddr=52.1,4.3&daddr=Main+Street.
				String googleMapsUrl = "http://maps.google.com/maps?saddr=" + lat + "," + lon + "&daddr=" + eventLocation;
				// The URL is a plain http link, so any app that handles web links for this host,
				// including a browser, can open it.
				context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(googleMapsUrl)));

			} else {
				
				String errorReason;
				// If the position is present, the missing part must be the event location.
				if ((lat != null) && (lon != null)) {
					errorReason = context.getString(R.string.the_event_location_is_missing_);
				} else {
					// This reason is also used when the position and the event location are both
					// missing.
					errorReason = context.getString(R.string.the_vehicle_position_is_not_available_);
				}
				AlertDialog.Builder routeDialogBuilder = new AlertDialog.Builder(context);
				routeDialogBuilder.setMessage(context.getString(R.string.the_directions_cannot_not_be_shown_because_) + errorReason).
					setCancelable(false).
	         		setPositiveButton("OK", new RouteShowErrorOkListener(this));
				AlertDialog routeDialog = routeDialogBuilder.create();
				if (!((Activity)context).isFinishing()) {
					routeDialog.show();
				}				
			}
						
		} else {
			
			// Allow the calendar entry to be edited - this is only possible with
			// Android API level 14 or higher
			if (Integer.decode(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				
				// The tag set in getView selects the same CalendarActivity row. Below API 14 a row
				// click does nothing at all.
				String calendarEventId =
					((CalendarActivity)context).rows.get((Integer)v.getTag()).eventId;
				// eventId must be a decimal long; otherwise Long.parseLong throws
				// NumberFormatException.
				Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(calendarEventId));
		        Intent intent = new Intent(Intent.ACTION_EDIT).setData(uri);
		        context.startActivity(intent);
			}
		}
	}
}

/*
 * Shows one day's journeys in a list, taken either from trips in the local database or from an XML
 * web service, depending on standalone mode and the source radio group. On the first resume,
 * initScreen picks the date from the current track's start time or from today and registers the
 * source listener. It then runs loadJourneys on a background task, and onPostExecute hides the
 * progress bar or schedules loadRunnable before calling refreshList. Later resumes only call
 * refreshList. The static journeys, phoneTrips, currentDate and sourceRadioGroup tie the
 * background load to the redraw.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shows the journeys for one day. Local trips from the phone database go into phoneTrips;
 * journeys fetched from the server go into journeys. Both lists are static, so they outlive a
 * single instance.
 */
public class JourneyLogActivity extends Activity {
	/**
	 * Filled by the server branch of loadJourneys. onCreate resets it to null, and refreshList
	 * treats null the same as an empty list.
	 */
	public static ArrayList<Journey> journeys;

	/**
	 * Static and assigned in initScreen, because the static loadJourneys reads it on a background
	 * thread to choose the source. In standalone mode the short-circuit skips reading it.
	 */
	private static RadioGroup sourceRadioGroup = null;
	private Button dateButton;

	/**
	 * year, month and day seed the date picker; month is 1-based here and onCreateDialog subtracts
	 * one.
	 */
	int year;
	int month;
	int day;

	/**
	 * Makes onResume run the full initScreen once and only refreshList on every later resume.
	 */
	private boolean firstResume = true;

	/**
	 * Parses and formats currentDate as yyyy-MM-dd; showDate turns that into the dd MMM yyyy text
	 * on the date button.
	 */
	private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat displayDateFormat = new SimpleDateFormat(
			"dd MMM yyyy");
	static ArrayList<Trip> phoneTrips;
	public static String currentDate; // with format YYYY-MM-DD

	/**
	 * Closed in onStop; loadJourneys builds its own helper from its context argument instead of
	 * using this one.
	 */
	private LiveTrackingDatabaseHelper dbHelper = new LiveTrackingDatabaseHelper(
			this);

	/**
	 * Passed to the DatePickerDialog built in onCreateDialog.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new JourneyLogDateSetListener(this);

	// Used to refresh screen after loading journeys
	private ProgressBar progressBar;
	private ListView listView;
	/**
	 * While it is 5 or less, a failed load schedules loadRunnable one second later; once it is
	 * above 5, the empty-day message is shown instead.
	 */
	protected int retryCount;

	/**
	 * A null date leaves the button text unchanged.
	 */
	private void showDate(String aDate) {
		if (aDate != null) {
			Date date = null;
			try {
				date = isoDateFormat.parse(aDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String formattedDate = displayDateFormat.format(date);
			dateButton.setText(formattedDate);
		}
	}

	/**
	 * Load journeys from server or from the local database.
	 * 
	 * @param context
	 * 
	 * @param aDate
	 *            Date to load journeys for in format YYYY-MM-DD.
	 * @return true if load succeeded.
	 */
	public static boolean loadJourneys(Context context, String aDate) {
		// These tag names differ between the professional and the default response, so they are
		// chosen once below and reused for every element.
		String journeyInfoTag, idTag, startTimeTag, endTimeTag, endStreetTag, metersTag, metersUserTag, extraCostTag;
		String methodName;
		// Clearing instead of replacing keeps any adapter that already holds this list pointing at
		// the same object.
		if (journeys == null)
			journeys = new ArrayList<Journey>();
		else
			journeys.clear();
		// The list this call fills, even if a new screen drops the field while a load runs.
		ArrayList<Journey> loadedJourneys = journeys;

		// load journeys from local database in standalone mode or when the phone is selected as source
		if (AppState.standaloneMode || sourceRadioGroup.getCheckedRadioButtonId() == ViewIds.log_source_phone_radioButton ) {
			// Reads the static currentDate rather than aDate; from initScreen the two are equal.
			// Returns true whatever the query finds, so an empty day is a success.
			LiveTrackingDatabaseHelper dbHelper = new LiveTrackingDatabaseHelper(
					context);
			phoneTrips = dbHelper.getTripsByDate(currentDate);

			return true;
		}

		// A false result here leads onPostExecute to schedule a retry.
		if (!AppState.isNetworkAvailable(context)) {
			return false;
		}

		// Fails when no services are known, or the selected service offers neither a journey log
		// nor professional journeys.
		if (AppState.services == null
				|| AppState.services.size() == 0
				|| (!AppState.services.get(AppState.selectedIndex).journeyLog && !AppState.services
						.get(AppState.selectedIndex).professional)) {
			return false;
		}

		// use professional response if necessary
		if (AppState.services != null && AppState.services.size() != 0
				&& AppState.services.get(AppState.selectedIndex).professional) {
			methodName = "getProfJourneyInfoByContract";
			journeyInfoTag = "profJourneyInfo";
			idTag = "profJourneyId";
			startTimeTag = "firstSnapshotTime";
			endTimeTag = "lastSnapshotTime";
			endStreetTag = "lastStreet";
			metersTag = "kilometersGps";
			metersUserTag = "kilometersUser";
			extraCostTag = "extraCosts";
		} else { // default service
			methodName = "getJourneyInfoByContract";
			journeyInfoTag = "journeyInfo";
			idTag = "id";
			startTimeTag = "startTime";
			endTimeTag = "endTime";
			endStreetTag = "endStreet";
			metersTag = "meters";
			metersUserTag = "metersUser";
			extraCostTag = "extraCost";
		}

		if (AppState.services != null && AppState.services.size() != 0) {
			ServiceClient aServiceClient = new ServiceClient();
			// The contractId is URL-encoded and each plus is turned into %20, so spaces go out as
			// %20. The range covers the whole day, from aDate%2000:00:00 to aDate%2023:59:59,
			// where %20 is an encoded space.
			String urlAddress = AppState.baseUrl + methodName + "?contractId="
					+ URLEncoder.encode(AppState.services.get(AppState.selectedIndex).contractId).replace("+", "%20")
					+ "&startDate=" + aDate + "%2000:00:00" + "&stopDate="
					+ aDate + "%2023:59:59";

			// Fetches the response and parses it; a null document counts as a failed load.
			Document doc = aServiceClient.parseXml(aServiceClient.fetch(urlAddress));
			if (doc == null)
				return false;
			// Normalizing merges adjacent text nodes, so getValue reads each tag's full text.
			doc.getDocumentElement().normalize();
			String statusCode = aServiceClient.getValue(doc, "statusCode");
			// Any other status fails. OK with no journeyInfo elements still returns true and
			// leaves the list empty.
			if (statusCode.equals("OK")) {
				// load journeys
				NodeList nodeList = doc.getElementsByTagName(journeyInfoTag);
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Journey aJourney = new Journey();
						Element fstElmnt = (Element) nodeList.item(i);

						aJourney.journeyId = aServiceClient.getValue(fstElmnt, idTag);
						aJourney.deviceId = aServiceClient.getValue(fstElmnt,
								"deviceId");
						aJourney.startDateTime = aServiceClient.getValue(fstElmnt,
								startTimeTag);
						aJourney.endDateTime = aServiceClient.getValue(fstElmnt,
								endTimeTag);
						aJourney.createTime = aServiceClient.getValue(fstElmnt,
								"createTime");
						aJourney.startAddress = aServiceClient.getValue(
								fstElmnt, "firstStreet");
						aJourney.endAddress = aServiceClient.getValue(fstElmnt,
								endStreetTag);
						// measuredDistance comes from the user-entered tag and calculatedDistance
						// from the GPS or meters tag.
						aJourney.measuredDistance = aServiceClient.getValue(fstElmnt,
								metersUserTag);
						aJourney.calculatedDistance = aServiceClient.getValue(fstElmnt,
								metersTag);
						aJourney.startLatitude = aServiceClient.getValue(
								fstElmnt, "startLatitude");
						aJourney.startLongitude = aServiceClient.getValue(
								fstElmnt, "startLongitude");
						aJourney.endLatitude = aServiceClient.getValue(fstElmnt,
								"endLatitude");
						aJourney.endLongitude = aServiceClient.getValue(
								fstElmnt, "endLongitude");
						aJourney.purpose = aServiceClient.getValue(fstElmnt,
								"purpose");
						aJourney.journeyType = aServiceClient.getValue(fstElmnt,
								"type");
						aJourney.timeZone = aServiceClient.getValue(fstElmnt,
								"timeZone");
						aJourney.extraPersons = aServiceClient.getValue(
								fstElmnt, "extraPersons");
						aJourney.extraCosts = aServiceClient.getValue(fstElmnt,
								extraCostTag);
						aJourney.erp1 = aServiceClient.getValue(fstElmnt,
								"ERP1");
						aJourney.invoiceTrackingCode = aServiceClient
								.getValue(fstElmnt, "invoiceTrackingCode");
						aJourney.systemJourneyId = aServiceClient.getValue(
								fstElmnt, "systemJourneyId");
						aJourney.contractId = aServiceClient.getValue(fstElmnt,
								"contractId");
						aJourney.licensePlate = aServiceClient.getValue(
								fstElmnt, "licensePlate");
						aJourney.vehicleDescription = aServiceClient.getValue(
								fstElmnt, "vehicleDescription");
						aJourney.uniqErpCode = aServiceClient.getValue(fstElmnt,
								"uniqErpCode");
						aJourney.driverId = aServiceClient.getValue(fstElmnt,
								"driverId");
						aJourney.driverName = aServiceClient.getValue(fstElmnt,
								"driverName");
						aJourney.comment = aServiceClient.getValue(fstElmnt,
								"comment");
						aJourney.trailer = aServiceClient.getValue(fstElmnt,
								"trailer");
						aJourney.type2 = aServiceClient.getValue(fstElmnt,
								"type2");
						aJourney.billingInfo = aServiceClient.getValue(fstElmnt,
								"billingInfo");
						aJourney.stopTime = aServiceClient.getValue(fstElmnt,
								"stopTime");
						aJourney.billableKilometers = aServiceClient.getValue(
								fstElmnt, "billableKilometers");
						aJourney.billableTime = aServiceClient.getValue(
								fstElmnt, "billableTime");
						aJourney.customerCode = aServiceClient.getValue(
								fstElmnt, "customerCode");

						loadedJourneys.add(aJourney);
					}
				}
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}
	}

	/**
	 * Runs only on the first resume, so the background load starts once per instance.
	 */
	protected void initScreen() {
		AppState.checkLogin(this);

		// The first 10 characters of startDateTime are taken as yyyy-MM-dd, and splitting on "-"
		// gives year, a 1-based month and day.
		if (AppState.trackInfo != null && AppState.trackInfo.startDateTime != null
				&& !AppState.trackInfo.startDateTime.equals("")) {
			// date is expected in format YYYY-MM-DD

			currentDate = AppState.trackInfo.startDateTime.substring(0, 10);
			String[] currentDateParts = currentDate.split("-");
			year = Integer.parseInt(currentDateParts[0]);
			month = Integer.parseInt(currentDateParts[1]);
			day = Integer.parseInt(currentDateParts[2]);
		} else {
			// Without a current track, the screen opens on today's date.
			Date today = new Date(System.currentTimeMillis());

			currentDate = isoDateFormat.format(today);

			Calendar cal = Calendar.getInstance();
			cal.setTime(today);
			year = cal.get(Calendar.YEAR);
			// month is kept 1-based, like the parsed date above
			month = cal.get(Calendar.MONTH) + 1;
			day = cal.get(Calendar.DAY_OF_MONTH);
		}

		// Must be assigned before the task below starts, because loadJourneys reads its checked
		// button.
		sourceRadioGroup = (RadioGroup) findViewById(ViewIds.log_source_radiogroup);
		sourceRadioGroup
				.setOnCheckedChangeListener(new JourneyLogFilterCheckedListener(this));

		// Load the journey list in the background; it is drawn when it has come
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... notUsed) {
				// Runs off the main thread, as Android forbids network access on it.
				return loadJourneys(JourneyLogActivity.this, currentDate);
			}

			@Override
			protected void onPostExecute(Boolean loaded) {
				if (!loaded) {
					// retry after a second, up to a limited number of times
					if (retryCount <= 5) {
						// The Handler is created in onPostExecute, which runs on the main thread,
						// so loadRunnable runs there after 1000 ms.
						new Handler().postDelayed(loadRunnable, 1000);
					} else {
						progressBar.setVisibility(View.GONE);
						String[] content = new String[1];
						content[0] = getString(StringIds.No_journeys_on_that_day);
						// Create a new ArrayAdapter for the Journeys
						ArrayAdapter<String> journeysArrayAdapter = new ArrayAdapter<String>(
								JourneyLogActivity.this, LayoutIds.simple_list_item_black, ViewIds.list_content,
								content);
						listView.setAdapter(journeysArrayAdapter);
						listView.setOnItemClickListener(null);
					}
				} else {
					progressBar.setVisibility(View.GONE);
				}

				// Runs after every outcome. On the final failure it replaces the message adapter
				// set above with the one it builds itself from the empty list.
				refreshList();
			}
		}.execute();
	}

	Runnable loadRunnable = new JourneyLogRefreshRunnable(this);

	/**
	 * Redraws without loading. It uses the same source test as loadJourneys, so it reads the list
	 * that branch filled.
	 */
	protected void refreshList() {
		showDate(currentDate);

		// Initialize the list
		if (AppState.standaloneMode || sourceRadioGroup.getCheckedRadioButtonId() == ViewIds.log_source_phone_radioButton) {

			// Same view id as listView, so both sources draw into one ListView.
			ListView listViewServer = (ListView) findViewById(ViewIds.journeyLogServerListView);

			// phoneTrips is filled only by the local branch of loadJourneys, so that branch
			// must have run first.
			if (phoneTrips.size() == 0) {
				String[] content = new String[1];
				content[0] = getString(StringIds.No_journeys_on_that_day);
				// Create a new ArrayAdapter for the Journeys
				ArrayAdapter<String> journeysArrayAdapter = new ArrayAdapter<String>(
						this, LayoutIds.simple_list_item_black, ViewIds.list_content,
						content);
				listViewServer.setAdapter(journeysArrayAdapter);
				listViewServer.setOnItemClickListener(null);
			} else {
				TripListAdapter tripAdapter = new TripListAdapter(this,
						LayoutIds.list_item_2_rows_simple, phoneTrips);
				listViewServer.setAdapter(tripAdapter);
				listViewServer
						.setOnItemClickListener(new JourneyLogRecordClickListener(this));
			}

		} else {

			// Server source: one row holding the empty-day message, or a JourneyListAdapter over
			// journeys with clicks enabled.
			if (journeys == null || journeys.size() == 0) {
				String[] content = new String[1];
				content[0] = getString(StringIds.No_journeys_on_that_day);
				// Create a new ArrayAdapter for the Journeys
				ArrayAdapter<String> journeysArrayAdapter = new ArrayAdapter<String>(
						this, LayoutIds.simple_list_item_black, ViewIds.list_content,
						content);
				listView.setAdapter(journeysArrayAdapter);
				listView.setOnItemClickListener(null);
			} else {
				// Create a new Adapter for the Journeys
				JourneyListAdapter journeysListAdapter = new JourneyListAdapter(
						this, LayoutIds.list_item_2_rows_simple, journeys);
				// Assign adapter to ListView
				listView.setAdapter(journeysListAdapter);
				listView.setOnItemClickListener(new JourneyLogItemClickListener(this));
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.journey_log_activity);
		listView = (ListView) findViewById(ViewIds.journeyLogServerListView);

		// Drops journeys left behind by an earlier instance before this screen loads.
		journeys = null;

		// date display button
		dateButton = (Button) findViewById(ViewIds.timePeriodButton);
		dateButton.setOnClickListener(new JourneyLogDialogClickListener(this));

		progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
		// Stays visible until onPostExecute hides it, either on success or after the last retry.
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		// Id 0 is the only dialog; any other id returns null.
		case 0:
			// the date picker dialog
			dialog = new DatePickerDialog(this, dateSetListener, year, month - 1, day);
			break;
		}

		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume)
			initScreen();
		else
			refreshList();
		firstResume = false;
	}

	@Override
	protected void onStop() {
		// Closes the helper on every stop; a resume after that only calls refreshList.
		super.onStop();
		// close database connection
		dbHelper.close();
	}
}

/*
 * Checks the journey log screen in its two sources. The server list shows a day's journeys from
 * the service, opens on the latest journey's day and follows the date picker. The phone list shows
 * trips stored in the local database for that day, and a tap opens the stored trip by its row id.
 * `openLog` and `row` are shared with the journey details tests.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.loggedInMenu;
import static com.talterix.helptenlib.ServiceTestSupport.openRow;
import static com.talterix.helptenlib.ServiceTestSupport.pickDate;
import static com.talterix.helptenlib.ServiceTestSupport.settle;
import static com.talterix.helptenlib.ServiceTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JourneyLogActivityTest {
	@Rule
	public final ServiceTestSupport service = new ServiceTestSupport();

	/** Starts the launcher logged in as demo with the given contract chosen and taps the Journey Log row. */
	static JourneyLogActivity openLog(String contractId) throws Exception {
		// The contract is chosen in "MyPrefsFile" before the menu loads, so the menu and the log
		// work on that contract.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit()
				.putString("contractId", contractId).commit();
		loggedInMenu();
		// Row 10 of the logged-in menu is the Journey Log entry.
		return openRow(10, JourneyLogActivity.class).get();
	}

	/** The main and sub text of a journey log row, or the text of a one-line row. */
	static String row(ListView list, int i) {
		// Journey rows have a `sub_text` view. The one-line placeholder row lacks it, so its text
		// is read from `list_content` instead.
		android.view.View v = list.getAdapter().getView(i, null, list);
		TextView sub = (TextView) v.findViewById(ViewIds.sub_text);
		if (sub == null)
			return text(v, ViewIds.list_content);
		return text(v, ViewIds.main_text) + " / " + sub.getText();
	}

	@Test
	public void serverListOpensOnTheTracksDayAndFollowsThePickedDay() throws Exception {
		JourneyLogActivity log = openLog("101");
		ListView list = (ListView) log.findViewById(ViewIds.journeyLogServerListView);
		// the latest journey (7 June, 16:10) gives the day
		assertEquals("07 Jun 2024", text(log, ViewIds.timePeriodButton));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("07:45:00 - 08:20:30 / Kotikatu 3, Espoo - Mannerheimintie 1, Helsinki", row(list, 0));
		assertEquals("16:10:00 - 16:52:10 / Mannerheimintie 1, Helsinki - Kotikatu 3, Espoo", row(list, 1));

		// The month counts from zero, so (2024, 5, 5) is 5 June.
		pickDate(log.findViewById(ViewIds.timePeriodButton), 2024, 5, 5);
		assertEquals("05 Jun 2024", text(log, ViewIds.timePeriodButton));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("07:55:10 - 08:31:40 / Kotikatu 3, Espoo - Itämerenkatu 5, Helsinki", row(list, 0));
		// reopening the picker shows the chosen day
		log.findViewById(ViewIds.timePeriodButton).performClick();
		android.widget.DatePicker shown = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
		// `DatePicker` months are zero-based too, so "2024-5-5" confirms that the picker reopens
		// on 5 June rather than on today.
		assertEquals("2024-5-5", shown.getYear() + "-" + shown.getMonth() + "-" + shown.getDayOfMonth());
		ShadowDialog.getLatestDialog().dismiss();

		// a day without journeys
		pickDate(log.findViewById(ViewIds.timePeriodButton), 2024, 5, 6);
		// An empty day still has one row, the "no journeys" message. Tapping it must start
		// nothing.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(log.getString(StringIds.No_journeys_on_that_day), row(list, 0));
		list.performItemClick(null, 0, 0);
		assertEquals(null, shadowOf(log).getNextStartedActivity());
	}

	@Test
	public void phoneListShowsTheDaysStoredTripsAndOpensOneByRecordId() throws Exception {
		// Times are parsed in the default time zone and stored as Unix seconds, which is why each
		// value is divided by 1000.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		LiveTrackingDatabaseHelper db = new LiveTrackingDatabaseHelper(RuntimeEnvironment.getApplication());
		Trip trip = new Trip();
		trip.startTime = f.parse("2024-06-07 10:00:00").getTime() / 1000;
		trip.endTime = f.parse("2024-06-07 10:30:00").getTime() / 1000;
		trip.startAddress = "Kotikatu 3, Espoo";
		trip.endAddress = "Kauppatori, Helsinki";
		trip.kilometers = 12.34;
		trip.averageDrivingStyle = 3.5f;
		trip.rapidAccelerations = 2;
		trip.harshBrakings = 1;
		trip.co2Ratio = 1.3f;
		trip.journeyType = "3";
		trip.workCode = "W-200";
		trip.customerCode = "CUST-17";
		long id = db.insertTrip(trip);
		// The same `Trip` is inserted a second time at midnight on the next day. The 7 June list
		// must still show only the first trip.
		trip.startTime = trip.endTime = f.parse("2024-06-08 00:00:00").getTime() / 1000; // the next day
		db.insertTrip(trip);

		JourneyLogActivity log = openLog("101");
		// The phone radio button switches the same list view to trips stored on the phone.
		log.findViewById(ViewIds.log_source_phone_radioButton).performClick();
		ListView list = (ListView) log.findViewById(ViewIds.journeyLogServerListView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("10:00:00 - 10:30:00 / Kotikatu 3, Espoo - Kauppatori, Helsinki", row(list, 0));

		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(log).getNextStartedActivity();
		assertEquals(LiveTrackingDataUnitViewActivity.class.getName(), intent.getComponent().getClassName());
		// The `RECORD_ID` extra must be the row id that `insertTrip` returned, so the view opens
		// exactly that trip.
		assertEquals(id, intent.getLongExtra("RECORD_ID", -1));
		Activity view = Robolectric.buildActivity(LiveTrackingDataUnitViewActivity.class, intent).setup().get();
		assertEquals("Kauppatori, Helsinki", text(view, ViewIds.journeyEndAddressTextView));
		// 12.34 km is shown with one decimal, as "12.3".
		assertEquals("12.3", text(view, ViewIds.kmNumberTextView));
		assertEquals("1", text(view, ViewIds.harshBrakingsNumberTextView));

		// The info view is opened straight from an intent carrying the id, without going through
		// the list.
		Activity info = Robolectric.buildActivity(JourneyInfoViewActivity.class,
				new Intent().putExtra("RECORD_ID", id)).setup().get();
		assertEquals("2024-Jun-07 10:00:00", text(info, ViewIds.journeyStartDateAndTime));
		// The stored journey type "3" is shown as the Work string.
		assertEquals(info.getString(StringIds.Work), text(info, ViewIds.journeyTypeValueTextView));
		assertEquals("1.3", text(info, ViewIds.co2RatioNumberTextView));
		assertEquals("W-200", text(info, ViewIds.workCodeValueTextView));
	}
}

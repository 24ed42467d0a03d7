/*
 * Drives the driving-style screen against the test service and compares the shown figures for a
 * day, a week and a month. `shown` joins the date label and six figure views with "|", so one
 * string comparison covers a whole screen. The tests cover the day the menu row opens on, a day
 * picked later, the week and month periods, and a day whose retries all come back empty.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.loggedInMenu;
import static com.talterix.helptenlib.ServiceTestSupport.openRow;
import static com.talterix.helptenlib.ServiceTestSupport.pickDate;
import static com.talterix.helptenlib.ServiceTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DrivingStyleActivityTest {

	@Rule
	public final ServiceTestSupport service = new ServiceTestSupport();

	@Before
	public void setUp() throws Exception {
		// Each test starts from the same service state, set up by the competition test's helper.
		CompetitionActivityTest.startWithCompetitions(service);
	}

	/** Date label, then km, driving style index, accelerations, brakings, overspeeds, CO2 ratio. */
	private static String shown(DrivingStyleActivity a) {
		// Empty figure views still add their "|" separator, so a day without data reads as the
		// label followed by six bars, such as "06 Jun 2024||||||".
		StringBuilder s = new StringBuilder(a.dateButton.getText());
		for (int id : new int[] { ViewIds.kmNumberTextView, ViewIds.drivingStyleIndexNumberTextView,
				ViewIds.rapidAccelerationsNumberTextView, ViewIds.harshBrakingsNumberTextView,
				ViewIds.overspeedEventsNumberTextView, ViewIds.co2RatioNumberTextView })
			s.append("|").append(((TextView) a.findViewById(id)).getText());
		return s.toString();
	}

	@Test
	public void showsTheMenuDayThenAnotherPickedDay() throws Exception {
		loggedInMenu();
		DrivingStyleActivity a = openRow(12, DrivingStyleActivity.class).get();
		// The menu row's day: the latest one with figures up to yesterday.
		assertEquals("07 Jun 2024|43.5|4.4|1|0|0|1.02", shown(a));
		// Rating bars step in fractions, so the comparison allows a tolerance of 0.05 rather than
		// requiring the exact figure.
		assertEquals(4.4f, ((RatingBar) a.findViewById(ViewIds.drivingStyleIndexRatingBar)).getRating(), 0.05f);
		assertEquals(4.8f, ((RatingBar) a.findViewById(ViewIds.co2RatioRatingBar)).getRating(), 0.05f);
		assertEquals(View.GONE, a.findViewById(ViewIds.progressBar).getVisibility());

		// The month argument counts from zero, as in `DatePicker`, so (2024, 5, 5) is 5 June,
		// which the expected label confirms.
		pickDate(a.dateButton, 2024, 5, 5);
		assertEquals("05 Jun 2024|19.9|3.9|2|1|1|1.08", shown(a));
	}

	@Test
	public void weekAndMonthPeriodsCountBackToTheCompetitionStart() throws Exception {
		ActivityController<DrivingStyleActivity> controller = Robolectric.buildActivity(DrivingStyleActivity.class).setup();
		DrivingStyleActivity a = controller.get();
		Spinner periodType = (Spinner) a.findViewById(ViewIds.timePeriodTypeSpinner);
		// Selection 1 switches to weeks and 2 to months. The `settle` call after each selection
		// lets the rebuilt choices and their figures load before anything is read.
		periodType.setSelection(1);
		settle();
		// In week mode the date button is hidden, but its text still leads `shown`.
		assertEquals(View.GONE, a.dateButton.getVisibility());
		assertEquals("[2024-05-27, 2024-05-20, 2024-05-13, 2024-05-06]", a.weekStarts.toString());
		a.timePeriodSpinner.setSelection(1);
		settle();
		// `substring(11)` drops the first 11 characters, the length of a label such as "07 Jun
		// 2024", so only the period's figures are compared.
		assertEquals("|76.2|3.63|7|5|3|1.15", shown(a).substring(11));

		periodType.setSelection(2);
		settle();
		assertEquals("[May 2024]", a.monthLabels.toString());
		assertEquals("|367.2|4.03|17|13|7|1.07", shown(a).substring(11));

		// a later resume builds the choices anew: labels and start dates still pair up
		controller.pause().resume();
		assertEquals(a.weekStarts.size(), a.weekLabels.size());
		assertEquals(a.monthStarts.size(), a.monthLabels.size());
	}

	@Test
	public void pickedDayWithoutDataStaysPickedAndShowsTheNoDataLayout() throws Exception {
		DrivingStyleActivity a = Robolectric.buildActivity(DrivingStyleActivity.class).setup().get();
		pickDate(a.dateButton, 2024, 5, 6); // ABC-101 has no figures that day
		// Each round moves the clock on one second and settles, so every one-second retry fires.
		// Seven rounds are enough to exhaust the retries before the no-data layout is checked.
		for (int i = 0; i < 7; i++) { // the retries, one second apart
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			settle();
		}

		assertEquals("06 Jun 2024||||||", shown(a));
		assertEquals(View.VISIBLE, a.findViewById(ViewIds.noDataLayout).getVisibility());
		assertEquals(View.GONE, a.findViewById(ViewIds.normalDataLayout).getVisibility());
		assertEquals(View.GONE, a.findViewById(ViewIds.progressBar).getVisibility());
		// From the no-data layout the competition button is the way onward, and it must start
		// `CompetitionSelectActivity`.
		a.findViewById(ViewIds.competitionButton).performClick();
		assertEquals(CompetitionSelectActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}

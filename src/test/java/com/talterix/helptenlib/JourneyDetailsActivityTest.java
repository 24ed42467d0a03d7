/*
 * Checks the journey details list and its per-row editors against the test service. `open` goes
 * through the journey log to the details screen for one journey. `edit` taps a row, checks which
 * editor class the row starts and opens it, while `done` presses the editor's done button and
 * resumes the details. `details` holds the controller across these calls so the details screen can
 * be paused while an editor runs, as it would be on a device. Values are read back through the
 * list adapter after each save.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.alertMessage;
import static com.talterix.helptenlib.ServiceTestSupport.settle;
import static com.talterix.helptenlib.ServiceTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JourneyDetailsActivityTest {
	@Rule
	public final ServiceTestSupport service = new ServiceTestSupport();
	/**
	 * One controller per test, assigned by `open`; `edit`, `done` and `value` all rely on `open`
	 * having run first.
	 */
	ActivityController<JourneyDetailsActivity> details;

	/** Opens the journey log for the contract (on the latest journey's day) and taps the given journey. */
	private void open(String contractId, int journey) throws Exception {
		JourneyLogActivity log = JourneyLogActivityTest.openLog(contractId);
		((ListView) log.findViewById(ViewIds.journeyLogServerListView)).performItemClick(null, journey, journey);
		// The details activity is built from the very intent the log started, so it gets the same
		// extras as a real tap would give it.
		details = Robolectric.buildActivity(JourneyDetailsActivity.class, shadowOf(log).getNextStartedActivity()).setup();
	}

	private ListView list() {
		return (ListView) details.get().findViewById(ViewIds.vehicleDetailsListView);
	}

	private String value(int row) {
		// A fresh row view is built from the adapter each time, so the value reflects the
		// adapter's current data rather than a stale view.
		return text(list().getAdapter().getView(row, null, list()), ViewIds.subTextView);
	}

	/** Taps a detail row and starts the editor it opens. */
	private <T extends Activity> T edit(int row, Class<T> editor) {
		list().performItemClick(null, row, row);
		Intent intent = shadowOf(details.get()).getNextStartedActivity();
		assertEquals(editor.getName(), intent.getComponent().getClassName());
		// The details are paused before the editor is created, matching the lifecycle of leaving
		// the screen; `done` resumes them afterwards.
		details.pause();
		return Robolectric.buildActivity(editor, intent).setup().get();
	}

	/** Taps the editor's done button and comes back to the details. */
	private void done(Activity editor) throws Exception {
		editor.findViewById(ViewIds.done_button).performClick();
		// Saving goes to the service, so `settle` lets it finish before the details resume and are
		// read.
		settle();
		details.resume();
	}

	private String s(int id) {
		return details.get().getString(id);
	}

	@Test
	public void plainJourneyRowsAndTextEditsSave() throws Exception {
		open("101", 1);
		// A private journey has 13 detail rows; the professional journey in the next test has 17,
		// because it adds rows such as the work and customer codes.
		assertEquals(13, list().getAdapter().getCount());
		assertEquals("Mannerheimintie 1, Helsinki", value(1));
		assertEquals("GMT+03:00", value(4));
		assertEquals(s(StringIds.Private), value(5));
		// no distance entered yet: the GPS distance (22010 m)
		assertEquals("22 km", value(7));
		assertEquals(s(StringIds.No), value(11));

		JourneyDetailTextEditActivity editor = edit(7, JourneyDetailTextEditActivity.class);
		((EditText) editor.findViewById(ViewIds.journeyDetailEditText)).setText("105,6");
		done(editor);
		assertEquals("105.6 km", value(7));

		editor = edit(12, JourneyDetailTextEditActivity.class);
		assertEquals(s(StringIds.comment), text(editor, ViewIds.journeyDetailTitleTextView));
		((EditText) editor.findViewById(ViewIds.journeyDetailEditText)).setText("Tolls paid");
		done(editor);
		assertTrue(editor.isFinishing());
		assertEquals("Tolls paid", value(12));
		assertEquals("105.6 km", value(7));
		// the next read from the service gives the saved values, the entered distance kept by the later save
		JourneyLogActivity.loadJourneys(details.get(), JourneyLogActivity.currentDate);
		assertEquals("Tolls paid", JourneyLogActivity.journeys.get(1).comment);
		assertEquals("105600", JourneyLogActivity.journeys.get(1).measuredDistance);
	}

	@Test
	public void professionalJourneyRowsAndTypeRadioSaves() throws Exception {
		open("102", 0);
		assertEquals(17, list().getAdapter().getCount());
		assertEquals(s(StringIds.Billable), value(5));
		assertEquals("Install job 55", value(7));
		assertEquals("65 min", value(8));
		assertEquals("48.2 km", value(10));
		assertEquals("48 km", value(11));
		assertEquals("CUST-40", value(12));

		JourneyDetailProfTypeEditActivity editor = edit(5, JourneyDetailProfTypeEditActivity.class);
		assertTrue(((RadioButton) editor.findViewById(ViewIds.billableRadioButton)).isChecked());
		editor.findViewById(ViewIds.nonBillableRadioButton).performClick();
		done(editor);
		assertTrue(editor.isFinishing());
		assertEquals(s(StringIds.Non_billable), value(5));
	}

	@Test
	public void trailerCheckboxSaves() throws Exception {
		open("101", 1);
		JourneyDetailCheckboxActivity editor = edit(11, JourneyDetailCheckboxActivity.class);
		CheckBox box = (CheckBox) editor.findViewById(ViewIds.journeyDetailCheckBox);
		assertEquals(s(StringIds.trailer), box.getText().toString());
		assertFalse(box.isChecked());
		box.performClick();
		done(editor);
		assertTrue(editor.isFinishing());
		assertEquals(s(StringIds.Yes), value(11));
	}

	@Test
	public void refusedUpdateShowsItsAlertAndKeepsTheValue() throws Exception {
		open("101", 1);
		JourneyDetailTextEditActivity editor = edit(9, JourneyDetailTextEditActivity.class);
		((EditText) editor.findViewById(ViewIds.journeyDetailEditText)).setText("1.5"); // not a whole number
		done(editor);
		assertFalse(editor.isFinishing());
		assertEquals("The journey data could not be changed in the server.", alertMessage());
		assertEquals("0", value(9));
	}
}

/*
 * Covers the code screen opened from menu rows 4, 5 and 6, called kinds 0 to 2 here. Each kind
 * shows its current value and a history that starts with that value. A history entry or the clear
 * button replaces the field, and the permanent-or-single choice shows only while the field has
 * text. The save menu item sends the value to the service and finishes the screen when it is
 * accepted. A value over the service's limit is refused with the kind's alert, and the screen
 * stays open.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.loggedInMenu;
import static com.talterix.helptenlib.ServiceTestSupport.openRow;
import static com.talterix.helptenlib.ServiceTestSupport.settle;
import static com.talterix.helptenlib.ServiceTestSupport.subtitle;
import static com.talterix.helptenlib.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WorkAndCustCodeSelectActivityTest {

	@Rule
	public final ServiceTestSupport service = new ServiceTestSupport();

	/**
	 * The code field is shared by all three kinds.
	 */
	static EditText field(WorkAndCustCodeSelectActivity screen) {
		return (EditText) screen.findViewById(ViewIds.workOrCustCodeEditText);
	}

	@Test
	public void eachKindShowsItsValueAndHistoryAndSaves() throws Exception {
		ActivityController<TalterixActivity> main = loggedInMenu();
		// ABC-101's customer code, work code and purpose; the history lists the latest first
		String[] current = { "CUST-17", "W-200", "Customer visit" };
		String[] earlier = { "CUST-12", "W-100", "Delivery" };
		// Only ABC-101's work code is permanent, so only kind 1 opens with the permanent radio
		// checked.
		boolean[] permanent = { false, true, false };
		for (int kind = 0; kind < 3; kind++) {
			// Rows 4, 5 and 6 give kinds 0, 1 and 2.
			WorkAndCustCodeSelectActivity screen = openRow(4 + kind, WorkAndCustCodeSelectActivity.class).get();
			EditText field = field(screen);
			assertEquals(current[kind], field.getText().toString());
			assertEquals(permanent[kind], ((RadioButton) screen.findViewById(ViewIds.permanentCodeRadioButton)).isChecked());

			ListView history = (ListView) screen.findViewById(ViewIds.codeHistoryListView);
			assertEquals(current[kind], history.getAdapter().getItem(0));
			// Item 1 is the earlier entry, and clicking it copies it into the field.
			history.performItemClick(null, 1, 1);
			assertEquals(earlier[kind], field.getText().toString());
			screen.findViewById(ViewIds.clearCodeButton).performClick();
			assertEquals("", field.getText().toString());
			// While the field is empty the radio group is INVISIBLE, still taking its space.
			// Typing makes it VISIBLE again.
			assertEquals(View.INVISIBLE, screen.permOrSingleRadioGroup.getVisibility());

			field.setText("NEW " + kind);
			assertEquals(View.VISIBLE, screen.permOrSingleRadioGroup.getVisibility());
			screen.findViewById(ViewIds.permanentCodeRadioButton).performClick();
			// The save goes to the service, so the loop waits for the screen to finish before it
			// opens the next kind.
			shadowOf(screen).clickMenuItem(ViewIds.save);
			waitFor(screen::isFinishing);
		}
		// the menu reads the saved values back
		main.resume();
		settle();
		// All three were saved as permanent, so each subtitle is the value followed by the
		// _permanent text, such as NEW 1 and that suffix.
		for (int kind = 0; kind < 3; kind++)
			assertEquals("NEW " + kind + main.get().getString(StringIds._permanent),
					subtitle(TalterixActivity.mainList, 4 + kind));
	}

	@Test
	public void refusedSavesShowTheirAlertAndKeepTheScreen() throws Exception {
		loggedInMenu();
		int[] messages = { StringIds.the_code_could_not_be_set_in_the_service_,
				StringIds.the_code_could_not_be_set_in_the_service_,
				StringIds.the_journey_purpose_could_not_be_set_in_the_service_ };
		for (int kind = 0; kind < 3; kind++) {
			// The latest dialog so far is remembered, so an older alert can't pass the check. The
			// first two kinds share one message.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			WorkAndCustCodeSelectActivity screen = openRow(4 + kind, WorkAndCustCodeSelectActivity.class).get();
			// the service takes at most 40 characters
			field(screen).setText("0123456789012345678901234567890123456789X");
			// The text has 41 characters, one over the limit.
			shadowOf(screen).clickMenuItem(ViewIds.save);
			settle();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertFalse(alert == before);
			assertEquals(screen.getString(messages[kind]), shadowOf(alert).getMessage().toString());
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void historyWaitsForTheContracts() throws Exception {
		loggedInMenu();
		ArrayList<ContractInfo> contracts = AppState.services;
		// An empty list makes the screen open before any contract is known. Restoring the list and
		// advancing one second lets the screen's waiting retry find it, and the two history
		// entries appear.
		AppState.services = new ArrayList<ContractInfo>();
		WorkAndCustCodeSelectActivity screen = openRow(5, WorkAndCustCodeSelectActivity.class).get();
		ListView history = (ListView) screen.findViewById(ViewIds.codeHistoryListView);

		AppState.services = contracts;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
		assertEquals(2, history.getAdapter().getCount());
	}
}

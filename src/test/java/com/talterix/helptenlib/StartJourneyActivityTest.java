/*
 * Covers the journey start screen. It first opens the live instructions and stores an entered
 * address only once, however often the journey is started. It passes the destination and the
 * car-device flag to live tracking, and fills the address from an earlier journey picked in
 * AddressSelectActivity. Instructions stop showing once the user opts out and return when
 * enableAllInstructions is set. setUp clears the calendar event location and stores a car device,
 * so every test starts with the calendar choice hidden and a car device configured.
 */
package com.talterix.helptenlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartJourneyActivityTest {

	@Before
	public void setUp() {
		// AppState is static; a location left over from another test would show the calendar
		// choice.
		AppState.eventLocation = null;
		// The CAR_DEVICE_INSTALLED check in the first test relies on this stored value.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("carDeviceKey", "Car device without Bluetooth").commit();
	}

	@Test
	public void enteredAddressIsStoredAndStartsLiveTracking() {
		StartJourneyActivity activity = Robolectric.buildActivity(StartJourneyActivity.class).setup().get();
		// instructions first; no calendar event, so its choice is hidden
		assertEquals(LiveInstructionsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, activity.findViewById(ViewIds.toNextCalendarEventRadioButton).getVisibility());

		StartJourneyActivity.enteredAddressEditText.setText("Otakaari 1, Espoo");
		// Pressing Enter in the field is what selects the entered-address choice.
		StartJourneyActivity.enteredAddressEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		RadioGroup choices = (RadioGroup) activity.findViewById(ViewIds.navigateToRadiogroup);
		assertEquals(ViewIds.toEnteredAddressRadioButton, choices.getCheckedRadioButtonId());

		activity.findViewById(ViewIds.start_journey_button).performClick();
		// Tapped twice to show that a repeated start stores the address only once. The intent read
		// next is the first one started after the instructions.
		activity.findViewById(ViewIds.start_journey_button).performClick();
		Intent live = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveTrackingActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("Otakaari 1, Espoo", live.getStringExtra("NAVIGATION_DESTINATION"));
		assertTrue(live.getBooleanExtra("CAR_DEVICE_INSTALLED", false));
		// started twice, stored once
		ArrayList<JourneyInfo> stored = new AddressDatabaseHelper(activity).getAllAddresses();
		assertEquals(1, stored.size());
		assertEquals("Otakaari 1, Espoo", stored.get(0).endAddress);

		// navigation off hides the choices
		activity.findViewById(ViewIds.useNavigationCheckBox).performClick();
		assertEquals(View.GONE, choices.getVisibility());
	}

	@Test
	public void earlierAddressPickFillsTheField() {
		AddressDatabaseHelper db = new AddressDatabaseHelper(RuntimeEnvironment.getApplication());
		// The second address inserted is the newest, and the list shows it first.
		for (String address : new String[] { "Kaivokatu 1, Helsinki", "Asematie 1, Vantaa" }) {
			JourneyInfo info = new JourneyInfo();
			info.endAddress = address;
			db.insertAddress(info);
		}
		StartJourneyActivity start = Robolectric.buildActivity(StartJourneyActivity.class).setup().get();
		shadowOf(start).getNextStartedActivity(); // the instructions
		start.findViewById(ViewIds.earlierJourneysButton).performClick();
		Intent pick = shadowOf(start).getNextStartedActivity();
		assertEquals(AddressSelectActivity.class.getName(), pick.getComponent().getClassName());

		AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class, pick).setup().get();
		ListView list = (ListView) select.findViewById(ViewIds.addressListView);
		assertEquals(2, list.getAdapter().getCount());
		// getView builds row 0 directly, and clicking its list_content view picks that address.
		View newest = list.getAdapter().getView(0, null, list);
		newest.findViewById(ViewIds.list_content).performClick();
		// The pick fills StartJourneyActivity's static field, closes the picker and selects the
		// entered-address choice.
		assertEquals("Asematie 1, Vantaa", StartJourneyActivity.enteredAddressEditText.getText().toString());
		assertTrue(select.isFinishing());
		assertEquals(ViewIds.toEnteredAddressRadioButton, start.navigateToRadioGroup.getCheckedRadioButtonId());
	}

	@Test
	public void instructionsStayHiddenUntilReset() {
		LiveInstructionsActivity instructions = Robolectric.buildActivity(LiveInstructionsActivity.class).setup().get();
		// Ticking the box before OK is what saves the opt-out.
		instructions.findViewById(ViewIds.doNotShowAgainCheckBox).performClick();
		instructions.findViewById(ViewIds.okButton).performClick();
		assertTrue(instructions.isFinishing());
		StartJourneyActivity start = Robolectric.buildActivity(StartJourneyActivity.class).setup().get();
		// With the opt-out saved, a new start screen opens nothing.
		assertEquals(null, shadowOf(start).getNextStartedActivity());

		// Setting enableAllInstructions makes the next start show the instructions again. The
		// start screen then writes the flag back to false, so it takes effect only once.
		PreferenceManager.getDefaultSharedPreferences(start).edit().putBoolean("enableAllInstructions", true).commit();
		start = Robolectric.buildActivity(StartJourneyActivity.class).setup().get();
		assertEquals(LiveInstructionsActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(start).getBoolean("enableAllInstructions", true));
	}
}

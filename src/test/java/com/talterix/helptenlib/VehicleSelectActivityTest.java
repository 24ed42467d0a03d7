/*
 * Exercises the vehicle selection list opened from a screen's vehicle row, the details screen, and
 * what the main menu shows after a choice. loggedInMenu leaves three contracts in
 * AppState.services, ABC-101, XYZ-202 and NOP-303 in that order. A choice is stored in preferences
 * and AppState and picked up when the menu resumes, so the tests destroy the selection and resume
 * the menu before reading rows. openVehicles and label are static so the position screen's test
 * can reuse them.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.loggedInMenu;
import static com.talterix.helptenlib.ServiceTestSupport.row;
import static com.talterix.helptenlib.ServiceTestSupport.settle;
import static com.talterix.helptenlib.ServiceTestSupport.subtitle;
import static com.talterix.helptenlib.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VehicleSelectActivityTest {

	@Rule
	public final ServiceTestSupport service = new ServiceTestSupport();

	/** Taps the vehicle row of a screen and returns the vehicle selection it opens. */
	static ActivityController<VehicleSelectActivity> openVehicles(Activity opener) throws Exception {
		// Position 1 of the vehicle row is the vehicle entry. Clicking it makes the opener start
		// the selection, whose recorded intent builds it.
		ListView row = (ListView) opener.findViewById(ViewIds.vehicle_list);
		row.performItemClick(null, 1, 1);
		return Robolectric.buildActivity(VehicleSelectActivity.class, shadowOf(opener).getNextStartedActivity()).setup();
	}

	/**
	 * Asks the adapter for a fresh row view, with no convert view, and finds the child with the
	 * given id. Clicks on it reach the listeners the adapter set.
	 */
	static TextView label(VehicleSelectActivity select, int row, int id) {
		ListView list = (ListView) select.findViewById(ViewIds.vehicle_contracts_list_view);
		return (TextView) list.getAdapter().getView(row, null, list).findViewById(id);
	}

	@Test
	public void searchDetailsAndSelectFromTheVehicleRow() throws Exception {
		ActivityController<TalterixActivity> main = loggedInMenu();
		ListView vehicleRow = (ListView) main.get().findViewById(ViewIds.vehicle_list);
		assertEquals("ABC-101", subtitle(vehicleRow, 1));

		ActivityController<VehicleSelectActivity> controller = openVehicles(main.get());
		VehicleSelectActivity select = controller.get();
		assertEquals(3, select.adapter.getCount());
		assertEquals("NOP-303", label(select, 2, ViewIds.label).getText().toString());

		((EditText) select.findViewById(ViewIds.vehicleSearchEditText)).setText("xyZ");
		// Typing xyZ leaves only XYZ-202, so the match ignores case. The filter is applied later,
		// hence the wait.
		waitFor(() -> select.adapter.getCount() == 1);
		assertEquals("XYZ-202", label(select, 0, ViewIds.label).getText().toString());

		// the detail label of the filtered row opens that vehicle's details
		label(select, 0, ViewIds.detailLabel).performClick();
		// The detail label starts the details screen, which is built here from the intent it sent.
		Intent details = shadowOf(select).getNextStartedActivity();
		VehicleDetailsActivity detailScreen = Robolectric.buildActivity(VehicleDetailsActivity.class, details).setup().get();
		// details is indexed by field: 0 holds the plate, 1 the description, 4 the value 165, and
		// 3 the contract status checked in the last test.
		assertEquals("XYZ-202", detailScreen.details.get(0).value);
		assertEquals("Service van", detailScreen.details.get(1).value);
		assertEquals("165", detailScreen.details.get(4).value);

		// Tapping the plain label chooses the vehicle. The selection finishes and stores XYZ-202's
		// contract id, 102, under contractId in MyPrefsFile.
		label(select, 0, ViewIds.label).performClick();
		assertTrue(select.isFinishing());
		assertEquals("102", select.getSharedPreferences("MyPrefsFile", 0).getString("contractId", null));
		// Once the selection is destroyed and settled, AppState still holds three services and
		// selectedIndex points at XYZ-202.
		controller.pause().stop().destroy();
		settle();
		assertEquals(3, AppState.services.size());
		assertEquals("XYZ-202", AppState.services.get(AppState.selectedIndex).name);

		// the menu shows the chosen vehicle and reloads its data
		main.resume();
		settle();
		vehicleRow = (ListView) main.get().findViewById(ViewIds.vehicle_list);
		assertEquals("XYZ-202", subtitle(vehicleRow, 1));
		// Row 3 joins two strings with a comma and a space. Rows 11 and 13 show the new vehicle's
		// address and something other than the dash placeholder.
		assertEquals(main.get().getString(StringIds.Work) + ", " + main.get().getString(StringIds.Single_Journey),
				subtitle(TalterixActivity.mainList, 3));
		assertEquals("Itämerenkatu 5, Helsinki", row(11));
		assertNotEquals("-", row(13));

		// a vehicle with neither position service: no position, and the chain still goes on to the competitions;
		// its one competition has no figures yet, so no driving style
		controller = openVehicles(main.pause().get());
		label(controller.get(), 2, ViewIds.label).performClick();
		controller.pause().stop().destroy();
		main.resume();
		settle();
		assertEquals(main.get().getString(StringIds.address_not_available), row(11));
		assertNull(AppState.latitude);
		assertEquals("", row(12));
		assertEquals("-", row(13));
	}

	@Test
	public void rowsAreGreyedByTheOpenersMode() throws Exception {
		TalterixActivity main = loggedInMenu().get();
		// ABC-101: journey log only; XYZ-202: professional track and professional journeys only; NOP-303: none
		AppState.services.get(0).hasPosition = false;
		AppState.services.get(1).hasPosition = false;
		AppState.services.get(1).journeyLog = false;
		// Indexed as greyed[mode][row]. Mode 0, the menu, greys nothing. Mode 1 greys ABC-101 and
		// NOP-303 but not XYZ-202, although hasPosition was cleared for both of the first two.
		// Mode 2 greys only NOP-303.
		boolean[][] greyed = { { false, false, false }, { true, false, true }, { false, false, true } };
		// the app's openers: the menu (mode 0) and the position screen (1); nothing in the app passes 2 yet
		Activity[] openers = { main, Robolectric.buildActivity(VehiclePositionActivity.class).setup().get() };
		for (int mode = 0; mode < 3; mode++) {
			// Mode 2 has no opener, so the selection is built straight from an intent with
			// parent_info_type 2. The other modes go through the real tap.
			VehicleSelectActivity select = mode == 2 ? Robolectric.buildActivity(VehicleSelectActivity.class,
					new Intent().putExtra("parent_info_type", 2)).setup().get() : openVehicles(openers[mode]).get();
			for (int row = 0; row < 3; row++)
				assertEquals("mode " + mode + " row " + row, greyed[mode][row],
						label(select, row, ViewIds.label).getCurrentTextColor() == Color.LTGRAY);
		}
		// a greyed row's view, recycled for an active contract, is no longer grey
		VehicleSelectActivity select = openVehicles(openers[1]).get();
		ListView list = (ListView) select.findViewById(ViewIds.vehicle_contracts_list_view);
		// getView(0) makes a grey row in mode 1, and getView(1) receives it as its convert view.
		// The adapter must reset the colour, or XYZ-202 would come out grey.
		View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertNotEquals(Color.LTGRAY, ((TextView) recycled.findViewById(ViewIds.label)).getCurrentTextColor());
	}

	@Test
	public void detailsShowTheStatusLabel() throws Exception {
		loggedInMenu();
		// The index is the status code: 0 Unkown, 1 Draft, 2 Valid and 4 Expired. Status 3 has no
		// label and expects an empty value.
		int[] labels = { StringIds.Unkown, StringIds.Draft, StringIds.Valid, 0, StringIds.Expired };
		for (int status = 0; status < labels.length; status++) {
			// Contract 2 is changed in place and a new details screen is built for each status,
			// with SELECTED_VEHICLE naming index 2 of AppState.services.
			AppState.services.get(2).contractStatus = String.valueOf(status);
			VehicleDetailsActivity details = Robolectric.buildActivity(VehicleDetailsActivity.class,
					new Intent().putExtra("SELECTED_VEHICLE", 2)).setup().get();
			String expected = labels[status] == 0 ? "" : details.getString(labels[status]);
			assertEquals(details.getString(StringIds.contract_status), details.details.get(3).key);
			assertEquals(expected, details.details.get(3).value);
		}
	}
}

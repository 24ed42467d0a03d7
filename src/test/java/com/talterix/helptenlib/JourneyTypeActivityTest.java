/*
 * Checks the journey type screen opened from menu row 3. A saved choice of type and permanence
 * must close the screen and appear as the menu row's subtitle. When the service refuses the type,
 * an alert is shown and the screen stays open.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.loggedInMenu;
import static com.talterix.helptenlib.ServiceTestSupport.openRow;
import static com.talterix.helptenlib.ServiceTestSupport.settle;
import static com.talterix.helptenlib.ServiceTestSupport.subtitle;
import static com.talterix.helptenlib.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.RadioButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JourneyTypeActivityTest {

	@Rule
	public final ServiceTestSupport service = new ServiceTestSupport();

	@Test
	public void typeIsShownSavedAndShownInTheMenu() throws Exception {
		// The menu's controller is kept so that it can be resumed after the save and its rows
		// rebuilt.
		ActivityController<TalterixActivity> main = loggedInMenu();
		JourneyTypeActivity screen = openRow(3, JourneyTypeActivity.class).get();
		// ABC-101: private, permanent
		assertTrue(((RadioButton) screen.findViewById(ViewIds.journey_type_radioButton2)).isChecked());
		assertTrue(((RadioButton) screen.findViewById(ViewIds.journey_type_perm_radioButton1)).isChecked());

		screen.findViewById(ViewIds.journey_type_radioButton1).performClick();
		screen.findViewById(ViewIds.journey_type_perm_radioButton0).performClick();
		// The save goes to the service asynchronously, so the test waits for the screen to finish
		// rather than checking at once.
		shadowOf(screen).clickMenuItem(ViewIds.save);
		waitFor(screen::isFinishing);

		// Resuming the menu and settling reloads row 3, whose subtitle joins the type and the
		// permanence with ", ".
		main.resume();
		settle();
		assertEquals(screen.getString(StringIds.Work2) + ", " + screen.getString(StringIds.Single_Journey),
				subtitle(TalterixActivity.mainList, 3));
	}

	@Test
	public void refusedTypeShowsItsAlertAndKeepsTheScreen() throws Exception {
		// NOP-303 has no journey log service, so the service refuses the type
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
				.putString("contractId", "103").commit();
		loggedInMenu();
		JourneyTypeActivity screen = openRow(3, JourneyTypeActivity.class).get();
		shadowOf(screen).clickMenuItem(ViewIds.save);
		// The alert appears only after the service answers, so the test waits until a dialog
		// exists and is showing.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(StringIds.the_journey_type_could_not_be_set_in_the_service_),
				shadowOf(alert).getMessage().toString());
		assertFalse(screen.isFinishing());
	}
}

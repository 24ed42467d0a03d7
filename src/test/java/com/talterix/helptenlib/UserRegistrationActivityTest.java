/*
 * Drives the registration screen under Robolectric against a local registration service. Each test
 * starts the service and writes its base URL into the app's default preferences before building
 * the activity. fill then enters the form and taps sign-up. A valid form is answered later with an
 * alert, so the tests poll or settle before they read the alert text and the registrations the
 * service recorded. An empty field or unticked terms shows its alert at once and posts nothing.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.alertMessage;
import static com.talterix.helptenlib.ServiceTestSupport.settle;
import static com.talterix.helptenlib.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.RegistrationService;

@RunWith(RobolectricTestRunner.class)
public class UserRegistrationActivityTest {

	private UserRegistrationActivity activity;

	@Before
	public void setUp() throws Exception {
		// The service is started and its URL committed before the activity is built, so the screen
		// finds the key registrationServiceUrl however early it reads it. commit writes
		// synchronously, unlike apply.
		RegistrationService.start();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("registrationServiceUrl", RegistrationService.baseUrl()).commit();
		activity = Robolectric.buildActivity(UserRegistrationActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// The second failure test also stops the service itself, so stop runs twice there and must
		// accept a service that is already stopped.
		RegistrationService.stop();
	}

	/**
	 * Sets all four inputs and taps sign-up. The vehicle or device name is always ABC-101, and the
	 * phone number is what the service receives as deviceId.
	 */
	private void fill(String email, String phone, boolean terms) {
		((EditText) activity.findViewById(ViewIds.emailEditText)).setText(email);
		((EditText) activity.findViewById(ViewIds.phoneNumberEditText)).setText(phone);
		((EditText) activity.findViewById(ViewIds.vehicleOrDeviceNameEditText)).setText("ABC-101");
		((CheckBox) activity.findViewById(ViewIds.agreeToTermsOfServiceCheckBox)).setChecked(terms);
		activity.findViewById(ViewIds.signUpButton).performClick();
	}

	/**
	 * The cast assumes the screen gives its fields a ColorDrawable background; any other drawable
	 * would throw ClassCastException here.
	 */
	private int background(int id) {
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void signUpPostsTheFormAndOkCloses() throws Exception {
		fill("driver@example.com", "+358401234567", true);
		// The tap returns at once; the outcome is shown when the service has answered.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// waitFor polls until the dialog exists, because the answer arrives only after the service
		// has replied.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		List<Map<String, String>> received = RegistrationService.registrations();
		// Exactly one post: the form's email, phone and plate arrive under the keys email,
		// deviceId and licensePlate.
		assertEquals(1, received.size());
		assertEquals("driver@example.com", received.get(0).get("email"));
		assertEquals("+358401234567", received.get(0).get("deviceId"));
		assertEquals("ABC-101", received.get(0).get("licensePlate"));
		assertEquals(activity.getString(StringIds.user_registration_success_alert), alertMessage());

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the OK click posted, and only then is isFinishing
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedOrFailedRegistrationIsToldAndTheFormStays() throws Exception {
		String failed = activity.getString(R.string.user_registration_failed_alert);
		// The service refuses a blank email, which the form lets through.
		fill(" ", "+358401234567", true);
		// settle lets the refused request finish before the alert text is read.
		settle();
		assertEquals(failed, alertMessage());
		assertTrue(RegistrationService.registrations().isEmpty());

		// With the service gone the request of a new form fails.
		RegistrationService.stop();
		// reset forgets the first failure alert, so the check below can't pass on the earlier
		// dialog. A fresh activity replaces the one that already shows an alert.
		ShadowAlertDialog.reset();
		activity = Robolectric.buildActivity(UserRegistrationActivity.class).setup().get();
		fill("driver@example.com", "+358401234567", true);
		settle();
		assertEquals(failed, alertMessage());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void emptyFieldIsMarkedRedAndCorrectedFieldIsNot() {
		// Validation answers within the tap itself: the colours and the alert are read with no
		// waiting.
		fill("", "+358401234567", true);
		assertEquals(Color.RED, background(ViewIds.emailEditText));
		assertFalse(Color.RED == background(ViewIds.phoneNumberEditText));
		assertEquals(activity.getString(StringIds.user_registration_input_faulty_alert), alertMessage());

		// The email is no longer red after the refill, so each tap sets the marks anew rather than
		// adding to the earlier ones.
		fill("driver@example.com", "", true);
		assertFalse(Color.RED == background(ViewIds.emailEditText));
		assertEquals(Color.RED, background(ViewIds.phoneNumberEditText));
		assertTrue(RegistrationService.registrations().isEmpty());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void untickedTermsShowTheAlertAndSendNothing() {
		// Every field is filled, so the unticked box alone stops the post.
		fill("driver@example.com", "+358401234567", false);
		assertEquals(activity.getString(StringIds.talterix_terms_of_service_not_agreed_alert), alertMessage());
		assertTrue(RegistrationService.registrations().isEmpty());
		assertFalse(activity.isFinishing());
	}
}

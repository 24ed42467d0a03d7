// The start command (test code, not part of the app; it stands in for a user starting the app on a phone):
// starts the mobile service stand-in (standin.MobileService), points the server setting
// talterixMobileServiceUrlId at it and launches the launcher activity TalterixActivity under Robolectric.
// Given -Dlogin=NAME -Dpassword=PASS it types them into the login screen that the launcher opens, taps
// Login as a user would, waits until the main menu's chain of service calls has filled the rows and prints
// the menu row by row (title: subtitle). Without a login it prints the login screen and its fields.
//   mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dlogin=demo -Dpassword=demo1234
// The name does not end in Test, so the ordinary test run leaves it out.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talterix.helptenlib.ListRow;
import com.talterix.helptenlib.LoginActivity;
import com.talterix.helptenlib.SectionedListAdapter;
import com.talterix.helptenlib.TalterixActivity;
import com.talterix.helptenlib.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		MobileService service = MobileService.start();
		try {
			run(service);
		} finally {
			service.stop();
		}
	}

	private void run(MobileService service) throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("talterixMobileServiceUrlId", service.baseUrl()).commit();
		CalendarProvider.register(); // the phone's calendar, empty
		System.out.println("Mobile service stand-in: " + service.baseUrl());

		ActivityController<TalterixActivity> main = Robolectric.buildActivity(TalterixActivity.class).setup();
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		if (next == null || !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
			printMenu(main.get());
			return;
		}
		main.pause().stop(); // the login screen covers the menu
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

		String name = System.getProperty("login");
		String password = System.getProperty("password", "");
		if (name == null || name.isEmpty()) {
			System.out.println("TalterixActivity opened the login screen (LoginActivity):");
			printViews(login.getWindow().getDecorView());
			return;
		}
		((EditText) login.findViewById(ViewIds.login_name_textfield)).setText(name);
		((EditText) login.findViewById(ViewIds.login_password_textfield)).setText(password);
		System.out.println("Login screen: typed login \"" + name + "\" and its password, tapped Login");
		login.findViewById(ViewIds.login_ok_button).performClick();
		for (int i = 0; i < 1500 && !login.isFinishing() && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
			step();
		if (!login.isFinishing()) {
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("Login screen stays open"
					+ (alert == null ? "" : ": " + shadowOf(alert).getMessage()));
			return;
		}
		main.restart().resume(); // back to the menu, which refreshes its rows
		printMenu(main.get());
	}

	/** Waits until the rows stop changing (the chain of service calls has ended), then prints them. */
	private void printMenu(TalterixActivity activity) throws InterruptedException {
		String last = "";
		for (int i = 0, quiet = 0; i < 1500 && quiet < 100; i++) {
			step();
			String now = menuText(activity);
			quiet = now.equals(last) ? quiet + 1 : 0;
			last = now;
		}
		System.out.println("Main menu:");
		System.out.print(last);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		if (alert != null && alert.isShowing())
			System.out.println("Dialog: " + shadowOf(alert).getMessage());
	}

	private static String menuText(TalterixActivity activity) {
		StringBuilder text = new StringBuilder();
		ListView vehicleList = (ListView) activity.findViewById(ViewIds.vehicle_list);
		rows(text, (SectionedListAdapter) vehicleList.getAdapter());
		rows(text, TalterixActivity.menuAdapter);
		return text.toString();
	}

	private static void rows(StringBuilder text, SectionedListAdapter adapter) {
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			ListRow row = adapter.getItemAt(i);
			if (!row.isSection)
				text.append("  ").append(row.title).append(": ").append(row.subtitle).append('\n');
		}
	}

	private static void printViews(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printViews(((ViewGroup) view).getChildAt(i));
		} else if (view.getVisibility() == View.VISIBLE) {
			String kind = view.getClass().getSimpleName().replace("AppCompat", "");
			String text = view instanceof TextView ? ((TextView) view).getText().toString()
					: String.valueOf(view.getContentDescription());
			if (view instanceof EditText)
				text = view.getId() == ViewIds.login_name_textfield ? "login name: \"" + text + "\""
						: "password: \"" + text + "\"";
			if (view instanceof CompoundButton)
				text += ((CompoundButton) view).isChecked() ? " [x]" : " [ ]";
			System.out.println("  " + kind + ": " + text);
		}
	}

	private static void step() throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

/*
 * Lets the user set the journey type and whether it is permanent. On each resume, loadJourneyType
 * shows the current choice; because onCreate sets layoutReady, this takes the branch that copies
 * AppState values into the radio buttons. Saving maps the checked buttons back to a type code and
 * a permanent flag. Standalone mode writes them to shared preferences and closes the screen;
 * otherwise JourneyTypeSetTask sends them to the setJourneyType service.
 */
package com.talterix.helptenlib;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.net.URLEncoder;

public class JourneyTypeActivity extends ActionBarActivity {
	private boolean layoutReady;

	private void loadJourneyType() {
		if (layoutReady) {
			applyJourneyType();
		} else {
			String xmlUrl = AppState.buildJourneyTypeUrl(this);
			JourneyTypeFetchTask job = new JourneyTypeFetchTask(this);
			job.execute(this, xmlUrl);
		}
	}

	final void applyJourneyType() {

		if (AppState.journeyType != null && AppState.journeyTypePermanent != null) {
			// toggle radio buttons for type
			switch (Integer.valueOf(AppState.journeyType)) {
			case 1:
				((RadioButton) findViewById(ViewIds.journey_type_radioButton2)).toggle();
				break;
			case 2:
				((RadioButton) findViewById(ViewIds.journey_type_radioButton0)).toggle();
				break;
			case 3:
				((RadioButton) findViewById(ViewIds.journey_type_radioButton0)).toggle();
				break;
			case 4:
				((RadioButton) findViewById(ViewIds.journey_type_radioButton1)).toggle();
				break;
			default:
				((RadioButton) findViewById(ViewIds.journey_type_radioButton2)).toggle();
			}

			// toggle radio buttons for type permanent
			if (AppState.journeyTypePermanent.equals("true"))
				((RadioButton) findViewById(ViewIds.journey_type_perm_radioButton1)).toggle();
			else
				((RadioButton) findViewById(ViewIds.journey_type_perm_radioButton0)).toggle();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.journey_type_activity);
		layoutReady = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuIds.journey_type_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ViewIds.save) {

			// get journey type
			int checkedId = ((RadioGroup) findViewById(ViewIds.journey_type_radiogroup)).getCheckedRadioButtonId();
			// This mapping is the reverse of the one above: button0 gives "3", button1 gives "4",
			// and anything else gives "1", so a stored 2 is saved back as 3.
			String journeyType = "1";
			if (checkedId == ViewIds.journey_type_radioButton0)
				journeyType = "3";
			else if (checkedId == ViewIds.journey_type_radioButton1)
				journeyType = "4";
			else if (checkedId == ViewIds.journey_type_radioButton2)
				journeyType = "1";

			// check if journey type is permanent
			String permanent = "false";
			int permanentId = ((RadioGroup) findViewById(ViewIds.journey_type_perm_radiogroup)).getCheckedRadioButtonId();
			if (permanentId == ViewIds.journey_type_perm_radioButton1)
				permanent = "true";

			// Standalone mode keeps the choice only on the device, under the same keys it is
			// stored with, and closes at once.
			if (AppState.standaloneMode) {
				SharedPreferences sharedPreferences = getSharedPreferences("TOTAL_STANDALONE_DATA",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("journeyType", journeyType);
				editor.putString("journeyTypePermanent", permanent);
				editor.commit();
				finish();
				return true;
			}

			// do nothing if no internet connection
			if (!AppState.isNetworkAvailable(this)) {
				// Returning false leaves the screen open and sends nothing.
				return false;
			}

			// do nothing if contract details are not yet known
			if (AppState.services == null || AppState.services.size() == 0) {
				return false;
			}

			// do not break the current journey
			String breakCurrentString = "false";

			// send the new journey preferences
			JourneyTypeSetTask job = new JourneyTypeSetTask(this);
			// The contractId is encoded as in the journey log, and breakCurrentJourney is always
			// false.
			String url = AppState.baseUrl + "setJourneyType" + "?contractId="
					+ URLEncoder.encode(AppState.services.get(AppState.selectedIndex).contractId).replace("+", "%20")
					+ "&type=" + journeyType + "&isPermanent=" + permanent
					+ "&breakCurrentJourney=" + breakCurrentString;
			job.execute(url);
			// The task closes the screen once the service has taken the type; a refusal shows its alert.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.checkLogin(this);
		loadJourneyType();
	}
}

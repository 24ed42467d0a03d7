/*
 * Lets the user choose where to navigate and then starts a journey. onCreate loads the layout and
 * hides the calendar-event choice when AppState has no event location. It also hands this activity
 * to separate listener objects, which call back into startJourney and handleEnteredAddress.
 * startJourney turns the checkbox and radio choice into a destination string and records real
 * addresses in journeyStore. Unless the car device preference names a Bluetooth device, it then
 * opens LiveTrackingActivity with that destination. journeyStore is closed in onStop.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Date;

public class StartJourneyActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

    private CheckBox useNavigationCheckBox;
    private Button earlierJourneysButton;
    RadioGroup navigateToRadioGroup;
    /**
     * Built at field initialisation with this activity as its context; onStop closes it.
     */
    private AddressDatabaseHelper journeyStore = new AddressDatabaseHelper(this);
    /**
     * Static, so it holds the field of the most recently created instance of this screen;
     * startJourney reads the typed address from it.
     */
    public static EditText enteredAddressEditText;

    /**
     * The destination stays "" when navigation is unchecked or no known radio button is checked.
     * The marker "set_dest_in_nav_app" is passed on but never stored. Example: checkbox ticked,
     * entered-address button checked and the field holding "Main Street 1" gives that text as
     * destination; it is saved to the store and put in the intent.
     */
    final void startJourney() {
        String navigationDestination = "";

        if (useNavigationCheckBox.isChecked()) {

            int checkedRadioButtonID = navigateToRadioGroup.getCheckedRadioButtonId();

            if (checkedRadioButtonID == ViewIds.setDestinationInNavAppRadioButton) {
                navigationDestination = "set_dest_in_nav_app";
            } else if (checkedRadioButtonID == ViewIds.toNextCalendarEventRadioButton) {
                navigationDestination = AppState.eventLocation;
            } else if (checkedRadioButtonID == ViewIds.toEnteredAddressRadioButton) {
                navigationDestination = enteredAddressEditText.getText().toString();
            } else {
                navigationDestination = "";
            }

        }

        // store a destination that's not "set destination in nav app" in the journeys list
        if (navigationDestination.length() > 0 && !navigationDestination.equals("set_dest_in_nav_app")) {
            // deleteAddress is called with the same text just before the new timestamped entry is
            // inserted.
            journeyStore.deleteAddress(navigationDestination);
            saveJourney(navigationDestination);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String carDevice = preferences.getString("carDeviceKey", "");
        // "Car device with Bluetooth" starts nothing here. "Car device without Bluetooth" sets
        // CAR_DEVICE_INSTALLED to true. Any other value, including the default "" when the
        // preference is unset, sets it to false.
        if (carDevice.equals("Car device with Bluetooth")) {
            // no journey is started here for a Bluetooth car device
        } else if (carDevice.equals("Car device without Bluetooth")) {
            Intent journeyIntent = new Intent(this, LiveTrackingActivity.class);
            journeyIntent.putExtra("CAR_DEVICE_INSTALLED", true);
            journeyIntent.putExtra("NAVIGATION_DESTINATION", navigationDestination);
            startActivity(journeyIntent);
        } else {
            Intent journeyIntent = new Intent(this, LiveTrackingActivity.class);
            journeyIntent.putExtra("CAR_DEVICE_INSTALLED", false);
            journeyIntent.putExtra("NAVIGATION_DESTINATION", navigationDestination);
            startActivity(journeyIntent);
        }
    }

    /**
     * Records a journey entry stamped with the current time in milliseconds since the epoch,
     * together with values currently held in AppState.
     */
    private void saveJourney(String destinationAddress) {

        JourneyInfo info = new JourneyInfo();
        info.timestamp = (new Date()).getTime();
        info.endAddress = destinationAddress;
        info.journeyType = AppState.journeyType;
        info.workCode = AppState.workCode;
        info.customerCode = AppState.customerCode;

        journeyStore.insertAddress(info);
    }

    /**
     * Enter in the address field: the typed address becomes the chosen destination.
     */
    final void handleEnteredAddress() {
        // Only the selection changes; startJourney reads the field text later, when the journey is
        // started.
        navigateToRadioGroup.check(ViewIds.toEnteredAddressRadioButton);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Registered only on the navigation checkbox in onCreate; GONE also frees the group's
        // space in the layout.
        if (isChecked) {
            navigateToRadioGroup.setVisibility(View.VISIBLE);
        } else {
            navigateToRadioGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.start_journey_activity);

        // by default, leave the destination to the navigation app
        navigateToRadioGroup = (RadioGroup) findViewById(ViewIds.navigateToRadiogroup);
        // startJourney maps this button to the "set_dest_in_nav_app" marker.
        navigateToRadioGroup.check(ViewIds.setDestinationInNavAppRadioButton);

        TextView nextCalendarEventTextView = (TextView) findViewById(ViewIds.nextCalendarEventTextView);

        // Both null and "" count as no event, so the choice that would pass AppState.eventLocation
        // is not offered.
        if (AppState.eventLocation == null || AppState.eventLocation.length() <= 0) {
            // hide these radio and text buttons if there is no next calendar event
            findViewById(ViewIds.toNextCalendarEventRadioButton).setVisibility(View.GONE);
            nextCalendarEventTextView.setVisibility(View.GONE);
        } else {
	    String eventLocation = AppState.eventLocation;
            nextCalendarEventTextView.setText(AppState.eventTitle + " at " + eventLocation);
        }

        // show the destination choices only while checked
        useNavigationCheckBox = (CheckBox) findViewById(ViewIds.useNavigationCheckBox);
        useNavigationCheckBox.setOnCheckedChangeListener(this);

        enteredAddressEditText = (EditText) findViewById(ViewIds.enteredAddressEditText);

        // Each listener gets this activity so it can call back into it; the start button's
        // listener leads to startJourney.
        enteredAddressEditText.setOnTouchListener(new StartJourneyTouchListener(this));

        enteredAddressEditText.setOnKeyListener(new StartJourneyKeyListener(this));

        earlierJourneysButton = (Button) findViewById(ViewIds.earlierJourneysButton);
        earlierJourneysButton.setOnClickListener(new StartJourneyAddressClickListener(this));

        Button startJourneyButton = (Button) findViewById(ViewIds.start_journey_button);
        startJourneyButton.setOnClickListener(new StartJourneyClickListener(this));

        // if enableAllInstructions is set, re-enable all instructions and clear the flag
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean enableAllInstructions = preferences.getBoolean("enableAllInstructions", false);
        // The flag is cleared in the same commit, so the reset happens once per setting of the
        // flag.
        if (enableAllInstructions) {
            SharedPreferences.Editor prefEditor = preferences.edit();
            // re-enable all instructions
            prefEditor.putBoolean("do_not_show_live_instructions", false);
            prefEditor.putBoolean("enableAllInstructions", false);
            // commit writes synchronously, so the read just below already sees the reset value.
            prefEditor.commit();
        }
        boolean doNotShowLiveInstructions = preferences.getBoolean("do_not_show_live_instructions", false);
        // The instructions screen opens on top each time onCreate runs until
        // do_not_show_live_instructions is true.
        if (!doNotShowLiveInstructions) {
            startActivity(new Intent(this, LiveInstructionsActivity.class));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        journeyStore.close();
    }

}

/*
 * Collects device-registration details and sends them to a registration service. onCreate binds
 * the fields and fills the time zone spinner with 25 whole-hour GMT offsets, preselecting the
 * device's own. It also attaches listener objects to the terms and sign-up buttons. validateInput
 * requires a non-empty email and phone number and colours the fields. submitRegistration posts the
 * form-encoded values and leaves the result in the response field, which is null after a failure.
 * submitRegistration blocks on the network, so it belongs off the main thread.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class UserRegistrationActivity extends Activity {

    private EditText emailEditText;
    private EditText phoneNumberEditText;
    /**
     * Set only by submitRegistration; callers read the outcome from here.
     */
    HttpResponse response;
    private EditText vehicleOrDeviceNameEditText;
    CheckBox agreeToTermsCheckBox;
    private Spinner timezoneSpinner;
    private EditText descriptionEditText;
    private EditText campaignCodeEditText;

    /**
     * Email is always sent, even when empty. The phone number goes out as deviceId and the vehicle
     * or device name as licensePlate. Each optional field is left out of the form when its text is
     * empty.
     */
    final void submitRegistration() {
        HttpClient httpclient = new DefaultHttpClient();
        // The address comes from the registrationServiceUrl preference, with a fixed default when
        // that is unset.
        HttpPost httppost = new HttpPost(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("registrationServiceUrl", "https://api.example/registration/devices"));

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("email", emailEditText
                .getText().toString()));

        String deviceID = phoneNumberEditText.getText().toString();
        if (deviceID.length() > 0) {
            nameValuePairs.add(new BasicNameValuePair("deviceId",
                    deviceID));
        }

        String vehicleOrDeviceName = vehicleOrDeviceNameEditText.getText().toString();
        if (vehicleOrDeviceName.length() > 0) {
            nameValuePairs.add(new BasicNameValuePair("licensePlate",
                    vehicleOrDeviceName));
        }

        String description = descriptionEditText.getText().toString();
        if (description.length() > 0) {
            nameValuePairs.add(new BasicNameValuePair("description",
                    description));
        }

        // Every spinner entry is a non-empty "GMT±hh:00" string, so this check passes whenever an
        // item is selected.
        String timezone = (String) timezoneSpinner.getSelectedItem();
        if (timezone.length() > 0) {
            nameValuePairs
                    .add(new BasicNameValuePair("timeZone", timezone));
        }

        String campaignCode = this.campaignCodeEditText.getText().toString();
        if (campaignCode.length() > 0) {
            nameValuePairs.add(new BasicNameValuePair("campaignCode",
                    campaignCode));
        }

        // Cleared first so a response from an earlier submission is not mistaken for this one.
        response = null;
        try {
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // response is assigned only when execute returns. After an exception it stays null.
            response = httpclient.execute(httppost);
            // The body is read here, off the main thread, before the client is shut down.
            response.setEntity(new BufferedHttpEntity(response.getEntity()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after both success and failure; a successful body was already buffered, so it stays
        // readable after the connections close.
        httpclient.getConnectionManager().shutdown();
    }

    private void markInvalid(EditText editText) {
        editText.setBackgroundColor(Color.RED);
    }

    private void markValid(EditText editText) {
        // Resets a field to the normal background before validateInput checks it again.
        editText.setBackgroundColor(Color.parseColor("#B0C4DE"));
    }

    /**
     * Both checks always run, so both empty fields turn red at once. Only a length of zero fails,
     * so spaces count as input.
     */
    final boolean validateInput() {
        boolean allOK = true;
        markValid(emailEditText);
        markValid(phoneNumberEditText);
        if (emailEditText.getText().toString().length() == 0) {
            allOK = false;
            markInvalid(emailEditText);
        }

        if (phoneNumberEditText.getText().toString().length() == 0) {
            allOK = false;
            markInvalid(phoneNumberEditText);
        }

        return allOK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.user_registration_activity);

        emailEditText = (EditText) findViewById(ViewIds.emailEditText);
        phoneNumberEditText = (EditText) findViewById(ViewIds.phoneNumberEditText);
        vehicleOrDeviceNameEditText = (EditText) findViewById(ViewIds.vehicleOrDeviceNameEditText);
        descriptionEditText = (EditText) findViewById(ViewIds.descriptionEditText);
        campaignCodeEditText = (EditText) findViewById(ViewIds.campaignCodeEditText);

        List<String> timezones = new ArrayList<String>();
        // whole-hour offsets from GMT-12:00 to GMT+12:00
        for (int i = -12; i <= 12; i++) {
            // Example: i = -5 gives "GMT-05:00", i = 0 gives "GMT+00:00" and i = 12 gives
            // "GMT+12:00". Entry index is i + 12.
            String timezone = i < 0 ? "GMT-" + String.format("%02d", -i) + ":00" : "GMT+"
                    + String.format("%02d", i) + ":00";
            timezones.add(timezone);
        }

        timezoneSpinner = (Spinner) findViewById(ViewIds.timezoneSpinner);
        ArrayAdapter<String> timezoneAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                timezones);
        timezoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timezoneSpinner.setAdapter(timezoneAdapter);

        // Try to fetch and set user's timezone here
        int tz = (TimeZone.getDefault().getRawOffset() / 1000 / 3600);
        if (tz <= 12 && tz >= -12) {
            timezoneSpinner.setSelection(tz + 12);
        } else {
            timezoneSpinner.setSelection(14);
        }

        agreeToTermsCheckBox = (CheckBox) findViewById(ViewIds.agreeToTermsOfServiceCheckBox);

        Button termsOfServiceButton = (Button) findViewById(ViewIds.termsOfServiceButton);
        // Each button's listener gets this activity so it can reach its fields and methods.
        termsOfServiceButton.setOnClickListener(new UserRegistrationEmptyClickListener(this));

        Button signUpButton = (Button) findViewById(ViewIds.signUpButton);
        signUpButton.setOnClickListener(new UserRegistrationClickListener(this));
    }
}

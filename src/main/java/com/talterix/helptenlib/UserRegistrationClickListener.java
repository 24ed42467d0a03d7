/*
 * Handles the registration button by checking the form, then the terms checkbox, and only then
 * sending the registration in the background. Each outcome ends in a non-cancelable alert: faulty
 * input, terms not agreed, registration failed or success. The success alert's OK listener closes
 * the registration screen. UserRegistrationTask sends the request, and the anonymous subclass here
 * reads the HTTP response once that task has ended.
 */
package com.talterix.helptenlib;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.json.JSONException;
import org.json.JSONObject;

class UserRegistrationClickListener implements View.OnClickListener {

	final UserRegistrationActivity activity;
	
	/**
	 * Construct with activity to close on success.
	 */
	UserRegistrationClickListener(UserRegistrationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		if (activity.validateInput()) {
			// Check whether the Terms checkbox is ticked
			if (activity.agreeToTermsCheckBox.isChecked()) {
				// The registration is sent in the background and its outcome shown when it has ended.
				new UserRegistrationTask(activity) {
					// Runs on the UI thread after doInBackground, so the dialogs below can be
					// built here.
					@Override
					protected void onPostExecute(HttpResponse response) {
						// A request that failed leaves no response: status 0, shown as a failure below.
						StatusLine statusLine = response == null ? null : response.getStatusLine();
						// Only 200 to 299 count as success, so 201 succeeds while 302 or 500 take
						// the failure branch.
						int status = statusLine == null ? 0 : statusLine.getStatusCode();
					
						// Collects the response body, joining its lines without their line breaks.
						StringBuilder builder = new StringBuilder();
						// Check if the registration request succeeded
						if (status >= 200 && status <= 299) {
		            	
							// Get the response to the request
			                HttpEntity entity = response.getEntity();
			                // Stays null when the entity cannot supply its stream, and the body
			                // then stays empty.
			                InputStream content = null;
			                try {
			                    content = entity.getContent();
			                } catch (IllegalStateException e) {
			                    e.printStackTrace();
			                } catch (IOException e) {
			                    e.printStackTrace();
			                }
			                if (content != null) {
			                    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
			                    String line;
			                    try {
			                        while ((line = reader.readLine()) != null) {
			                            builder.append(line);
			                        }
			                        reader.close();
			                    } catch (IOException e) {
			                        e.printStackTrace();
			                    }
			                }
	
			                String jsonString = builder.toString();
		                
			                // The email, deviceId, registrationReceived and status fields are only
			                // logged. If the body is not JSON or lacks a field, the exception is
			                // printed and the success alert is still shown.
			                try {
			    	            JSONObject object = new JSONObject(jsonString);
			    	            Log.i(UserRegistrationActivity.class.getName(), object.getString("email"));
			    	            Log.i(UserRegistrationActivity.class.getName(), object.getString("deviceId"));
			    	            Log.i(UserRegistrationActivity.class.getName(), object.getString("registrationReceived"));
			    	            Log.i(UserRegistrationActivity.class.getName(), object.getString("status"));
			                } catch (JSONException e) {
			                	e.printStackTrace();
			                }
		                
			                // The qualified this passes the outer click listener, not this task,
			                // so the OK listener can reach its activity and finish the screen.
			                AlertDialog.Builder successDialog = new AlertDialog.Builder(activity);
							successDialog.
								setMessage(activity.getString(R.string.user_registration_success_alert)).
								setCancelable(false).
								setPositiveButton("OK", new UserRegistrationSuccessOkListener(UserRegistrationClickListener.this));
							AlertDialog successAlert = successDialog.create();
							if (!activity.isFinishing()) {
								successAlert.show();
							}
						} else {
							// Reuses the input error OK listener, which only dismisses the alert
							// and leaves the form open.
							AlertDialog.Builder failedDialog = new AlertDialog.Builder(activity);
							failedDialog.
								setMessage(activity.getString(R.string.user_registration_failed_alert)).
								setCancelable(false).
								setPositiveButton("OK", new UserRegistrationInputErrorOkListener(UserRegistrationClickListener.this));
							AlertDialog failedAlert = failedDialog.create();
							if (!activity.isFinishing()) {
								failedAlert.show();
							}
						}
					}
				}.execute();
			} else {
				// Reached when the input is valid but the terms box is unticked, so nothing is
				// sent.
				AlertDialog.Builder termsNotAgreedDialog = new AlertDialog.Builder(activity);
				termsNotAgreedDialog.
					setMessage(activity.getString(R.string.talterix_terms_of_service_not_agreed_alert)).
					setCancelable(false).
					setPositiveButton("OK", new TermsNotAgreedOkListener(this));
				AlertDialog termsNotAgreedAlert = termsNotAgreedDialog.create();
				termsNotAgreedAlert.show();
			}
		} else {

			// Show an error message
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// Reached when validateInput returns false, so no request is sent.
			builder.
				setMessage(activity.getString(R.string.user_registration_input_faulty_alert)).
				setCancelable(false).
				setPositiveButton("OK", new UserRegistrationInputErrorOkListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}

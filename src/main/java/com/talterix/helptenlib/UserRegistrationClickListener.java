package com.talterix.helptenlib;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Validates the form, requires the terms box, sends the registration and shows the outcome.
 */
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
				try {
					// get() waits for submitRegistration to finish, so response is set
					// before it is read below. The click handler is held until then.
					AsyncTask<Void, Void, Void> task = new UserRegistrationTask(activity).execute();
					task.get();
	
					StatusLine stat = activity.response.getStatusLine();
					int status = stat.getStatusCode();
					
					StringBuilder builder = new StringBuilder();
					// Check if the registration request succeeded
					if ((status - 200) >= 0 && (status - 200) <= 99) {
		            	
						// Get the response to the request
		                HttpEntity entity = activity.response.getEntity();
		                InputStream content = null;
		                try {
		                    content = entity.getContent();
		                } catch (IllegalStateException e) {
		                    e.printStackTrace();
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
		                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
		                String line;
		                try {
		                    while ((line = reader.readLine()) != null) {
		                        builder.append(line);
		                    }
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
	
		                String thejsonString = builder.toString();
		                
		                try {
		    	            // The fields are only logged. A missing key throws JSONException,
		    	            // which skips the remaining logs, but the success dialog is still
		    	            // shown.
		    	            JSONObject object = new JSONObject(thejsonString);
		    	            Log.i(UserRegistrationActivity.class.getName(), object.getString("email"));
		    	            Log.i(UserRegistrationActivity.class.getName(), object.getString("deviceId"));
		    	            Log.i(UserRegistrationActivity.class.getName(), object.getString("registrationReceived"));
		    	            Log.i(UserRegistrationActivity.class.getName(), object.getString("status"));
		                } catch (JSONException e) {
		                	e.printStackTrace();
		                }
		                
		                AlertDialog.Builder termsNotAgreedDialog = new AlertDialog.Builder(activity);
						termsNotAgreedDialog.
							setMessage(activity.getString(R.string.user_registration_success_alert)).
							setCancelable(false).
							setPositiveButton("OK", new UserRegistrationSuccessOkListener(this));
						AlertDialog termsNotAgreedAlert = termsNotAgreedDialog.create();
						// No dialog is shown once the activity is finishing.
						if (!activity.isFinishing()) {
							termsNotAgreedAlert.show();
						}
					}
				} catch (InterruptedException e1) {
					// Interruption or a failed task is only printed, and the user sees no dialog.
					e1.printStackTrace();
				} catch (ExecutionException e1) {
					e1.printStackTrace();
				}
			} else {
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
			builder.
				setMessage(activity.getString(R.string.user_registration_input_faulty_alert)).
				setCancelable(false).
				setPositiveButton("OK", new UserRegistrationInputErrorOkListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}

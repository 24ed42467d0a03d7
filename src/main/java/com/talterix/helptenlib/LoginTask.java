/*
 * Runs the login post off the UI thread and finishes it on the UI thread. doInBackground keeps the
 * remember-me flag and the client in fields, which onPostExecute then reads. The stored login and
 * password are taken from the activity's fields, not from the posted form.
 */
package com.talterix.helptenlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import org.w3c.dom.Document;

/**
 * Sends the login request. params[0] is the login URL, params[1] the login form (posted, so that
 * the password is not in the URL), params[2] tells whether "remember me" is ticked. An OK status
 * keeps the login, stores it encrypted in the SECURE preferences when the box is ticked, and
 * closes the login screen; anything else shows the incorrect login message.
 */
class LoginTask extends AsyncTask<Object, Integer, String> {

	final LoginActivity activity;
	private ServiceClient xmlClient;
	private Boolean rememberMe;

	LoginTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Object... params) {
		// Unboxed later in onPostExecute, so params[2] must be a non-null Boolean.
		rememberMe = (Boolean) params[2];
		xmlClient = new ServiceClient();
		return xmlClient.post((String) params[0], (String) params[1]);
	}

	@Override
	protected void onPostExecute(String responseXML) {
		activity.progressBar.setVisibility(View.GONE);

		Document doc = xmlClient.parseXml(responseXML);
		// A null document, from no reply or an unparsable one, or any statusCode other than OK
		// counts as a failed login.
		if (doc != null && xmlClient.getValue(doc, "statusCode").equals("OK")) {
			AppState.setLoginName(activity.login);
			AppState.setPassword(activity.password);

			SharedPreferences.Editor editor = activity.getSharedPreferences("SECURE", Context.MODE_PRIVATE).edit();
			if (rememberMe) {
				try {
					editor.putString("encryptedLoginName", AesHelper.encrypt("YOUR_ENCRYPTION_SEED", activity.login));
					editor.putString("encryptedPassword", AesHelper.encrypt("YOUR_ENCRYPTION_SEED", activity.password));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// An unticked box clears the whole SECURE file, removing any login saved on an
				// earlier visit.
				editor.clear();
			}
			editor.commit();
			activity.finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(activity.getString(StringIds.the_login_name_or_password_is_incorrect_))
					.setCancelable(false)
					.setPositiveButton("OK", new ErrorOkListener());
			// The error dialog is skipped if the login screen is already finishing.
			if (!activity.isFinishing())
				builder.create().show();
		}
	}
}

/*
 * Handles the login button. It hides the keyboard, then copies the login, the password and the
 * remember-me box into the activity. A fixed login with an empty password instead stores a
 * different service address in preferences, clears both fields and stops there. Otherwise it needs
 * an available network. With serverChange unset and a base URL already known, it starts the login;
 * in the other cases it asks the activity to use the default server.
 */
package com.talterix.helptenlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// get user input(s) and hide the keyboard
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isAcceptingText()) {
			imm.hideSoftInputFromWindow((activity.getCurrentFocus()).getWindowToken(), 0);
		}
		EditText loginTextField = (EditText) activity.findViewById(ViewIds.login_name_textfield);
		// Stores the entered values on the activity, where useDefaultServer and startLogin can
		// read them.
		activity.login = loginTextField.getText().toString();
		activity.passwordField = (EditText) activity.findViewById(ViewIds.login_password_textfield);
		activity.password = activity.passwordField.getText().toString();
		activity.rememberMeCheckBox = (CheckBox) activity.findViewById(ViewIds.rememberMeCheckBox);

		// switch to the st1 server
		if (activity.login.equals("st1") && activity.password.equals("")) {
			AppState.baseUrl = "https://st1.tracking.example/asco/services/MobileService/";
			// Saves the new address and clears serverChange, so the next normal login follows the
			// stored-URL path.
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.putString("talterixMobileServiceUrlId", AppState.baseUrl);
			editor.putBoolean("serverChange", false);
			editor.commit();
			loginTextField.setText("");
			activity.passwordField.setText("");
			return;
		}

		// is there connection?
		if (!AppState.isNetworkAvailable(activity)) {
			return;
		}

		// use new default server?
		if (!activity.preferences.getBoolean("serverChange", false)) {
			// no stored URL yet: use the default server
			if (AppState.baseUrl == null) {
				activity.useDefaultServer();
			} else {
				// The remember-me checkbox state is read at click time and passed on as the flag.
				activity.startLogin(activity.rememberMeCheckBox.isChecked());
			}
		} else {
			// When serverChange is set, the default server is used even if a base URL is already
			// stored.
			activity.useDefaultServer();
		}
	}
}

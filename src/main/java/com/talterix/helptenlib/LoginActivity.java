/*
 * Login screen: onCreate clears the previous session, cookie and service list, shows the layout
 * with a hidden progress bar and wires the remember-me info, login and settings buttons.
 * startLogin shows progress and runs a LoginTask with the login URL, a form body and the
 * remember-me flag; useDefaultServer first points AppState.baseUrl at the first configured server.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.SecureRandom;

public class LoginActivity extends Activity {

	
	SharedPreferences preferences;
	EditText passwordField;
	CheckBox rememberMeCheckBox;
	ProgressBar progressBar;
	
	String login;
	String password;
	int serverIndex;
	
	
	/**
	 * Index 0 of AppState.serverUrls is used, so an empty server list throws before any request.
	 */
	final void useDefaultServer() {
    	
    	serverIndex = 0;
    	AppState.baseUrl = AppState.serverUrls.get(serverIndex);
    	startLogin(rememberMeCheckBox.isChecked());
    	
	}
	
	
	final void startLogin(Boolean rememberMe) {
		
    	progressBar.setVisibility(View.VISIBLE);
    	
		SecureRandom random = new SecureRandom();
		// 130 random bits written in base 32 give an id of up to 26 characters.
		String sessionId = new BigInteger(130, random).toString(32);
		
		LoginTask loginTask = new LoginTask(this);
		
		try {
			// URLEncoder turns spaces into '+', and the replace rewrites them as %20; login and
			// password must be set beforehand, since encoding a null string throws.
			loginTask.execute(
				 AppState.baseUrl + "login", 
				"login=" + URLEncoder.encode(login, "UTF-8").replace("+", "%20")
				+ "&password=" + URLEncoder.encode(password, "UTF-8").replace("+", "%20")
				+ "&sessionId=" + URLEncoder.encode(sessionId, "UTF-8").replace("+", "%20")
				+ "&lang=en",rememberMe);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
	
    /**
     * Left empty so Back does not leave the login screen.
     */
    @Override 
    public void onBackPressed() {
    	
    }
	
    
	/**
	 * Called on activity creation.
	 */
    @Override
    protected void onCreate(Bundle bundle) {

    	super.onCreate(bundle);
    	
		// clear variables
		ServiceClient.sessionCookie = null;
		AppState.standaloneMode = false;
		AppState.services = null;

    	
    	setContentView(LayoutIds.login_activity);
		
		// retrieve a shared preference handle
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
		
		progressBar.setVisibility(View.GONE);
		
		// register button listeners
		ImageButton rememberMeInfoButton = (ImageButton) findViewById(ViewIds.rememberMeInfoImageButton);
		rememberMeInfoButton.setOnClickListener(new OpenRememberMeInfoListener(this));		
		
		Button loginButton = (Button) findViewById(ViewIds.login_ok_button);
		loginButton.setOnClickListener(new LoginClickListener(this));
		
		Button settingsButton = (Button) findViewById(ViewIds.settingsButton);
		settingsButton.setOnClickListener(new OpenAppSettingsListener(this));
		
    }
    
}

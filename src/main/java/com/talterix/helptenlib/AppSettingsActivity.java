/*
 * Builds the settings screen from an XML resource. It keeps the navigation app preference's
 * summary showing its current entry, and shows the installed package's version name as the version
 * preference's summary.
 */
package com.talterix.helptenlib;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

public class AppSettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private ListPreference navigationPreference;

	/**
	 * Copies the label of the selected list entry into the summary; ListPreference.getEntry
	 * returns null when the stored value matches no entry.
	 */
	void updateNavigationSummary() {
		CharSequence entry = navigationPreference.getEntry();
		navigationPreference.setSummary(entry);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(XmlIds.app_settings_activity);
		
	    // Registering on the screen's shared preferences lets onSharedPreferenceChanged refresh
	    // the summary whenever the navigation choice changes.
	    getPreferenceScreen().getSharedPreferences()
	    .registerOnSharedPreferenceChangeListener(this);

	    navigationPreference = (ListPreference)findPreference("navigationApp");    
	    // Must run after navigationPreference is assigned, since it dereferences that field.
	    updateNavigationSummary();
	    
	    EditTextPreference versionPref = (EditTextPreference)findPreference("version");
	    // Stays empty, and becomes the summary, if the package lookup fails.
	    String versionName = "";
    	try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    versionPref.setSummary(versionName);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Other keys are ignored; only the navigation app's summary follows changes.
		if(key.equals("navigationApp")) {
			updateNavigationSummary();
		}
	}
}

package com.talterix.helptenlib;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;

class DisclaimerAcceptListener implements View.OnClickListener {
	
	final DisclaimerActivity activity;

	DisclaimerAcceptListener(DisclaimerActivity a) { 
		
		activity = a;
	}
	   /**
	    * Records acceptance and always finishes the activity, even if the version cannot be read.
	    */
	   public void onClick(View v) { 
		  
		   try { 
		      // Get the installed version of the application
		      PackageInfo packInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		      String appVersion = packInfo.versionName;
		     
		      // Get a reference to the default preferences
		      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		      // Get an editor and set the key value
		      SharedPreferences.Editor edit = prefs.edit();
		      // Acceptance is stored against this version name.
		      edit.putString("disclaimer_accepted_app_version", appVersion);
		      edit.commit();
		   } catch(PackageManager.NameNotFoundException e) { 
			   e.printStackTrace();
		   }
		   
		   // Finish this activity
		   activity.finish();
	   }

}

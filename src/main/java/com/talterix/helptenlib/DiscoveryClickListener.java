/*
 * Starts device discovery through DeviceListActivity, then hides the clicked view so discovery
 * cannot be started from it again.
 */
package com.talterix.helptenlib;

import android.view.View;

class DiscoveryClickListener implements View.OnClickListener {
	
	  final DeviceListActivity activity;
	
	  DiscoveryClickListener(DeviceListActivity a) { 
		
		  activity = a;
	  }
	  
	  public void onClick(View v) { 
		 activity.startDiscovery();
		 v.setVisibility(View.GONE); 
	  }

}

package com.talterix.helptenlib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

	final DeviceListActivity activity;
	
	DeviceItemClickListener(DeviceListActivity a) { 
		
		activity = a;
	}
	
	/**
	 * Returns the chosen device's address as EXTRA_ADDRESS with RESULT_OK.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) { 
		
		// Cancel discovery
		activity.bluetoothAdapter.cancelDiscovery();

		// Get the device MAC address, which is the last 17 chars in the view
		String info = ((TextView) v).getText().toString();
		// Rows read "name\naddress", and a MAC address such as "00:11:22:33:44:55" is 17
		// characters. Text shorter than 17 characters makes substring throw.
		String address = info.substring(info.length() - 17);

		// Create the result Intent and include the MAC address
		Intent intent = new Intent();
		intent.putExtra(DeviceListActivity.EXTRA_ADDRESS, address);

		// Set result and finish this Activity
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}

/*
 * Handles discovery broadcasts for DeviceListActivity. Each found device that is not already
 * bonded is added to newDevicesAdapter. When discovery ends, the progress indicator stops, the
 * title changes, and an empty list gets a none-found line.
 */
package com.talterix.helptenlib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceDiscoveryReceiver extends BroadcastReceiver { 
	
	  final DeviceListActivity activity;
	  
	  DeviceDiscoveryReceiver(DeviceListActivity a) { 
		
		  activity = a;
	    }
	  
	  
	   public void onReceive(Context context, Intent intent) { 
		  String action = intent.getAction();

          // When discovery finds a device
          if (BluetoothDevice.ACTION_FOUND.equals(action)) {
              // Get the BluetoothDevice object from the Intent
              BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
              // Skip devices that are already paired
              if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                  // Each entry ends with the device address after a newline;
                  // DeviceItemClickListener cuts off the last 17 characters to get the address
                  // back.
                  activity.newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
              }
          // When discovery is finished, change the Activity title
          } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
              activity.setProgressBarIndeterminateVisibility(false);
              activity.setTitle(StringIds.select_device);
              // The placeholder is added only when discovery found no unbonded device.
              if (activity.newDevicesAdapter.getCount() == 0) {
                  String noDevices = activity.getResources().getText(StringIds.none_found).toString();
                  activity.newDevicesAdapter.add(noDevices);
              }
          }
	   }
}

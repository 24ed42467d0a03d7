/*
 * Runs a one-shot Bluetooth device chooser. onCreate builds two lists, fills the paired list at
 * once, and registers DeviceDiscoveryReceiver for found-device and discovery-finished broadcasts.
 * The scan button calls startDiscovery through DiscoveryClickListener, and both lists pass a
 * chosen row to DeviceItemClickListener. onDestroy stops any discovery and unregisters the
 * receiver, matching the two registrations made in onCreate.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.Set;

/**
 * Bluetooth device picker: lists the paired devices and, after a scan, the discovered ones. The
 * chosen device's address is returned as EXTRA_ADDRESS with RESULT_OK.
 */
public class DeviceListActivity extends Activity {

	/** Result extra holding the chosen device's MAC address. */
	public static final String EXTRA_ADDRESS = "device_address";

	BluetoothAdapter bluetoothAdapter;
	ArrayAdapter<String> pairedDevicesAdapter;
	ArrayAdapter<String> newDevicesAdapter;
	private DeviceDiscoveryReceiver discoveryReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shown while discovery runs
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// Must follow requestWindowFeature, which Android accepts only before the content view is
		// set.
		setContentView(LayoutIds.device_list);

		// Cancelled unless a device is chosen
		setResult(Activity.RESULT_CANCELED);

		Button scanButton = (Button) findViewById(ViewIds.button_scan);
		scanButton.setOnClickListener(new DiscoveryClickListener(this));

		// Rows read "name\naddress"
		pairedDevicesAdapter = new ArrayAdapter<String>(this, LayoutIds.device_name);
		newDevicesAdapter = new ArrayAdapter<String>(this, LayoutIds.device_name);

		ListView pairedListView = (ListView) findViewById(ViewIds.paired_devices);
		pairedListView.setAdapter(pairedDevicesAdapter);
		// One listener class serves both lists, so a row from either list is handled the same way.
		pairedListView.setOnItemClickListener(new DeviceItemClickListener(this));

		ListView newDevicesListView = (ListView) findViewById(ViewIds.new_devices);
		newDevicesListView.setAdapter(newDevicesAdapter);
		newDevicesListView.setOnItemClickListener(new DeviceItemClickListener(this));

		discoveryReceiver = new DeviceDiscoveryReceiver(this);
		// One receiver handles both actions. Each registration adds a filter, and the single
		// unregisterReceiver call in onDestroy removes both.
		registerReceiver(discoveryReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		registerReceiver(discoveryReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		// With no bonded devices, the paired list gets a single none_paired row instead. That row
		// still goes to DeviceItemClickListener if tapped.
		if (pairedDevices.size() > 0) {
			findViewById(ViewIds.title_paired_devices).setVisibility(View.VISIBLE);
			for (BluetoothDevice device : pairedDevices) {
				// Each entry shows the device name on the first line and its address on the
				// second.
				pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		} else {
			String noDevices = getResources().getText(StringIds.none_paired).toString();
			pairedDevicesAdapter.add(noDevices);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Discovery is cancelled whether or not a scan was started, before the receiver stops
		// listening.
		bluetoothAdapter.cancelDiscovery();
		unregisterReceiver(discoveryReceiver);
	}

	/**
	 * Starts Bluetooth discovery; DeviceDiscoveryReceiver collects what it finds.
	 */
	void startDiscovery() {
		setProgressBarIndeterminateVisibility(true);
		setTitle(StringIds.scanning);

		findViewById(ViewIds.title_new_devices).setVisibility(View.VISIBLE);

		// A running scan is cancelled first so that startDiscovery begins a fresh one, for example
		// after a second tap on the scan button.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		bluetoothAdapter.startDiscovery();
	}
}

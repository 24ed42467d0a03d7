/*
 * Robolectric tests for the Bluetooth device picker. start() sets the shadow adapter's bonded
 * devices before the activity is built, because the paired list is filled during setup. The tests
 * check that clicking a paired device's row returns its address as the result, and that a scan
 * lists only unbonded devices found by broadcast. They also check that closing the activity stops
 * discovery and unregisters its receivers, and that placeholders show when nothing is paired or
 * found.
 */
package com.talterix.helptenlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

	private static BluetoothDevice device(String address, String name, int bond) {
		// Shadow devices let the test set the name and bond state, and the bond state decides
		// which list a found device lands in.
		BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
		shadowOf(d).setName(name);
		shadowOf(d).setBondState(bond);
		return d;
	}

	private static ActivityController<DeviceListActivity> start(BluetoothDevice... paired) {
		// Passing no devices gives an empty bonded set.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(paired)));
		return Robolectric.buildActivity(DeviceListActivity.class).setup();
	}

	private static Object row(Activity a, int listId, int i) {
		return ((ListView) a.findViewById(listId)).getAdapter().getItem(i);
	}

	@Test
	public void listsPairedDevicesAndReturnsThePickedAddress() {
		DeviceListActivity a = start(device("00:11:22:33:44:55", "Car kit", BluetoothDevice.BOND_BONDED)).get();
		// Each row is the device name and its address joined by a newline.
		assertEquals("Car kit\n00:11:22:33:44:55", row(a, ViewIds.paired_devices, 0));

		ListView paired = (ListView) a.findViewById(ViewIds.paired_devices);
		// populateItems creates the row views so that performItemClick has a child to click.
		shadowOf(paired).populateItems();
		shadowOf(paired).performItemClick(0);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The chosen address comes back as the EXTRA_ADDRESS extra on a RESULT_OK result.
		assertEquals("00:11:22:33:44:55", shadowOf(a).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_ADDRESS));
	}

	@Test
	public void scanAddsFoundUnpairedDevicesAndStopsListeningWhenClosed() {
		ActivityController<DeviceListActivity> c = start();
		DeviceListActivity a = c.get();
		View scan = a.findViewById(ViewIds.button_scan);
		scan.performClick();
		// Starting a scan hides the scan button and starts discovery on the adapter.
		assertEquals(View.GONE, scan.getVisibility());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());

		// Of the two found devices only the unbonded one should be added, since a bonded one
		// already appears in the paired list.
		a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device("AA:BB:CC:DD:EE:01", "Phone", BluetoothDevice.BOND_NONE)));
		a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device("AA:BB:CC:DD:EE:02", "Paired", BluetoothDevice.BOND_BONDED)));
		a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		// The broadcasts are delivered on the main looper, which has to be idled before the
		// adapter is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, a.newDevicesAdapter.getCount());
		assertEquals("Phone\nAA:BB:CC:DD:EE:01", row(a, ViewIds.new_devices, 0));
		// When discovery finishes, the title is set to the select_device string.
		assertEquals(a.getString(StringIds.select_device), a.getTitle().toString());

		// Destroying the activity has to cancel discovery and unregister its receiver.
		c.destroy();
		assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		assertTrue(shadowOf(a.getApplication()).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void showsPlaceholdersWhenNothingIsPairedOrFound() {
		DeviceListActivity a = start().get();
		assertEquals(a.getString(StringIds.none_paired), row(a, ViewIds.paired_devices, 0));

		a.findViewById(ViewIds.button_scan).performClick();
		a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		// A scan that finds nothing leaves none_found as the only row in the new devices list.
		assertEquals(a.getString(StringIds.none_found), row(a, ViewIds.new_devices, 0));
	}
}

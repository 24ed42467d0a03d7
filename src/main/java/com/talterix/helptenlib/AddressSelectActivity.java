/*
 * Shows the saved addresses from the address database in a list, or a single placeholder row when
 * the database returns none.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class AddressSelectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.address_select_activity);
		setTitle("Select Address");
		AddressDatabaseHelper db = new AddressDatabaseHelper(this);
		ArrayList<JourneyInfo> addrs = db.getAllAddresses();
		ListView listView = (ListView) findViewById(ViewIds.addressListView);
		// With at least one address, StartJourneyItemAdapter supplies the rows; an empty list
		// falls through to the placeholder branch.
		if(addrs.size() != 0) {
			listView.setAdapter(new StartJourneyItemAdapter(this, LayoutIds.simple_list_item_black, addrs));
		}
		else {
			String[] values = new String[] { "No addresses available" };
			listView.setAdapter(new ArrayAdapter<String>(this,
			        LayoutIds.simple_list_item_black, ViewIds.list_content, values));
			// Clears any click listener so tapping the placeholder row does nothing.
			listView.setOnItemClickListener(null);
		}
	}
	
}

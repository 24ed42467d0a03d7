/*
 * Lists contracts for selection, greying rows by mode and handling taps. Rows come from
 * displayedItems, which VehicleListFilter replaces and copies back into the ArrayAdapter's own
 * list. allItems keeps the unfiltered set that the filter searches. A detail-label tap opens the
 * details screen. A name tap stores the contract in AppState.selectedIndex and the preferences,
 * then finishes the hosting activity.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

public class VehicleListAdapter extends ArrayAdapter<ContractInfo> implements View.OnClickListener {

	/**
	 * Unfiltered copy searched by every filter run; an empty filter can make displayedItems this
	 * same list object.
	 */
	ArrayList<ContractInfo> allItems;
	/**
	 * Rows shown now; getView and onClick index it by row position.
	 */
	ArrayList<ContractInfo> displayedItems;

	private Context context;
	
	/**
	 * Display mode, 1 or 2; selects which flags mark an item as inactive.
	 */
	private int mode;
	
	private Filter filter;
	
	public VehicleListAdapter(Context context, int layoutResourceId, ArrayList<ContractInfo> data, int mode) {
		
		// The adapter filters its own copy, so that AppState.services keeps every contract.
		super(context, layoutResourceId, new ArrayList<ContractInfo>(data));
		// The ArrayList copies are shallow, so these three lists share the ContractInfo objects
		// held in data.
		displayedItems = new ArrayList<ContractInfo>(data);
		allItems = new ArrayList<ContractInfo>(data);
		this.context = context;

		this.mode = mode;
	}

	@Override
	public Filter getFilter() {
		
		// Created on first request and reused afterwards.
		if (this.filter == null) {		
			this.filter = new VehicleListFilter(this);
		}
		
		return this.filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ContractInfo vehicle = this.displayedItems.get(position);
		
		View view = convertView;
		if(view == null) {
			
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.list_item_select_simple, parent, false);
		}
			
		TextView simpleLabel = (TextView)view.findViewById(R.id.label);
		simpleLabel.setText(vehicle.name);
		// A recycled row may come greyed: each row starts from the normal colour.
		simpleLabel.setTextColor(Color.BLACK);
		// In mode 1, a contract with hasPosition false but professionalTrack true stays black;
		// only one lacking both is greyed. Modes other than 1 and 2 grey nothing.
		if (mode == 1) {
			if ((!vehicle.hasPosition) && (!vehicle.professionalTrack)) {
				simpleLabel.setTextColor(Color.LTGRAY);
			}
		}
		if (mode == 2) {
			if ((!vehicle.journeyLog) && (!vehicle.professional)) {
				simpleLabel.setTextColor(Color.LTGRAY);
			}
		}
		// onClick maps this position back through displayedItems.
		simpleLabel.setTag(position);
		simpleLabel.setOnClickListener(this);
		
		TextView detailLabel = (TextView)view.findViewById(R.id.detailLabel);
		detailLabel.setTag(position);
		detailLabel.setOnClickListener(this);				
		
		return view;
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.detailLabel) {
			
			// Open the vehicle detail screen
			Intent i = new Intent(this.context, VehicleDetailsActivity.class);
			// Passes the contract's index in AppState.services, not its row position.
			i.putExtra("SELECTED_VEHICLE", AppState.services.indexOf(displayedItems.get((Integer) v.getTag())));
			this.context.startActivity(i);
			
		} else {
			
			if ((AppState.services != null) && (AppState.services.size() != 0)) {
				// The displayed row's contract, wherever it stands in AppState.services.
				AppState.selectedIndex = AppState.services.indexOf(displayedItems.get((Integer) v.getTag()));
				SharedPreferences prefs = this.context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();					

				// Store the current contract ID in the preferences
				editor.putString("contractId", AppState.services.get(AppState.selectedIndex).contractId);						
				// The context must be an Activity for the cast below.
				editor.commit();

				// Close this screen
				((Activity)this.context).finish();
			}
		}
	}
}

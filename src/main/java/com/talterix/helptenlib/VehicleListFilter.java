/*
 * Filters the vehicle list by name for VehicleListAdapter. The Filter base class runs
 * performFiltering off the UI thread, building results from the adapter's allItems. publishResults
 * then runs on the UI thread, making those results the displayed rows and refilling the adapter.
 */
package com.talterix.helptenlib;

import android.util.Log;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class VehicleListFilter extends Filter {
	
	final VehicleListAdapter adapter;
	
	/**
	 * Construct.
	 */
	VehicleListFilter(VehicleListAdapter adapter) {
		
		this.adapter = adapter;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		
		FilterResults filterResults = new FilterResults();
		// A null or empty constraint keeps these defaults, the allItems list itself, so every
		// contract shows.
		filterResults.values = this.adapter.allItems;
		filterResults.count = this.adapter.allItems.size();
	    
	    // We implement here the filter logic
	    if (constraint != null && constraint.toString().length() != 0) {

	      // We perform filtering operation
	      List<ContractInfo> filteredVehicles = new ArrayList<ContractInfo>();

	      // Add all matching vehicles to filtered list
	      for (int i=0; i<this.adapter.allItems.size(); i++) {
	    	  
	        ContractInfo vehicle = this.adapter.allItems.get(i);
	        String vehicleString = vehicle.name;
    			// Case-insensitive substring match on the name: the constraint "van" keeps "Blue
    			// VAN 2" but drops "Truck".
    			if (vehicleString.toUpperCase().contains(constraint.toString().toUpperCase())) {
    				filteredVehicles.add(vehicle);
    			}
	      }

	      // Finally, set the filtered values and size
	      filterResults.count = filteredVehicles.size();
	      filterResults.values = filteredVehicles;
	    }
	    
	    return filterResults;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		
		this.adapter.displayedItems = (ArrayList<ContractInfo>) results.values;
        // Clearing and re-adding rebuilds the ArrayAdapter's own list, so its count matches
        // displayedItems.
        this.adapter.clear();
        Log.d("Filter", "Starting to publish the results with " + this.adapter.displayedItems.size() + " items");
        for (int i=0; i<this.adapter.displayedItems.size(); i++) {
            this.adapter.add(this.adapter.displayedItems.get(i));
        }
        Log.d("Filter", "Finished publishing results");
	}
}

/*
 * Opens VehicleSelectActivity when a vehicle row is tapped, passing parent_info_type to say where
 * it came from: 1 for VehiclePositionActivity, 2 for JourneyLogActivity, and 0 for any other
 * screen.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class VehicleItemClickListener implements AdapterView.OnItemClickListener {

	private final Activity activity;
	
	VehicleItemClickListener(final Activity activity) {
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		final Intent intent = new Intent(activity,
				VehicleSelectActivity.class);

		int parentInfoType = 0;
		
		if (activity instanceof VehiclePositionActivity)
			parentInfoType = 1;
		if (activity instanceof JourneyLogActivity)
			parentInfoType = 2;

		intent.putExtra("parent_info_type", parentInfoType);

		activity.startActivity(intent);

	}
}

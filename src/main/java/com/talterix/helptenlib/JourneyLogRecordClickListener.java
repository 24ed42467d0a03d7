package com.talterix.helptenlib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class JourneyLogRecordClickListener implements AdapterView.OnItemClickListener {
	final JourneyLogActivity activity;
	
	JourneyLogRecordClickListener(JourneyLogActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,	final long id) {
		final Intent intent = new Intent(activity, LiveTrackingDataUnitViewActivity.class);
		// The position indexes the static phoneTrips list, so that list must not change between
		// display and tap. rowId picks the record to open.
		intent.putExtra("RECORD_ID", JourneyLogActivity.phoneTrips.get(position).rowId);
		activity.startActivity(intent);
	}
}

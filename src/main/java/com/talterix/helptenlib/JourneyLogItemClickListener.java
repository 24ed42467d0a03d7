/*
 * Opens the journey detail screen for a tapped log row, passing the row position under
 * JOURNEY_INFO_INDEX.
 */
package com.talterix.helptenlib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class JourneyLogItemClickListener implements AdapterView.OnItemClickListener {
	final JourneyLogActivity activity;
	
	JourneyLogItemClickListener(JourneyLogActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,	final long id) {
		final Intent intent = new Intent(activity, JourneyDetailsActivity.class);
		// The row's position, not its id, identifies the journey.
		intent.putExtra("JOURNEY_INFO_INDEX", position);
		activity.startActivity(intent);
	}
}

/*
 * Maps positions in the main menu list to screens, with each handled position starting one
 * activity. Positions 4 to 6 open the same code selection screen, passing a
 * WORK_OR_CUST_CODE_SELECT extra of "0", "1" or "2". Positions 0, 2, 7 and 9, and any position
 * above 13, do nothing.
 */
package com.talterix.helptenlib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TalterixMenuClickListener implements AdapterView.OnItemClickListener {

	final TalterixActivity activity;

	TalterixMenuClickListener(TalterixActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position counts every row in the list, including rows that open nothing, so inserting a
		// row shifts every later case.
		switch (position) {
		case 1:
			// The intent declared in case 1 stays in scope for the later cases, which reassign it.
			Intent intent = new Intent(activity, CalendarActivity.class);
			activity.startActivity(intent);
			break;
		case 3:
			intent = new Intent(activity, JourneyTypeActivity.class);
			activity.startActivity(intent);
			break;
		case 4:
			intent = new Intent(activity, WorkAndCustCodeSelectActivity.class);
			intent.putExtra("WORK_OR_CUST_CODE_SELECT", "0");
			activity.startActivity(intent);
			break;
		case 5:
			intent = new Intent(activity, WorkAndCustCodeSelectActivity.class);
			intent.putExtra("WORK_OR_CUST_CODE_SELECT", "1");
			activity.startActivity(intent);
			break;
		case 6:
			intent = new Intent(activity, WorkAndCustCodeSelectActivity.class);
			intent.putExtra("WORK_OR_CUST_CODE_SELECT", "2");
			activity.startActivity(intent);
			break;
		case 8:
			intent = new Intent(activity, StartJourneyActivity.class);
			activity.startActivity(intent);
			break;
		case 10:
			intent = new Intent(activity, JourneyLogActivity.class);
			activity.startActivity(intent);
			break;
		case 11:
			intent = new Intent(activity, VehiclePositionActivity.class);
			activity.startActivity(intent);
			break;
		case 12:
			intent = new Intent(activity, DrivingStyleActivity.class);
			activity.startActivity(intent);
			break;
		case 13:
			intent = new Intent(activity, CompetitionActivity.class);
			activity.startActivity(intent);
			break;
		// These positions are listed explicitly but behave like default, which covers any
		// unmatched position.
		case 0:
		case 2:
		case 7:
		case 9:
		default:
			break;
		}
	}
}

/*
 * Runs on the activity's thread and routes each message code to one screen update: code 20 passes
 * a DrivingState to updateDrivingStyle, 21 and 22 set the duration and distance labels, and 23
 * sets the rating bar. Code 11 is accepted and ignored, and any other code goes to the base
 * Handler.
 */
package com.talterix.helptenlib;

import android.os.Handler;
import android.os.Message;

class LiveTrackingHandler extends Handler {
	final LiveTrackingActivity activity;

	LiveTrackingHandler(LiveTrackingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 20: {
			activity.updateDrivingStyle((DrivingState)msg.obj);
			break;
		}
		case 21:
			// The payload must be a String here and for code 22, and a Float for code 23; any
			// other type throws ClassCastException.
			activity.tripDurationText.setText((String)msg.obj);
			break;
		case 22:
			activity.tripDistanceText.setText((String)msg.obj);
			break;
		case 23:
			activity.ratingBar.setRating((Float)msg.obj);
			break;
		case 11:
			// test message from the service, nothing to show
			break;
		default:
			super.handleMessage(msg);
		}
	}
}

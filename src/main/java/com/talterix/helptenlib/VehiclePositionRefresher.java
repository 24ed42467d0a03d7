package com.talterix.helptenlib;

class VehiclePositionRefresher implements Runnable {

	final VehiclePositionActivity activity;
	
	VehiclePositionRefresher(VehiclePositionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The count is raised before the refresh, so updatePosition sees the new value.
		activity.retryCount = activity.retryCount + 1;
		activity.updatePosition();
	}
}

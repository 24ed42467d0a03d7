package com.talterix.helptenlib;

class VehiclePositionRefresher implements Runnable {

	final VehiclePositionActivity activity;
	
	VehiclePositionRefresher(VehiclePositionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The count is raised before the refresh, so refreshPosition sees the new value.
		activity.refreshCount = activity.refreshCount + 1;
		activity.refreshPosition();
	}
}

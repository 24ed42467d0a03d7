package com.talterix.helptenlib;

class VehicleSelectRefresher implements Runnable {

	final VehicleSelectActivity activity;
	
	VehicleSelectRefresher(VehicleSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The count is raised before the refresh, so loadVehicles sees the new value.
		activity.retryCount++;
		activity.loadVehicles();
	}
}

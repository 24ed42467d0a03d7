package com.talterix.helptenlib;

class WorkAndCustCodeRefresher implements Runnable {

	final WorkAndCustCodeSelectActivity activity;
	
	WorkAndCustCodeRefresher(WorkAndCustCodeSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The count is raised before the refresh, so populateFields sees the new value.
		activity.retryCount = activity.retryCount + 1;
		activity.populateFields();
	}
}

package com.talterix.helptenlib;

class WorkAndCustCodeRefresher implements Runnable {

	final WorkAndCustCodeSelectActivity activity;
	
	WorkAndCustCodeRefresher(WorkAndCustCodeSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The count is raised before the refresh, so refreshCodes sees the new value.
		activity.refreshCount = activity.refreshCount + 1;
		activity.refreshCodes();
	}
}

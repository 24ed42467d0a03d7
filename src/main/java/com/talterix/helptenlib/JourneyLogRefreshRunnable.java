package com.talterix.helptenlib;

class JourneyLogRefreshRunnable implements Runnable {
	final JourneyLogActivity activity;
	
	JourneyLogRefreshRunnable(JourneyLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The count is raised before initScreen() runs, so it includes the current pass.
		activity.retryCount++;
		activity.initScreen();
	}
}

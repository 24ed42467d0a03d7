/*
 * Counts one more retry on the activity before calling refreshData, so the refresh already sees
 * the new count.
 */
package com.talterix.helptenlib;

class DrivingStyleRetryRunnable implements Runnable {

	final DrivingStyleActivity activity;

	DrivingStyleRetryRunnable(DrivingStyleActivity activity) {

		this.activity = activity;
	}

	public void run() { 
		  
		activity.retryCount++;
		activity.refreshData();
	}
	
}

package com.talterix.helptenlib;

class CompetitionRetryRunnable implements Runnable {

	final CompetitionActivity activity;

	CompetitionRetryRunnable(CompetitionActivity activity) {

		this.activity = activity;
	}

	public void run() {
		// Counts retries; CompetitionRankingTask stops retrying once retryCount exceeds 2.
		CompetitionActivity.retryCount = CompetitionActivity.retryCount + 1;
		activity.loadStandings();
	}

}

package com.talterix.helptenlib;

class CompetitionRetryRunnable implements Runnable {

	final CompetitionActivity activity;

	CompetitionRetryRunnable(CompetitionActivity activity) {

		this.activity = activity;
	}

	public void run() {
		// Counts retries; CompetitionRankingTask stops retrying once count exceeds 2.
		CompetitionActivity.count = CompetitionActivity.count + 1;
		activity.loadStandings();
	}

}

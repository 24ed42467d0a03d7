/*
 * Opens CompetitionSelectActivity on top of the competition screen whenever the bound view is
 * clicked, using that activity as the Intent's context.
 */
package com.talterix.helptenlib;

import android.content.Intent;
import android.view.View;

class CompetitionSelectClickListener implements View.OnClickListener {

		final CompetitionActivity activity;
		
		
		
		CompetitionSelectClickListener(CompetitionActivity a) { 
			
			activity = a;
		}
		
		public void onClick(View v) {

			Intent intent = new Intent(activity, CompetitionSelectActivity.class);
			activity.startActivity(intent);

		}

	}

/*
 * Cancels the alert shown when the ranking could not be loaded after the retries, whichever button
 * index is pressed.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class CompetitionRankingDialogListener implements DialogInterface.OnClickListener { 
        
        final CompetitionRankingTask owner;
		
		CompetitionRankingDialogListener(CompetitionRankingTask task) { 
			 
			owner = task;
		}
		
		public void onClick(DialogInterface dialog, int which) { 
			
			dialog.cancel();
					    
		}
		   
		
	}

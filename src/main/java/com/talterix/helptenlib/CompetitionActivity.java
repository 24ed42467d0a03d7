/*
 * Shows the standings view for the selected competition. On each resume it takes the competition
 * from the shared AppState list and labels the select button with its name. For a non-anonymous
 * competition it starts a background ranking request. An anonymous competition or an empty
 * competition list instead clears the standings and shows a non-cancelable prompt to select a
 * competition. The progress bar is made visible on creation and is hidden on every path that
 * starts no request.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import java.net.URLEncoder;
import java.util.ArrayList;

public class CompetitionActivity extends Activity
{
    private Button selectButton;
    String averageCo2;

    private boolean firstResume = true;
    /**
     * Rows for the ranking list; cleared before each new request and whenever no standings apply.
     */
    ArrayList<RankingRow> standings = new ArrayList<RankingRow>();
    ProgressBar progressBar;
    
    String averageDrivingStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutIds.competition_activity);
        selectButton = (Button) findViewById(ViewIds.competitionSelectButton);
        // Choosing a competition is handled by CompetitionSelectClickListener, which is bound to
        // this activity.
        selectButton.setOnClickListener(new CompetitionSelectClickListener(this));
        progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
        progressBar.setVisibility(View.VISIBLE);  
    }
    
    private Competition selectedCompetition;
    
    private void updateCompetitionView() {
    
		AppState.setupVehicleList(CompetitionActivity.this);
		if(AppState.competitions != null && AppState.competitions.size() != 0) {
    	
			// Requires selectedCompetitionIndex to be a valid index into competitions, otherwise
			// get throws IndexOutOfBoundsException.
			selectedCompetition = AppState.competitions.get(AppState.selectedCompetitionIndex);
	    	
	    	// Only the exact string "false" counts as non-anonymous; any other value, including
	    	// "true", takes the anonymous branch.
	    	if(selectedCompetition.anonymous.equals("false")) {
	    		String html = getString(StringIds.competition_this) +"<br />"+ "<small> <font color='#008000'>" 
	    				 		+ selectedCompetition.name + "</font> </small>";
	    		selectButton.setText(Html.fromHtml(html));
	    		loadStandings();
	    	}
	    	else {
	    		progressBar.setVisibility(View.GONE);  
	    		standings.clear();
	    		String html = getString(StringIds.competition_this) +"<br />"+ "<small> <font color='#008000'>" 
		    				+ "(" + getString(StringIds.anonymous_small) + ") " + selectedCompetition.name + "</font> </small>";
	    		selectButton.setText(Html.fromHtml(html));
	    		showSelectDialog();
	    	}
    	}
    	else {
    		standings.clear();
    		selectButton.setText(getString(StringIds.Competition_));
    		// With no competitions cached, the user is prompted to select one.
    		showSelectDialog();
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	updateCompetitionView();
		
    }
    
    private void showSelectDialog() {
    	progressBar.setVisibility(View.GONE);  
    	AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
    	alertbox.setMessage(getString(StringIds.select_competition_alert)).setCancelable(false).setPositiveButton("OK", new CompetitionErrorDialogListener(this));
    	AlertDialog alert = alertbox.create();
    	// Skips showing the dialog while the activity is finishing, so no dialog is attached to a
    	// window that is going away.
    	if(!this.isFinishing())
    		alert.show();
    }
    

    /**
     * Static, so one count is shared by every instance of this activity.
     */
    static int retryCount = 0;
    
    Runnable refreshRunnable = new CompetitionRetryRunnable(this);
    /**
     * Fetches competition standings.
     */
    final void loadStandings() {

    	// Loads nothing, and hides the progress bar, unless services exist, the network is up and
    	// competitions is non-empty.
    	if (AppState.services != null && AppState.services.size() > 0) {
    		// The competitions list must be non-null here, or size() throws.
    		if(AppState.isNetworkAvailable(this) && (AppState.competitions.size() > 0)) {
    			if(standings == null) {
    				standings = new ArrayList<RankingRow>();
    			}
    			else {
    				standings.clear();
    			}
    			 
    			// Each id is URL-encoded and every "+" is then replaced; for example, a contractId
    			// of "a b" encodes to "a+b" and is sent as "a%20b".
    			new CompetitionRankingTask(CompetitionActivity.this).execute(
    				AppState.baseUrl + "getCompetitionTop?contractId=" + 
    				URLEncoder.encode(AppState.services.get(AppState.selectedIndex).contractId).replace("+", "%20")
    				+ "&competitionId=" + URLEncoder.encode(AppState.competitions.get(AppState.selectedCompetitionIndex).id).replace("+", "%20")
    			);
    			// Returning keeps the progress bar visible while the task runs.
    			return;
    		}
    	}
    	// Reached when there is no service, no network or no competition.
    	progressBar.setVisibility(View.GONE);
    }

}

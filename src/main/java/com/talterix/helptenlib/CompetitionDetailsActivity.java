/*
 * Lists the fields of one competition as label/value rows. The index comes from the
 * "competitionToView" extra, and the competition is read from the shared AppState list. Its status
 * and anonymous codes are turned into localized text before a TwoLineRowAdapter shows them.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class CompetitionDetailsActivity extends Activity {

    public ArrayList<KeyValuePair> details;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.vehicle_details_activity);
		setTitle(getTitle() + getString(StringIds._of_) + AppState.vehicleName);
		
		// Defaults to 0, the first competition, when the extra is missing; an index outside the
		// list throws.
		int selectedCompetition = getIntent().getIntExtra("competitionToView",0);
		Competition comp = AppState.competitions.get(selectedCompetition);
		
		details = new ArrayList<KeyValuePair>();
    	details.add(new KeyValuePair(getString(StringIds.name), comp.name));
    	
    	// Status codes other than "1", "2" or "3" leave an empty string, shown as a blank value.
    	String status = "";
    	if(comp.status.equals("1")) status = getString(StringIds.Active);
    	if(comp.status.equals("2")) status = getString(StringIds.Pending);
    	if(comp.status.equals("3")) status = getString(StringIds.Ended);
    	
    	details.add(new KeyValuePair(getString(StringIds.status), status));
    	details.add(new KeyValuePair(getString(StringIds.start_date), comp.startDate));
    	details.add(new KeyValuePair(getString(StringIds.end_date), comp.endDate));
    	// Likewise, only "false" and "true" are mapped; any other value shows blank.
    	String anon = "";
    	if(comp.anonymous.equals("false")) anon = getString(StringIds.No);
    	if(comp.anonymous.equals("true")) anon = getString(StringIds.Yes);
    	details.add(new KeyValuePair(getString(StringIds.anonymous), anon));
    	
    	TwoLineRowAdapter adapter = new TwoLineRowAdapter(this, LayoutIds.list_item_2_rows_simple, details);
    	
    	// The vehicle details layout is reused, so the list is looked up by its
    	// vehicleDetailsListView id.
    	ListView listView = (ListView) findViewById(ViewIds.vehicleDetailsListView);

    	listView.setAdapter(adapter);
	}

}

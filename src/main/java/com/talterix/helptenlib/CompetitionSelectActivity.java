/*
 * Lists the competitions cached in AppState for selection, or a single placeholder row when there
 * are none.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lets the user pick a competition from the cached list.
 */
public class CompetitionSelectActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutIds.competition_select_activity);
        setTitle(getTitle() + getString(StringIds._of_) + AppState.vehicleName);
        
        ListView listView = (ListView) findViewById(ViewIds.competitionListView);
        
        // A non-empty list is shown through CompetitionListAdapter with the select-item layout;
        // the list must be non-null or size() throws.
        if(AppState.competitions.size() > 0) {
        	listView.setAdapter(new CompetitionListAdapter(this, LayoutIds.list_item_select_simple, AppState.competitions));
        }
        else {
			String[] values = new String[] { "No competitions" };
			listView.setAdapter(new ArrayAdapter<String>(this,
					LayoutIds.simple_list_item_black, ViewIds.list_content, values));
			// Removing the listener makes the placeholder row inert.
			listView.setOnItemClickListener(null);
        }      
    }

}

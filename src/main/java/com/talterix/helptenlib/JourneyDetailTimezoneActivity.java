/*
 * Shows the 25 whole-hour offsets from GMT-12:00 to GMT+12:00 as a list for the journey at
 * JOURNEY_INFO_INDEX. Item clicks are handled by TimezoneSelectListener, which receives this
 * activity and the same list the adapter shows, so list positions match the labels.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class JourneyDetailTimezoneActivity extends Activity {
	Journey journey;
	private Intent intent;
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.journey_detail_timezone_activity);
        
        intent = getIntent();
        int journeyIndex = intent.getIntExtra("JOURNEY_INFO_INDEX", 0);
        // A missing index defaults to 0, the first journey in the shared list.
        journey = JourneyLogActivity.journeys.get(journeyIndex);
        
        ArrayList<String> list = new ArrayList<String>();
        // Runs from -12 to 12 inclusive, giving 25 labels. For example, i = -5 gives "GMT-05:00",
        // and i = 0 takes the plus branch and gives "GMT+00:00". %02d pads single digits with a
        // zero.
        for (int i=-12; i <= 12; i++) {
        		String s = "";
        		if (i < 0) {
        			s = "GMT-" + String.format("%02d", -i) + ":00";
        		} else {
        			s = "GMT+" + String.format("%02d", i) + ":00";
        		}
        		list.add(s);     	
        }
        
        ListView listView = (ListView) findViewById(ViewIds.timezoneListView);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				LayoutIds.simple_list_item_black, ViewIds.list_content, list);
		listView.setAdapter(adapter);
		
		 TimezoneSelectListener selectListener = new TimezoneSelectListener(this, list);
		    listView.setOnItemClickListener(selectListener); 


        
	}
}

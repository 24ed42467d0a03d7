package com.talterix.helptenlib;

import android.view.View;
import android.widget.AdapterView;

public class DrivingStyleItemSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final DrivingStyleActivity activity;
	
	
	public DrivingStyleItemSelectedListener(DrivingStyleActivity a) { 
		
		activity = a;
	}
	  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		  		  
		  
	      // Mode 2 fills row 2 from secondRowOptions; any other mode fills row 3 from
	      // thirdRowOptions. pos must index the chosen list.
	      if(activity.mode==2) 
	    	 activity.setRowValue(2, (String) activity.secondRowOptions.get(pos));  
	      else 
	    	 activity.setRowValue(3, (String) activity.thirdRowOptions.get(pos));  
	      
	      
	  }

	 public void onNothingSelected(AdapterView<?> parent) {

	    
	 }
}

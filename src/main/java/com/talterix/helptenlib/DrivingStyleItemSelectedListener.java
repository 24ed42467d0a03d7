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
		  		  
		  
	      // Mode 2 loads the week starting at weekStarts[pos]; any other mode the month at
	      // monthStarts[pos]. pos must index the chosen list.
	      if(activity.periodType==2) 
	    	 activity.loadDrivingStyle(2, activity.weekStarts.get(pos));  
	      else 
	    	 activity.loadDrivingStyle(3, activity.monthStarts.get(pos));  
	      
	      
	  }

	 public void onNothingSelected(AdapterView<?> parent) {

	    
	 }
}

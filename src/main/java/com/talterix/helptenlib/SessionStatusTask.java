/*
 * Posts a session check on a worker thread and, on the main thread, reacts to its statusCode. OK
 * starts loading vehicles through AppState, and anything else opens LoginActivity. The progress
 * layout in TalterixActivity is hidden once a parsed reply is handled.
 */
package com.talterix.helptenlib;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import org.w3c.dom.Document;

class SessionStatusTask extends AsyncTask {
	
	private ServiceClient xmlClient; 
	private Context context;
	
	@Override
	protected String doInBackground(Object... params) {
		
       return fetchSessionStatus(params);
    }
	
	/**
	 * params[0] is the URL, params[1] the Context and params[2] the body sent by post, and they
	 * must come in that order.
	 */
	protected String fetchSessionStatus(Object... params) { 
		context = (Context) params[1];
		xmlClient = new ServiceClient();
        String response = xmlClient.post((String) params[0], (String) params[2]);  
        
        
		
		return response;
		
	}
	
	protected void handleSessionStatus(String responseXML) { 
		
		Document doc = xmlClient.parseXml(responseXML);
		// No reply: the progress view is hidden, and the menu's refresh checks the session again.
		if(doc==null) { 
			TalterixActivity.progressLayout.setVisibility(View.GONE);
			return;
		}   
    	doc.getDocumentElement().normalize();
    	
    	
    	
    	String status = xmlClient.getValue(doc, "statusCode");
    	if(status.equals("OK")) { 
    	    
    		AppState.loadVehicles(context);
    		
    	} else { 
    		// Any status other than OK, including an error reply, sends the user to the login
    		// screen.
    		Intent intent = new Intent(context, LoginActivity.class);
    		context.startActivity(intent);
    		
    	}
    	 
        
    	TalterixActivity.progressLayout.setVisibility(View.GONE);
	}
	
	@Override
    protected void onPostExecute(Object source) { 
		 String responseXML = (String) source;

	     handleSessionStatus(responseXML);
		
	}
}

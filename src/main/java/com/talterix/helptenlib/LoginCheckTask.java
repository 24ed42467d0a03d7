/*
 * Checks the session in two steps. doInBackground fetches the given URL through a new
 * ServiceClient; onPostExecute then parses the reply on the UI thread and either reloads vehicles
 * or logs in again. params[0] is the URL and params[1] a Context. Both the client and the context
 * are kept in fields, because the second step runs later on a different thread.
 */
package com.talterix.helptenlib;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import org.w3c.dom.Document;

/**
 * Asks the service whether the login is still logged in and acts on the "return" flag in the reply.
 */
class LoginCheckTask extends AsyncTask {
	
	private ServiceClient xmlClient;
	private Context context;

	@Override
	protected String doInBackground(Object... params) {
		
       return fetchReturnStatus(params);
    }
	
	protected String fetchReturnStatus(Object... params) { 
		
		// params[1] must be a Context, or the cast throws. It is stored because handleReturn,
		// which runs later on the UI thread, needs it for loading vehicles or logging in.
		context = (Context) params[1];
		xmlClient = new ServiceClient();
        String response = xmlClient.fetch((String) params[0]);  
        
        
		
		return response;
		
	}
	
	@Override
    protected void onPostExecute(Object source) { 
		 String responseXML = (String) source;

	     handleReturn(responseXML);
		
	}
	
	protected void handleReturn(String responseXML) { 
		
		Document doc = xmlClient.parseXml(responseXML);
		// No reply: the progress view is hidden, and the menu's refresh checks again.
		if(doc==null) { 
			TalterixActivity.progressLayout.setVisibility(View.GONE);
			return;
		}   
    	doc.getDocumentElement().normalize();
    	
    	
    	
    	String response = xmlClient.getValue(doc, "return");
    	// "true" reloads vehicles and hides the progress view. Any other value starts a new login.
    	if(response.equals("true")) { 
    	   
    		
    		AppState.loadVehicles(context);
    		
    		TalterixActivity.progressLayout.setVisibility(View.GONE);
    		
    		
    		
    	}  else { 
    		
    		AppState.performLogin(context);
    		
    	}
		
	}
	
}

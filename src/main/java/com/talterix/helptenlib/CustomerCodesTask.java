/*
 * Fetches the customer and work codes as XML on a worker thread, stores them in AppState, and
 * writes them into menu rows 4 and 5 of TalterixActivity. A statusCode other than OK shows an
 * alert but still rebuilds both rows, which then show "-". When the context is a TalterixActivity,
 * the journey purpose is loaded afterwards.
 */
package com.talterix.helptenlib;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.w3c.dom.Document;

class CustomerCodesTask extends AsyncTask {

	private ServiceClient xmlClient;
	private Context context;
	
	@Override
	protected String doInBackground(Object... params) {
		
       return fetchCodes(params);
    }
	
	/**
	 * params[0] is the URL and params[1] is the Context used later for strings, the alert and
	 * AppState calls; both must be present.
	 */
	protected String fetchCodes(Object... params) {
		context = (Context) params[1];
		xmlClient = new ServiceClient();
        String response = xmlClient.fetch((String) params[0]);

      
		return response;
	}
	
	@Override
    protected void onPostExecute(Object source) { 
		 String responseXML = (String) source;

	     applyCodes(responseXML);
		
	}
	
	protected void applyCodes(String responseXML) { 
		
		// Clearing first means a reply that is not OK leaves all four codes null, so the rows
		// below fall back to "-". A reply that cannot be parsed stops before the menu is touched.
		AppState.customerCode = null;
		AppState.customerCodePermanent = null;
		AppState.workCode = null;
		AppState.workCodePermanent = null;
		
		Document doc = xmlClient.parseXml(responseXML);
		if(doc==null) { 
			return;
		}   
    	doc.getDocumentElement().normalize();
    	
    	String status = xmlClient.getValue(doc, "statusCode");
    	if(status.equals("OK")) { 
    	   
    		
    		AppState.customerCode = xmlClient.getValue(doc, "customerCode");
    		AppState.customerCodePermanent = xmlClient.getValue(doc, "customerCodePermanent");
    		AppState.workCode = xmlClient.getValue(doc, "workCode");
    		AppState.workCodePermanent = xmlClient.getValue(doc, "workCodePermanent");
    		
    		
    		
    	}  else { 
    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		builder.setMessage(context.getString(StringIds.the_work_and_customer_codes_could_not_be_retrieved_from_server_))
    		       .setCancelable(false)
    		       .setPositiveButton("OK", new CustomerCodesDialogListener(this));
    		AlertDialog alert = builder.create();
    		alert.show(); 
    	}
    	
    	String customerCodeTextValue = "-";
    	
    	String customerCodeSuffix = "";
    	// For example, code "AB12" with permanent "true" shows "AB12" followed by the _permanent
    	// string, and any other permanent value gives the single-journey suffix. A null or empty
    	// code shows just "-".
    	if(AppState.customerCode!=null&&AppState.customerCode.length()!=0) { 
    		
    		customerCodeTextValue = AppState.customerCode;
    		// customerCodePermanent is read only when the code is present, and it must then be
    		// non-null.
    		if(AppState.customerCodePermanent.equals("true")) { 
    		   customerCodeSuffix = context.getString(StringIds._permanent);
    		} else { 
    		   customerCodeSuffix = context.getString(StringIds._single_journey);
    		}
    	} 
    	customerCodeTextValue += customerCodeSuffix; 
    	
    	// Row 4 of menuItems is the customer code row. It is rebuilt and its shown value
    	// updated.
    	TalterixActivity.menuItems.set(4, new ListRow(false, context.getString(StringIds.customer_code), customerCodeTextValue, AppState.initialized, DrawableIds.codes));
    	TalterixActivity.setItemSubText(4, customerCodeTextValue);

    	
    	
    	
    	
    	String workCodeTextValue = "-";
    	
    	String workCodeSuffix = "";
    	if(AppState.workCode!=null&&AppState.workCode.length()!=0) { 
    		
    		workCodeTextValue = AppState.workCode; 
    		if(AppState.workCodePermanent.equals("true")) { 
    		   workCodeSuffix = context.getString(StringIds._permanent);
 		    } else { 
 		       workCodeSuffix = context.getString(StringIds._single_journey);
 		    }
    	} 
    	workCodeTextValue += workCodeSuffix; 
    	
    	// Row 5 holds the work code and is rebuilt the same way as row 4.
    	TalterixActivity.menuItems.set(5, new ListRow(false, context.getString(StringIds.work_code), workCodeTextValue, AppState.initialized, DrawableIds.codes));
    	TalterixActivity.setItemSubText(5, workCodeTextValue);
    	
    	
    	//get journey purpose as well
    	if(context instanceof TalterixActivity)
		   AppState.loadJourneyPurpose(context);
	}
	
}

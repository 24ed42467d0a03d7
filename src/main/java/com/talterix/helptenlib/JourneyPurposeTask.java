/*
 * Fetches the journey purpose on a worker thread. On the UI thread it stores the purpose and its
 * permanent flag in AppState and writes them into menu row 6. When the Context is a
 * TalterixActivity it then calls loadLatestJourney.
 */
package com.talterix.helptenlib;

import android.content.Context;
import android.os.AsyncTask;

import org.w3c.dom.Document;

class JourneyPurposeTask extends AsyncTask<Object,Integer,String> {
	
	private ServiceClient helper; 
	private Context context;
	
	@Override
	protected String doInBackground(Object... params) {
		
		String address=(String)params[0];
		context = (Context) params[1];
		helper = new ServiceClient();
		
		return helper.fetch(address);
	}
	    
	@Override
    protected void onPostExecute(String result) {
    	// Both values are cleared first, so a reply with a status other than OK leaves them null.
    	AppState.journeyPurpose = null;
    	AppState.journeyPurposePermanent = null;
    	    	
		Document doc = helper.parseXml(result);
		
		if (doc != null) {
			doc.getDocumentElement().normalize();
			
			// check status code
			boolean status = helper.getValue(doc, "statusCode").equals("OK");
			
			if (status)
			{
				AppState.journeyPurpose=helper.getValue(doc, "purpose");
				AppState.journeyPurposePermanent=helper.getValue(doc, "permanent");
			}
	    	String journeyPurposeText="-";
	    	String journeyPermanentText="";
			
	    	// A missing or empty purpose shows "-" with no permanence suffix; otherwise the suffix
	    	// follows the purpose directly.
	    	if (AppState.journeyPurpose!=null &&
	    		AppState.journeyPurpose.length()!=0)
	    	{
				journeyPurposeText=AppState.journeyPurpose;
				// Any value other than "true" counts as a single journey.
				journeyPermanentText= AppState.journeyPurposePermanent.equals("true") ? context.getString(R.string._permanent) : context.getString(R.string._single_journey);
	    	}
	    	
	    	journeyPurposeText = journeyPurposeText+journeyPermanentText;

	    	// esitä kaikki tiedot
			TalterixActivity.menuItems.set(6, new ListRow(false, context.getString(R.string.journey_purpose), journeyPurposeText, AppState.initialized,DrawableIds.driving_type));
			TalterixActivity.setItemSubText(6,journeyPurposeText);
		
			
			// The next load step runs only when started from TalterixActivity; other callers end
			// the chain here.
			if (context instanceof TalterixActivity)
				AppState.loadLatestJourney(context);
		}
	}
}

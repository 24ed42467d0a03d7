/*
 * Fetches the journey type on a worker thread. On the UI thread it stores the type code and
 * permanent flag in AppState and writes a readable label into menu row 3. It also sets
 * AppState.initialized, which becomes true only for the private type. A failed status shows an
 * error dialog but still updates the row. When the Context is a TalterixActivity it then calls
 * loadCustomerCodes.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.w3c.dom.Document;

class JourneyTypeTask extends AsyncTask<Object,Integer,String> {
	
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
    	AppState.journeyType = null;
    	AppState.journeyTypePermanent= null;
    	    	
		Document doc = helper.parseXml(result);
		
		if (doc != null) {
			doc.getDocumentElement().normalize();
			
			// check status code
			boolean status = helper.getValue(doc, "statusCode").equals("OK");
			
			if (status)
			{
				AppState.journeyType=helper.getValue(doc, "type");
				AppState.journeyTypePermanent=helper.getValue(doc, "permanent");
			} else{
				// The Context is cast to Activity, so it must be one; the dialog is skipped while
				// that activity is finishing.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getString(R.string.the_journey_type_data_could_not_be_retrieved_from_the_service_please_try_again_later_))
						.setCancelable(false)
						.setPositiveButton("OK", new JourneyTypeErrorListener(this));
				AlertDialog alert = builder.create();
				if(!((Activity)context).isFinishing()){
					//show dialog
					alert.show();
				}
			}
				
	    	String journeyTypeText="-";
	    	String journeyPermanentText="-";
	    	AppState.initialized = false;
					
	    	if (AppState.journeyType!= null && AppState.journeyTypePermanent!=null)
	    	{
	    		// The type must be a decimal integer string; any other text throws
	    		// NumberFormatException. Codes 2 and 3 share the Work label, and unknown codes
	    		// show "-".
	    		int type = Integer.valueOf(AppState.journeyType);
	    		switch (type)
	    		{
	    		case 1: journeyTypeText=context.getString(R.string.Private);AppState.initialized = true;break;
	    		case 2: journeyTypeText=context.getString(R.string.Work);break;
	    		case 3: journeyTypeText=context.getString(R.string.Work);break;
	    		case 4: journeyTypeText=context.getString(R.string.Work2);break;
	    		default: journeyTypeText="-";
	    		}

	    		if (AppState.journeyTypePermanent.equals("true"))
					journeyPermanentText=context.getString(R.string.Permanent);
	    		else
	    			journeyPermanentText=context.getString(R.string.Single_Journey);
	    	}
	    	
	    	// For example, type "2" with permanent "false" gives the Work text, a comma and the
	    	// single journey text; without data the row reads "-, -".
	    	String journeyTypeAndPermanent=journeyTypeText + ", " + journeyPermanentText;

	    	// esitä kaikki tiedot
			TalterixActivity.menuItems.set(3, new ListRow(false, context.getString(R.string.journey_type), journeyTypeAndPermanent, false,DrawableIds.driving_type));
			TalterixActivity.setItemSubText(3,journeyTypeAndPermanent);
		
			// The next load step runs only when started from TalterixActivity.
			if (context instanceof TalterixActivity)
				AppState.loadCustomerCodes(context);
		}
	}

}

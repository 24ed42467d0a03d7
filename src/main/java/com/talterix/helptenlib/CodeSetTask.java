/*
 * Sends a code-setting request in the background and reports the outcome to the activity.
 * doInBackground fetches the request string, given as the first task argument, through a new
 * ServiceClient. onPostExecute then parses the reply as XML with that same client. A statusCode
 * other than OK shows an error dialog and marks the save refused, and activity.saveDone always
 * gets the flag.
 */
package com.talterix.helptenlib;

import android.app.AlertDialog;
import android.os.AsyncTask;

import org.w3c.dom.Document;

class CodeSetTask extends AsyncTask<Object, Object, String> {

	final WorkAndCustCodeSelectActivity activity;

	/**
	 * Service client, launches requests.
	 */
	private ServiceClient service;
	
	/**
	 * Construct. 
	 */
	CodeSetTask(WorkAndCustCodeSelectActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(Object... params) {
		return setCode(params);
	}
	protected String setCode(Object... params) {
		
		String response;

		service = new ServiceClient();
		response = service.fetch((String)params[0]);
		
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
			handleCodeResult(result);
	}
	
	protected void handleCodeResult(String response) {
		
		Document doc = service.parseXml(response);
		// Stays false when the reply does not parse, so saveDone then reports no refusal.
		boolean refused = false;
		if (doc != null) {
			doc.getDocumentElement().normalize();
			final String statusCodeString = service.getValue(doc, "statusCode");
			// Show an error dialog if no success status was returned
			if (!statusCodeString.equals("OK")) {
				refused = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(activity.getString(R.string.the_code_could_not_be_set_in_the_service_)).
					setCancelable(false).
					setPositiveButton("OK", new CodeSetErrorOkListener(this));
				AlertDialog alert = builder.create();
				if (!activity.isFinishing()) {
					alert.show();
				}
			}
		}
		activity.saveDone(refused);
	}
}

package com.talterix.helptenlib;

import android.app.AlertDialog;
import android.os.AsyncTask;

import org.w3c.dom.Document;

/**
 * params[0] is the request string and params[1] a Boolean, true for the professional call, used
 * when the result is handled.
 */
class JourneyPurposeSaveTask extends AsyncTask<Object, Object, String> {

	final WorkAndCustCodeSelectActivity activity;

	/**
	 * True for the professional purpose call; passed as the second task argument.
	 */
	Boolean professional;
	
	/**
	 * Service client, launches the requests.
	 */
	private ServiceClient service;
	
	/**
	 * Construct. 
	 */
	JourneyPurposeSaveTask(WorkAndCustCodeSelectActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(Object... params) {
		return saveJourneyPurpose(params);
	}
	
	protected String saveJourneyPurpose(Object... params) {
		
		String response;
		// Must be a Boolean. Stored so handlePurposeResult can read it after the request.
		professional = (Boolean)params[1];

		service = new ServiceClient();
		response = service.fetch((String)params[0]);
		
		return response;
	}
	
	@Override
	protected void onPostExecute(String result) {
			handlePurposeResult(result);
	}
	
	protected void handlePurposeResult(String response) {
		
		Document doc = service.parseXml(response);
		boolean refused = false;
		if (doc != null) {
			doc.getDocumentElement().normalize();
			final String statusCodeString = service.getValue(doc, "statusCode");
			// Only show an error if no success status was returned
			if (!statusCodeString.equals("OK")) {
				// Show an error dialog only if the selected contract has the flag matching the mode
				if ((((AppState.services.get(AppState.selectedIndex).professional) && (professional)) ||
					((AppState.services.get(AppState.selectedIndex).journeyLog) && (!professional)))) {
					refused = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(activity.getString(R.string.the_journey_purpose_could_not_be_set_in_the_service_)).
						setCancelable(false).
						setPositiveButton("OK", new JourneyPurposeErrorOkListener(this));
					AlertDialog alert = builder.create();
					if (!activity.isFinishing()) {
						alert.show();
					}
				}
			}
		}
		activity.saveDone(refused);
	}
}

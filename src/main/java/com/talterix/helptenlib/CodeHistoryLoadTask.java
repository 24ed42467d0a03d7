package com.talterix.helptenlib;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * params[0] is the request string. The raw service response is parsed on the UI thread.
 */
class CodeHistoryLoadTask extends AsyncTask<Object, Object, String> {

	final WorkAndCustCodeSelectActivity activity;
	
	/**
	 * Service client, launches requests.
	 */
	private ServiceClient service;
	
	/**
	 * Construct. 
	 */
	CodeHistoryLoadTask(WorkAndCustCodeSelectActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(Object... params) {
		return loadCodeHistory(params);
	}
	protected String loadCodeHistory(Object... params) {
		
		String response;

		// Created here and reused in showCodeHistory, which runs only after doInBackground has set
		// it.
		service = new ServiceClient();
		response = service.fetch((String)params[0]);
		
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		showCodeHistory(result);
	}
	protected void showCodeHistory(String response) {
		
    	// Hide the progress bar
    	activity.progressBar.setVisibility(ProgressBar.GONE);
		
		// The progress bar is already hidden, so it stays hidden on every outcome. A null document
		// ends silently.
		Document doc = service.parseXml(response);
		if (doc != null) {

			doc.getDocumentElement().normalize();
			// Any status other than "OK" shows the error dialog.
			final String statusCodeString = service.getValue(doc, "statusCode");
			
			// Only update the screens if a success status was returned
			if (statusCodeString.equals("OK")) {
				
				// Get the history elements
				NodeList children = doc.getElementsByTagName("history");
				if (children != null) {
					if (children.getLength() > 0) {
						for (int i = 0; i < children.getLength(); i++) {
							// Text of the history entry
							String code = service.getText(children.item(i));
							// Empty entries are skipped. Entries are appended to the existing
							// history, so repeated loads accumulate.
							if (code.length() > 0) {
								activity.history.add(code);
							}
						}
					}
				}
				
				ListView codeHistoryListView = (ListView)activity.findViewById(R.id.codeHistoryListView);
				// The adapter shows activity.history itself, so list positions match its
				// indices.
				ArrayAdapter<String> codeHistoryAdapter = new ArrayAdapter<String>(activity, 
																				   R.layout.simple_list_item_black, 
																				   R.id.list_content,
																				   activity.history);
				codeHistoryListView.setAdapter(codeHistoryAdapter);
				codeHistoryListView.setOnItemClickListener(new CodeHistoryItemClickListener(this));				
			} else {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(activity.getString(R.string.the_code_data_could_not_be_retrieved_from_the_service_)).
					setCancelable(false).
					setPositiveButton("OK", new CodeHistoryErrorOkListener(this));
				AlertDialog alert = builder.create();
				if (!activity.isFinishing()) {
					alert.show();
				}
			}
		}
	}
	
}

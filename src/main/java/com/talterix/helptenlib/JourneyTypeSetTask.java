/*
 * Sends a journey-type change to the service on a background thread and checks the reply on the UI
 * thread. If the reply's statusCode is not OK, a non-cancelable error dialog is shown and the
 * screen stays open. Any other outcome closes the screen.
 */
package com.talterix.helptenlib;

import android.app.AlertDialog;
import android.os.AsyncTask;

import org.w3c.dom.Document;

class JourneyTypeSetTask extends AsyncTask {
	private ServiceClient client;
	final JourneyTypeActivity activity;
	
	JourneyTypeSetTask(JourneyTypeActivity activity) {
		super();
		this.activity = activity;
	}

	protected String sendRequest(final Object... args) {
		// The client is kept in a field because handleResponse parses the reply with this same
		// instance, so sendRequest must run first.
		client = new ServiceClient();
		return client.fetch((String) args[0]);
	}

	protected void handleResponse(final String response) {
		final Document document = client.parseXml(response);

		if (document != null) {
			document.getDocumentElement().normalize();
			final String statusCode = client.getValue(document, "statusCode");
			if (!statusCode.equals("OK")) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

				builder.setMessage(this.activity.getString(StringIds.the_journey_type_could_not_be_set_in_the_service_))
				.setCancelable(false)
				.setPositiveButton("OK",new JourneyTypeErrorDismissListener(this));

				final AlertDialog alert = builder.create();
				
				// The dialog is skipped if the screen is already finishing, since that screen can
				// no longer host it.
				if (!activity.isFinishing()) {
					alert.show();
				}
				return;
			}
		}
		activity.finish();
	}

	@Override
	protected Object doInBackground(final Object... args) {
		return sendRequest(args);
	}

	@Override
	protected void onPostExecute(final Object result) {
		handleResponse((String) result);
	}
}

/*
 * Fetches one URL in the background and returns the decoded reply text, or null on any failure. It
 * sends the session cookie stored on ServiceClient and can also post a form. handleResult does
 * nothing here, so the result is used only where a subclass overrides it.
 */
package com.talterix.helptenlib;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class FetchPageTask extends AsyncTask<String, Integer, String> {
	final ServiceClient owner;

	FetchPageTask(ServiceClient serviceClient) {
		this.owner = serviceClient;
	}

	protected String fetchPage(String... params) {
		String url = params[0];
		StringBuilder stringBuilder = new StringBuilder();

		try {
			URLConnection connection = new URL(url).openConnection();
			
			if(ServiceClient.sessionCookie != null) 
				if(ServiceClient.sessionCookie.length() > 0)
					connection.setRequestProperty("Cookie", ServiceClient.sessionCookie);
			
			// a form (params[1]) is posted in the request body, so that none of its values stands in the URL
			if(params.length > 1) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(params[1].getBytes("UTF-8"));
				out.close();
			}
			
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()))) {
			
				// check cookies for session id
				String cookie = connection.getHeaderField("set-cookie");
				if(cookie != null)
					if(cookie.length()>0)
						ServiceClient.sessionCookie = cookie;

				String line;
				// readLine drops the line breaks, so a multi-line reply is joined into one string
				// before decoding.
				while ((line = reader.readLine()) != null) {
					stringBuilder.append(line);
				}
			}
		} catch (Exception e) {
			// no reply: a failed, refused (HTTP error) or cut-off fetch gives no text at all
			return null;
		}
		
		return ServiceClient.decodeResponse(stringBuilder.toString());
	}

	protected void handleResult(String xml) {
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchPage(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
}

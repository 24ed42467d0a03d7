/*
 * Adds a GoogleLogin authorization header to each request it initializes, reading the static token
 * at request time so a newly saved token applies at once.
 */
package com.talterix.helptenlib;

class AuthRequestInitializer implements com.google.api.client.http.HttpRequestInitializer {
	
	final CalendarInitTask task;
	
	AuthRequestInitializer(CalendarInitTask task) {
		this.task = task;
	}

	@Override
	public void initialize(com.google.api.client.http.HttpRequest request) {
		request.getHeaders().setAuthorization("GoogleLogin auth=" + TalterixActivity.authToken);
	}
}

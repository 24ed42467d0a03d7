package com.talterix.helptenlib;

import com.google.api.client.googleapis.GoogleHeaders;

class AuthRequestInitializer implements com.google.api.client.b.p {
	
	final CalendarInitTask task;
	
	AuthRequestInitializer(CalendarInitTask task) {
		this.task = task;
	}

	@Override
	public void a(com.google.api.client.b.m request) {
		request.e().b(GoogleHeaders.getGoogleLoginValue(TalterixActivity.authToken));
	}
}

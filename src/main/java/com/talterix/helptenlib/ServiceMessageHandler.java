/*
 * Receives messages sent to LiveTrackingService. Code 0 registers the sender's reply Messenger,
 * answers it with code 11 (which LiveTrackingHandler ignores), and starts tracking only when
 * sampleTimer is still null, so a repeated registration does not start a second timer. Code 1 is
 * accepted and ignored.
 */
package com.talterix.helptenlib;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

class ServiceMessageHandler extends Handler {
	final LiveTrackingService service;
	ServiceMessageHandler(LiveTrackingService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Later replies go to the last client that sent code 0.
			service.replyTo = msg.replyTo;
			//reply to the activity with some test message
			Message message = Message.obtain(null, 11, "test message from live tracking service");
			try {
				service.replyTo.send(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if (service.sampleTimer == null) {
				service.startTracking();
			}
			break;
		case 1:
			break;
		default:
			super.handleMessage(msg);
		}
	}
}

/*
 * Links the live tracking screen to a bound service through Messengers. On connect, it stores the
 * service messenger, marks the screen as bound and sends a first message carrying the screen's
 * reply messenger. On disconnect, it clears both the messenger and the bound flag.
 */
package com.talterix.helptenlib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class LiveTrackingServiceConnection implements ServiceConnection {
	
	final LiveTrackingActivity activity;
	
	LiveTrackingServiceConnection(LiveTrackingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onServiceConnected(final ComponentName name, final IBinder service) {
		activity.serviceMessenger = new Messenger(service);
		activity.serviceBound = true;
		// The message has what, arg1 and arg2 all set to 0; its replyTo lets the service send
		// answers back to the screen.
		final Message msg = Message.obtain(null, 0, 0, 0);
		msg.replyTo = activity.replyMessenger;
		try {
			activity.serviceMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onServiceDisconnected(final ComponentName name) {
		activity.serviceMessenger = null;
		activity.serviceBound = false;
	}
}

/*
 * Binds OwnMessageClickListener to the OK string for the received message screen; the superclass
 * does the work.
 */
package com.talterix.helptenlib;

/**
 * Records the answer "OK" (string OK) as the user's own message and closes the screen.
 */
class OkClickListener extends OwnMessageClickListener {

	OkClickListener(MessageReceivedActivity a) {
		super(a, StringIds.OK);
	}
}

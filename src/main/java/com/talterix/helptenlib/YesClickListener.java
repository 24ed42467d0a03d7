/*
 * Binds OwnMessageClickListener to the Yes string for the received message screen; the superclass
 * does the work.
 */
package com.talterix.helptenlib;

/**
 * Records the answer "Yes" (string Yes) as the user's own message and closes the screen.
 */
class YesClickListener extends OwnMessageClickListener {

	YesClickListener(MessageReceivedActivity a) {
		super(a, StringIds.Yes);
	}
}

/*
 * Binds OwnMessageClickListener to the No string for the received message screen; the superclass
 * does the work.
 */
package com.talterix.helptenlib;

/**
 * Records the answer "No" (string No) as the user's own message and closes the screen.
 */
class NoClickListener extends OwnMessageClickListener {

	NoClickListener(MessageReceivedActivity a) {
		super(a, StringIds.No);
	}
}

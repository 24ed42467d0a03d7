/*
 * Binds OwnMessageClickListener to the New_stop string; the superclass's onClick does the
 * recording and closing.
 */
package com.talterix.helptenlib;

/**
 * Records the "New stop" message (string New_stop) as the user's own message and closes the screen.
 */
class NewStopClickListener extends OwnMessageClickListener {

	NewStopClickListener(MessageNewActivity a) {
		super(a, StringIds.New_stop);
	}
}

/*
 * Binds OwnMessageClickListener to the Work_started string; the superclass's onClick records it
 * and closes the screen.
 */
package com.talterix.helptenlib;

/**
 * Records the "Work started" message (string Work_started) as the user's own message and closes the screen.
 */
class WorkStartedClickListener extends OwnMessageClickListener {

	WorkStartedClickListener(MessageNewActivity a) {
		super(a, StringIds.Work_started);
	}
}

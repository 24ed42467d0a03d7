/*
 * Binds OwnMessageClickListener to the Work_ended string; the superclass's onClick records it and
 * closes the screen.
 */
package com.talterix.helptenlib;

/**
 * Records the "Work ended" message (string Work_ended) as the user's own message and closes the screen.
 */
class WorkEndedClickListener extends OwnMessageClickListener {

	WorkEndedClickListener(MessageNewActivity a) {
		super(a, StringIds.Work_ended);
	}
}

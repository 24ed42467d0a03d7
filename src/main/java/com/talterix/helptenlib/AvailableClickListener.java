/*
 * Gives OwnMessageClickListener its message through the string id; the constructor passes it up
 * and holds nothing itself.
 */
package com.talterix.helptenlib;

/**
 * Records the "I am available" message (string I_am_available) as the user's own message and closes the screen.
 */
class AvailableClickListener extends OwnMessageClickListener {

	AvailableClickListener(MessageNewActivity a) {
		super(a, StringIds.I_am_available);
	}
}

package com.talterix.helptenlib;

/**
 * Records the "Coffee break" message (string Coffee_break) as the user's own message and closes the screen.
 */
class CoffeeBreakClickListener extends OwnMessageClickListener {

	CoffeeBreakClickListener(MessageNewActivity a) {
		super(a, StringIds.Coffee_break);
	}
}

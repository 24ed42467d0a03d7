/*
 * Passes one fixed string id up to OwnMessageClickListener; the constructor is the whole class
 * body.
 */
package com.talterix.helptenlib;

/**
 * Records the "Lunch break" message (string Lunch_break) as the user's own message and closes the screen.
 */
class LunchBreakClickListener extends OwnMessageClickListener {

	LunchBreakClickListener(MessageNewActivity a) {
		super(a, StringIds.Lunch_break);
	}
}

/*
 * Binds OwnMessageClickListener to the I_am_not_available string; the superclass's onClick records
 * the text and closes the screen.
 */
package com.talterix.helptenlib;

/**
 * Records the "I am not available" message (string I_am_not_available) as the user's own message and closes the screen.
 */
class NotAvailableClickListener extends OwnMessageClickListener {

	NotAvailableClickListener(MessageNewActivity a) {
		super(a, StringIds.I_am_not_available);
	}
}

/*
 * Supplies one fixed string id to OwnMessageClickListener; the constructor is the only code,
 * passing that id straight up.
 */
package com.talterix.helptenlib;

/**
 * Records the "Arriving at customer" message (string Arriving_at_customer) as the user's own message and closes the screen.
 */
class ArrivingClickListener extends OwnMessageClickListener {

	ArrivingClickListener(MessageNewActivity a) {
		super(a, StringIds.Arriving_at_customer);
	}
}

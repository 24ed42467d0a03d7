/*
 * Hands a single string id to OwnMessageClickListener; the constructor is all the code here and
 * keeps no state.
 */
package com.talterix.helptenlib;

/**
 * Records the "Dropping a package" message (string Dropping_a_package) as the user's own message and closes the screen.
 */
class DroppingPackageClickListener extends OwnMessageClickListener {

	DroppingPackageClickListener(MessageNewActivity a) {
		super(a, StringIds.Dropping_a_package);
	}
}

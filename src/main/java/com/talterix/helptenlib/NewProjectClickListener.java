/*
 * Binds OwnMessageClickListener to the New_project string; the superclass's onClick does all the
 * recording and closing.
 */
package com.talterix.helptenlib;

/**
 * Records the "New project" message (string New_project) as the user's own message and closes the screen.
 */
class NewProjectClickListener extends OwnMessageClickListener {

	NewProjectClickListener(MessageNewActivity a) {
		super(a, StringIds.New_project);
	}
}

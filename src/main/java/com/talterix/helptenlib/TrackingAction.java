/*
 * Enum with exactly two tracking actions, START and STOP; it holds no data.
 */
package com.talterix.helptenlib;

public enum TrackingAction {
	START,
	STOP,
}

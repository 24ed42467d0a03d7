/*
 * Mutable holder of one journey's id, timestamp, codes, type and end address.
 */
package com.talterix.helptenlib;

public class JourneyInfo {
	public String workCode;
	public long   journeyId;
	public long   timestamp;
	
	public String endAddress;
	public String journeyType;
	public String customerCode;
}

package com.talterix.helptenlib;

/**
 * Plain holder for a journey's summary fields. No checks are made on assignment.
 */
public class JourneyInfo {
	public String driverName;
	public long   journeyId;
	public long   timestamp;
	
	public String startDate;
	public String endDate;
	public String startAddress;
}

/*
 * Plain holder filled by the calendar screen and read by CalendarListAdapter, which uses
 * isSectionHeader to choose a layout and parses eventStart as the header date.
 */
package com.talterix.helptenlib;

/**
 * One row of the calendar list: a day header (isSectionHeader, eventStart holds the yyyy-MM-dd date)
 * or an event with its estimated departure, start time, location, title and provider id.
 */
public class CalendarRow {

	public boolean isSectionHeader;
	public String journeyStart;
	public String eventStart;
	public String eventLocation;
	public String eventName;
	public String eventId;

	public CalendarRow(boolean isSectionHeader, String journeyStart, String eventStart, String eventLocation,
			String eventName, String eventId) {
		this.isSectionHeader = isSectionHeader;
		this.journeyStart = journeyStart;
		this.eventStart = eventStart;
		this.eventLocation = eventLocation;
		this.eventName = eventName;
		this.eventId = eventId;
	}

	/**
	 * Leaves eventId null. The adapter's row click passes eventId to Long.parseLong, which throws
	 * NumberFormatException on null.
	 */
	public CalendarRow(boolean isSectionHeader, String journeyStart, String eventStart, String eventLocation,
			String eventName) {
		this(isSectionHeader, journeyStart, eventStart, eventLocation, eventName, null);
	}
}

/*
 * Has no methods and no parsing. Every field is null until CompetitionLoadTask sets it, and
 * numbers stay as text that must be parsed before any arithmetic.
 */
package com.talterix.helptenlib;

/**
 * One competition from getCompetitionList, as CompetitionLoadTask reads it. Every field holds the
 * service's text: anonymous is "true" or "false", status "1" (active), "2" (pending) or "3"
 * (ended), dates are yyyy-MM-dd; the prevDay fields are the vehicle's figures and rank for
 * prevDayDate.
 */
public class Competition {

	String id;
	String name;
	String anonymous;
	String status;
	String startDate;
	String endDate;
	String rank;
	String rankBy;
	String prevDayDate;
	String prevDayDrivingStyle;
	String prevDayCO2;
	String prevDayMeters;

}

/*
 * One line of the ranking list; when section is true, the line is a header titled by rank.
 */
package com.talterix.helptenlib;

public class RankingRow {
	
	String rank;
	String vehicleId; 
	String drivingStyle;
	String co2;
	String bold;
	boolean section = false;

}

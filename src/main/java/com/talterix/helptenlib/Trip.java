/*
 * Field holder for one row of the trip table; startTime and endTime are in seconds, as the
 * database queries and TripListAdapter expect.
 */
package com.talterix.helptenlib;

public class Trip {
    public long rowId;
    public long startTime;
    public long endTime;
    public String startAddress;
    public String endAddress;
    public double endLatitude;
    public double endLongitude;
    public double kilometers;
    public float averageDrivingStyle;
    public int rapidAccelerations;
    public int harshBrakings;
    public int overspeedEvents;
    public float co2Ratio;
    public String journeyType;
    public String workCode;
    public String customerCode;
}

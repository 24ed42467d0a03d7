/*
 * Plain record of public strings with no logic. Nothing is parsed, so numbers, coordinates and
 * times must be converted by whoever reads them. The distance fields differ in unit: a 12.5 km
 * trip reads 12500 in the metre fields and 12.5 in distance.
 */
package com.talterix.helptenlib;

/**
 * One journey as the service's journeyInfo / profJourneyInfo element gives it (JourneyLogActivity
 * fills the day's list, JourneyLogTask the latest journey in AppState.trackInfo). Every value is
 * kept as the text the service sent; an element the service leaves out reads as "".
 */
public class Journey {
	/**
	 * The service's own id. For a standalone journey read from the phone database, rowId
	 * identifies the trip instead.
	 */
	public String journeyId;
	/** Row id of the phone database trip a standalone journey was read from. */
	public String rowId;
	public String deviceId;
	/** "yyyy-MM-dd HH:mm:ss" */
	public String startDateTime;
	/** "yyyy-MM-dd HH:mm:ss" */
	public String endDateTime;
	public String stopTime;
	public String createTime;
	public String startAddress;
	public String endAddress;
	/** Distance the user entered (metersUser / kilometersUser), in metres; 0 until one is entered. */
	public String measuredDistance;
	/** Distance the service calculated from GPS (meters / kilometersGps), in metres. */
	public String calculatedDistance;
	/** Distance in km as shown on the details screen and sent by saveJourney. */
	public String distance;
	/**
	 * Every field is null until it is filled, while elements the service leaves out arrive as "".
	 * A null therefore means the field was never set, not that the service omitted it.
	 */
	public String startLatitude;
	public String startLongitude;
	public String endLatitude;
	public String endLongitude;
	public String purpose;
	public String journeyType;
	public String type2;
	public String timeZone;
	public String extraPersons;
	public String extraCosts;
	public String trailer;
	public String erp1;
	public String invoiceTrackingCode;
	public String systemJourneyId;
	public String contractId;
	public String licensePlate;
	public String vehicleDescription;
	public String uniqErpCode;
	public String driverId;
	public String driverName;
	public String comment;
	public String billingInfo;
	public String billableKilometers;
	public String billableTime;
	public String customerCode;
}

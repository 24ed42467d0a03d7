/*
 * Data record with public fields and no methods. Every string starts null and every flag false
 * until the service replies fill them in, so an unset flag reads the same as a service that was
 * not granted.
 */
package com.talterix.helptenlib;

/**
 * A vehicle contract as the service's getContracts lists it, with the flags that getServices sets
 * for it (service ids in brackets).
 */
public class ContractInfo {

	public String contractId;
	/** The label the lists show: the licence plate for a server contract. */
	public String name;
	/**
	 * Kept separately from name, which holds this same plate for a server contract.
	 */
	public String licensePlate;
	public String description;
	public String company;
	public String contractStatus;
	public String contractType;
	public String co2Emission;
	public String erp1;
	public String erp2;
	public String erpUnique;
	public String startDate;
	public String endDate;
	public String make;
	public String model;
	public String registration;
	public String driverName;
	public String address;

	/** A vehicle of the mobile service (66). */
	public boolean mobile;
	/** Its position can be read (14). */
	public boolean hasPosition;
	/** Its professional track can be read (40). */
	public boolean professionalTrack;
	/** It keeps a journey log (24). */
	public boolean journeyLog;
	/** Its journeys are professional ones (28). */
	public boolean professional;
	public boolean hasJourneyType;
}

/*
 * Fetches a journey log from the service on a worker thread. On the UI thread it then parses the
 * XML reply into AppState.trackInfo and shows the start time of the latest journey in menu row 10.
 * The element names it reads depend on whether the selected service is professional. The helper
 * and context fields are set in doInBackground and read in onPostExecute, so the task must be run
 * with an address and a Context. Once the row is set, and only when the Context is a
 * TalterixActivity, it starts the next load step, loadTrack.
 */
package com.talterix.helptenlib;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class JourneyLogTask extends AsyncTask<Object,Integer,String> {
	
	private ServiceClient helper; 
	private Context context;
	
	/**
	 * Expects params[0] to be the address String and params[1] the Context; any other order throws
	 * ClassCastException. The raw reply from fetch goes to onPostExecute unparsed.
	 */
	@Override
	protected String doInBackground(Object... params) {

		String address=(String)params[0];
		context = (Context) params[1];
		helper = new ServiceClient();
		
		return helper.fetch(address);
	}
	    
	@Override
    protected void onPostExecute(String result) {
		// An existing trackInfo keeps its other fields but gets an empty start time. If the reply
		// then brings no journey, that empty string fails to parse below and the row shows "-".
		if (AppState.trackInfo==null)
			AppState.trackInfo = new Journey();
		else
			AppState.trackInfo.startDateTime = "";
		
		// With no services, nothing is parsed, row 10 is not updated and loadTrack is not called.
		if (AppState.services!=null && AppState.services.size()>0) {
	    	String prefix = "journeyInfo";
	    	String calculatedDistanceName = "meters";
	    	String measuredDistanceName = "metersUser";
	    	String endStreetName = "endStreet";
	    	String startName = "startTime";
	    	String endName = "endTime";
	    	String extraPersonsName = "extraPersons";
	    	String extraCostName = "extraCost";
	    	
				
			Document doc = helper.parseXml(result);
			
			if (doc != null) {
				doc.getDocumentElement().normalize();
				
				// check status code
				boolean status = helper.getValue(doc, "statusCode").equals("OK");
				
				if (status)
				{
					// professional journey logs use other element names
					if(AppState.services.get(AppState.selectedIndex).professional) {
						// These names apply when the service at selectedIndex, which must be a
						// valid index into services, is professional; extraPersons has the same
						// name in both sets.
						prefix = "profJourneyInfo";
				    	calculatedDistanceName = "kilometersGps";
				    	measuredDistanceName = "kilometersUser";
				    	endStreetName = "lastStreet";
				    	startName = "firstSnapshotTime";
				    	endName = "lastSnapshotTime";
				    	extraPersonsName = "extraPersons";
				    	extraCostName = "extraCosts";
					}
			
					// Only the first matching element is read; when there is none, trackInfo keeps
					// its earlier values.
					NodeList jlList = doc.getElementsByTagName(prefix);
					if (jlList != null && jlList.getLength() > 0) {
						Element el = (Element)jlList.item(0);
						
						AppState.trackInfo.journeyId = helper.getValue(el, "id");
						AppState.trackInfo.deviceId = helper.getValue(el,"deviceId");
						AppState.trackInfo.startDateTime = helper.getValue(el,startName);
						AppState.trackInfo.endDateTime = helper.getValue(el,endName);
						AppState.trackInfo.createTime = helper.getValue(el,"createTime");
						AppState.trackInfo.startAddress = helper.getValue(el,"firstStreet");
						AppState.trackInfo.endAddress = helper.getValue(el,endStreetName);
						AppState.trackInfo.measuredDistance = helper.getValue(el,measuredDistanceName);
						AppState.trackInfo.calculatedDistance = helper.getValue(el,calculatedDistanceName);
						AppState.trackInfo.startLatitude = helper.getValue(el,"startLatitude");
						AppState.trackInfo.startLongitude = helper.getValue(el,"startLongitude");
						AppState.trackInfo.endLatitude = helper.getValue(el,"endLatitude");
						AppState.trackInfo.endLongitude = helper.getValue(el,"endLongitude");
						AppState.trackInfo.purpose = helper.getValue(el,"purpose");
						AppState.trackInfo.journeyType = helper.getValue(el,"type");
						AppState.trackInfo.type2 = helper.getValue(el,"type2");
						AppState.trackInfo.timeZone = helper.getValue(el,"timeZone");
						AppState.trackInfo.extraPersons = helper.getValue(el,extraPersonsName);
						AppState.trackInfo.extraCosts = helper.getValue(el,extraCostName);
						AppState.trackInfo.trailer = helper.getValue(el,"trailer");
						AppState.trackInfo.erp1 = helper.getValue(el,"ERP1");
						AppState.trackInfo.invoiceTrackingCode = helper.getValue(el,"invoiceTrackingCode");
						AppState.trackInfo.systemJourneyId = helper.getValue(el,"systemJourneyId");
						AppState.trackInfo.contractId = helper.getValue(el,"contractId");
						AppState.trackInfo.licensePlate = helper.getValue(el,"licensePlate");
						AppState.trackInfo.vehicleDescription = helper.getValue(el,"vehicleDescription");
						AppState.trackInfo.uniqErpCode = helper.getValue(el,"uniqErpCode");
						AppState.trackInfo.driverId = helper.getValue(el,"driverId");
						AppState.trackInfo.driverName = helper.getValue(el,"driverName");
					}
				} else{
					// After the dialog is shown, a failed status still falls through to the row
					// update below.
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("The journey log data could not be retrieved from server.")
							.setCancelable(false)
							.setPositiveButton("OK", new JourneyLogErrorListener(this));
					AlertDialog alert = builder.create();
					alert.show();
				}
					
		    	String lastTripTime="-";
		
		    	if (AppState.trackInfo!=null && AppState.trackInfo.startDateTime!=null)
		    	{ 
		    		// The start time must be year-month-day with a 24-hour hour:minute:second. It
		    		// is shown again as a medium date and a short time in the device locale.
		    		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    		Date d;
					try {
						d = fmt.parse(AppState.trackInfo.startDateTime);
			    		DateFormat dateTimeFormat = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.SHORT );
			    		lastTripTime=dateTimeFormat.format(d);
					} catch (ParseException e) {
						// A start time that does not parse only logs the stack trace, and the row
						// keeps "-".
						e.printStackTrace();
					}
		    	}
		    	
		    	// A service that has neither the journey log flag nor the professional flag always
		    	// shows "-", whatever was parsed.
		    	if (!AppState.services.get(AppState.selectedIndex).journeyLog && 
		    			!AppState.services.get(AppState.selectedIndex).professional) {
		    		lastTripTime="-";
		    	}
	
		    	String journeyLogText=(context.getString(R.string.latest_journey_)) + " " + lastTripTime;
		
		    	// esitä kaikki tiedot
				TalterixActivity.menuItems.set(10, new ListRow(false, context.getString(R.string.journey_log), journeyLogText, false, DrawableIds.ajopaivakirja));
				TalterixActivity.setItemSubText(10,journeyLogText);
			
				// The next load step runs only when started from TalterixActivity.
				if (context instanceof TalterixActivity)
					AppState.loadTrack(context);
			}
		}
	}

}

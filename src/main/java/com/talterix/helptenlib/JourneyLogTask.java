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

/**
 * Fetches the latest journey log, copies its fields into AppState.trackInfo, shows its start time
 * in list row 10, then chains on to loading the track.
 */
class JourneyLogTask extends AsyncTask<Object,Integer,String> {
	
	private ServiceClient helper; 
	private Context context;
	
	@Override
	protected String doInBackground(Object... params) {

		String address=(String)params[0];
		context = (Context) params[1];
		helper = new ServiceClient();
		
		return helper.fetch(address);
	}
	    
	@Override
    protected void onPostExecute(String result) {
		// A reused trackInfo gets a blank start time; a blank fails to parse below and so shows as
		// "-".
		if (AppState.trackInfo==null)
			AppState.trackInfo = new Journey();
		else
			AppState.trackInfo.startTime = "";
		
		// Nothing is parsed or shown without at least one service, since selectedIndex indexes
		// into this list.
		if (AppState.services!=null && AppState.services.size()>0) {
	    	// Element names for ordinary journey logs; professional services use the names set
	    	// below.
	    	String prefix = "journeyInfo";
	    	String kmName = "meters";
	    	String kmName2 = "metersUser";
	    	String locName = "endStreet";
	    	String startName = "startTime";
	    	String endName = "endTime";
	    	String pParts = "extraPersons";
	    	String extraCostName = "extraCost";
	    	
	    	String journeyLog = result;
				
			Document doc = helper.parseXml(journeyLog);
			
			if (doc != null) {
				doc.getDocumentElement().normalize();
				
				// check status code
				boolean status = helper.getDocumentValue(doc, "statusCode").equals("OK");
				
				if (status)
				{
					// professional journey logs use other element names
					if(AppState.services.get(AppState.selectedIndex).professional) {
						prefix = "profJourneyInfo";
				    	kmName = "kilometersGps";
				    	kmName2 = "kilometersUser";
				    	locName = "lastStreet";
				    	startName = "firstSnapshotTime";
				    	endName = "lastSnapshotTime";
				    	// The extra persons element has the same name in both layouts.
				    	pParts = "extraPersons";
				    	extraCostName = "extraCosts";
					}
			
					NodeList jlList = doc.getElementsByTagName(prefix);
					// When no journey element is present, trackInfo keeps its earlier fields apart
					// from the blanked start time.
					if (jlList != null && jlList.getLength() > 0) {
						// Only the first matching journey element is read.
						Element el = (Element)jlList.item(0);
						
						AppState.trackInfo.id = helper.getElementValue(el, "id");
						AppState.trackInfo.deviceId = helper.getElementValue(el,"deviceId");
						AppState.trackInfo.startTime = helper.getElementValue(el,startName);
						AppState.trackInfo.endTime = helper.getElementValue(el,endName);
						AppState.trackInfo.createTime = helper.getElementValue(el,"createTime");
						AppState.trackInfo.firstStreet = helper.getElementValue(el,"firstStreet");
						AppState.trackInfo.endStreet = helper.getElementValue(el,locName);
						AppState.trackInfo.distance = helper.getElementValue(el,kmName);
						AppState.trackInfo.userDistance = helper.getElementValue(el,kmName2);
						AppState.trackInfo.startLatitude = helper.getElementValue(el,"startLatitude");
						AppState.trackInfo.startLongitude = helper.getElementValue(el,"startLongitude");
						AppState.trackInfo.endLatitude = helper.getElementValue(el,"endLatitude");
						AppState.trackInfo.endLongitude = helper.getElementValue(el,"endLongitude");
						AppState.trackInfo.purpose = helper.getElementValue(el,"purpose");
						AppState.trackInfo.type = helper.getElementValue(el,"type");
						AppState.trackInfo.type2 = helper.getElementValue(el,"type2");
						AppState.trackInfo.timeZone = helper.getElementValue(el,"timeZone");
						AppState.trackInfo.extraPersons = helper.getElementValue(el,pParts);
						AppState.trackInfo.extraCost = helper.getElementValue(el,extraCostName);
						AppState.trackInfo.trailer = helper.getElementValue(el,"trailer");
						AppState.trackInfo.erp1 = helper.getElementValue(el,"ERP1");
						AppState.trackInfo.invoiceTrackingCode = helper.getElementValue(el,"invoiceTrackingCode");
						AppState.trackInfo.systemJourneyId = helper.getElementValue(el,"systemJourneyId");
						AppState.trackInfo.contractId = helper.getElementValue(el,"contractId");
						AppState.trackInfo.licensePlate = helper.getElementValue(el,"licensePlate");
						AppState.trackInfo.vehicleDescription = helper.getElementValue(el,"vehicleDescription");
						AppState.trackInfo.uniqErpCode = helper.getElementValue(el,"uniqErpCode");
						AppState.trackInfo.driverId = helper.getElementValue(el,"driverId");
						AppState.trackInfo.driverName = helper.getElementValue(el,"driverName");
					}
				} else{
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("The journey log data could not be retrieved from server.")
							.setCancelable(false)
							.setPositiveButton("OK", new JourneyLogErrorListener(this));
					AlertDialog alert = builder.create();
					alert.show();
				}
					
		    	String lastTripTime="-";
		
		    	if (AppState.trackInfo!=null && AppState.trackInfo.startTime!=null)
		    	{ 
		    		// Start times arrive as yyyy-MM-dd HH:mm:ss and are shown as the device
		    		// locale's medium date with short time; a parse failure keeps "-".
		    		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    		Date d;
					try {
						d = fmt.parse(AppState.trackInfo.startTime);
			    		DateFormat hhmm = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.SHORT );
			    		lastTripTime=hhmm.format(d);
					} catch (ParseException e) {
						e.printStackTrace();
					}
		    	}
		    	
		    	// Without the journey log or professional service on the selected contract no time
		    	// is shown, even when one was parsed.
		    	if (!AppState.services.get(AppState.selectedIndex).journeyLog && 
		    			!AppState.services.get(AppState.selectedIndex).professional) {
		    		lastTripTime="-";
		    	}
	
		    	String journeyLogText=(context.getString(R.string.latest_journey_)) + " " + lastTripTime;
		
		    	// esitä kaikki tiedot
				TalterixActivity.listRows.set(10, new ListRow(false, context.getString(R.string.journey_log), journeyLogText, false, CodeTables.ajopaivakirja));
				TalterixActivity.setRowValue(10,journeyLogText);
			
				// The next load step runs only when started from TalterixActivity.
				if (context instanceof TalterixActivity)
					AppState.loadTrack(context);
			}
		}
	}

}

/*
 * Fetches the contract service list on a worker thread. On the UI thread it marks which services
 * each contract has. Service 66 adds matching entries from AppState.vehicles to AppState.services
 * as mobile, and ids 14, 40, 24 and 28 set flags on contracts already in services. It then
 * restores the saved contract selection, rebuilds the vehicle list rows and, for a
 * TalterixActivity, calls loadJourneyType. A failed status shows a dialog instead and stops the
 * chain.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class VehiclesTask extends AsyncTask<Object,Integer,String> {
	
	private ServiceClient helper; 
	private Context context;
	
	/**
	 * params[0] must be the address String and params[1] the Context; onPostExecute uses both
	 * fields set here.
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
    	// With services null, the reply is ignored entirely.
    	if (AppState.services != null) {

			Document doc = helper.parseXml(result);
			
			if (doc != null) {
				doc.getDocumentElement().normalize();
				
				// check status code
				boolean status = helper.getValue(doc, "statusCode").equals("OK");
				
				if (status) {
					NodeList nList = doc.getElementsByTagName("services");
					
					if (nList != null && nList.getLength() > 0) {
						
						for (int i=0;i<nList.getLength();i++) {
						
							// Service elements are handled in document order, so a flag id that
							// comes before service 66 only reaches contracts already in services
							// at that point.
							Element el = (Element)nList.item(i);
					    		
								String srvId = helper.getValue(el,"serviceId");

					    		NodeList clist;
					    		
					    		// Each contract is looked up by contractId in vehicles. The first
					    		// match is flagged mobile and appended to services, and a contract
					    		// with no match is skipped.
					    		if (srvId.equals("66"))
					    		{
					    			clist = el.getElementsByTagName("contracts");
					    			if (clist != null && clist.getLength()>0) {
							    		for (int j=0; j<clist.getLength();j++) {
							    			Element c = (Element)clist.item(j);
							    			String contract = helper.getText(c);
							    			
							    			// etsi contract infoa ajoneuvolistalta ja laita mobiil.
							    			// erottelulippu
							    			for (ContractInfo ci : AppState.vehicles) {
							    				if (ci.contractId.equals(contract)) {
							    					ci.mobile = true;
							    					AppState.services.add(ci);
							    					break;
							    				}
							    			}
							    		}
					    			}
					    		}
					    		// The lists for ids 14, 40, 24 and 28 each set one flag on the
					    		// first service with the same contractId: hasPosition,
					    		// professionalTrack, journeyLog and professional in turn.
					    		if (srvId.equals("14")) {
					    			clist = el.getElementsByTagName("contracts");
					    			if (clist != null && clist.getLength()>0) {
							    		for (int j=0; j<clist.getLength();j++) {
							    			Element c = (Element)clist.item(j);
							    			String contract = helper.getText(c);
							    			for (ContractInfo ci : AppState.services) {
							    				if (ci.contractId.equals(contract)) {
							    					ci.hasPosition = true;
							    					break;
							    				}
							    			}
							    		}
					    			}
					    		}
								
					    		if (srvId.equals("40")) {
					    			clist = el.getElementsByTagName("contracts");
					    			if (clist != null && clist.getLength()>0) {
							    		for (int j=0; j<clist.getLength();j++) {
							    			Element c = (Element)clist.item(j);
							    			String contract = helper.getText(c);
							    			for (ContractInfo ci : AppState.services) {
							    				if (ci.contractId.equals(contract)) {
							    					ci.professionalTrack = true;
							    					break;
							    				}
							    			}
							    		}
					    			}
					    		}
								
					    		if (srvId.equals("24")) {
					    			clist = el.getElementsByTagName("contracts");
					    			if (clist != null && clist.getLength()>0) {
							    		for (int j=0; j<clist.getLength();j++) {
							    			Element c = (Element)clist.item(j);
							    			String contract = helper.getText(c);
							    			for (ContractInfo ci : AppState.services) {
							    				if (ci.contractId.equals(contract)) {
							    					ci.journeyLog = true;
							    					break;
							    				}
							    			}
							    		}
							    	}
					    		}
									
					    		if (srvId.equals("28")) {
					    			clist = el.getElementsByTagName("contracts");
					    			if (clist != null && clist.getLength()>0) {
							    		for (int j=0; j<clist.getLength();j++) {
							    			Element c = (Element)clist.item(j);
							    			String contract = helper.getText(c);
							    			for (ContractInfo ci : AppState.services) {
							    				if (ci.contractId.equals(contract)) {
							    					ci.professional = true;
							    					break;
							    				}
							    			}
							    		}
					    			}
					    		}
						}
					} 
					
					// restore the previously selected contract
					SharedPreferences sp = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
					if (sp!=null) { 
						// This is the contract id saved under "contractId". The first service with
						// that id becomes selected; with no match, selectedIndex keeps its earlier
						// value.
						String contractId=sp.getString("contractId", null);
						if (contractId!=null && AppState.services!=null && AppState.services.size()>0) {
							System.out.println(contractId);
							for (int i=0; i<AppState.services.size(); i++) {
								if (contractId.equals(AppState.services.get(i).contractId)) {
									AppState.selectedIndex = i;
									break;
								}
							}
						}
					}
					// selectedIndex must be within services here; with no services, vehicleName
					// keeps its earlier value.
					if (AppState.services!=null && AppState.services.size()>0)
						AppState.vehicleName = AppState.services.get(AppState.selectedIndex).name;
					
					// The vehicle list is rebuilt as a blank row, the vehicle row and another
					// blank row, then the adapter is told to redraw.
					AppState.vehicleItems.clear();
					AppState.vehicleItems.add(new ListRow(true, 1, " ","",false,0));
					AppState.vehicleItems.add(new ListRow(false,context.getString(R.string.vehicle) ,AppState.vehicleName, false,DrawableIds.car));
					AppState.vehicleItems.add(new ListRow(true, 1, " ","",false,0));
					AppState.vehicleAdapter.notifyDataSetChanged();
					
					// The next load step runs only when started from TalterixActivity.
					if (context instanceof TalterixActivity)
						AppState.loadJourneyType(context);
					
					
				} else{
					// The Context is cast to Activity, and the dialog is skipped while that
					// activity is finishing. loadJourneyType is not called on this path.
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(context.getString(R.string.the_vehicles_data_could_not_be_retrieved_from_the_service_please_try_again_later_))
							.setCancelable(false)
							.setPositiveButton("OK", new VehiclesErrorListener(this));
					AlertDialog alert = builder.create();
					if(!((Activity)context).isFinishing()){
						//show dialog
						alert.show();
					}
				}
			}
		}

	}

}

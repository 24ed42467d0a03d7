/*
 * Fetches vehicle contracts as XML on a worker thread and, on the main thread, appends one
 * ContractInfo per contracts element to AppState.vehicles. Once contracts are added, the service
 * list is loaded. A statusCode other than OK shows an alert instead.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class  VehicleContractsTask extends AsyncTask {

	private ServiceClient xmlClient;
	private Context context;
	
	@Override
	protected String doInBackground(Object... params) {
		
       return fetchContracts(params);
    }
	
	/**
	 * params[0] is the URL and params[1] the Context, which must be an Activity because the error
	 * branch casts it.
	 */
	protected String fetchContracts(Object... params) {
		context = (Context) params[1];
		xmlClient = new ServiceClient();
        String response = xmlClient.fetch((String) params[0]);

      
		return response;
	}
	
	@Override
    protected void onPostExecute(Object source) { 
		 String responseXML = (String) source;

	     parseContracts(responseXML);
		
	}
	
	protected void parseContracts(String responseXML) { 
		
		Document doc = xmlClient.parseXml(responseXML);
		// A reply that cannot be parsed returns without an alert and without changes to AppState.
		if(doc==null) { 
			return;
		}   
    	doc.getDocumentElement().normalize();
    	
    	String status = xmlClient.getValue(doc, "statusCode");
    	if(status.equals("OK")) { 
    	   
    		NodeList contractsNodes = doc.getElementsByTagName("contracts");
    		
    		// Services load only when at least one contracts element exists; an OK reply with none
    		// adds nothing and stops here.
    		if(contractsNodes!=null&&contractsNodes.getLength()>0) { 
    			
    			// Contracts are appended, and this method does not clear AppState.vehicles first.
    			for(int i=0;i<contractsNodes.getLength();i++) { 
    				
    				ContractInfo contract = new ContractInfo();
    				Element el = (Element) contractsNodes.item(i);
    				contract.erp1 = xmlClient.getValue(el, "ERP1");
    				contract.erp2 = xmlClient.getValue(el, "ERP2");
    				contract.erpUnique = xmlClient.getValue(el, "ERPUnique");
    				contract.company = xmlClient.getValue(el, "company");
    				contract.contractId = xmlClient.getValue(el, "id");
    				contract.name = contract.licensePlate = xmlClient.getValue(el, "licensePlate");
    				contract.contractStatus = xmlClient.getValue(el, "contractStatus");
    				contract.description = xmlClient.getValue(el, "description");
    				contract.startDate = xmlClient.getValue(el, "startDate");
    				contract.endDate = xmlClient.getValue(el, "endDate");
    				contract.co2Emission = xmlClient.getValue(el, "nominalCO2Emission");
    				AppState.vehicles.add(contract);
    			}     
    			
    			//load the service list
    			AppState.loadServices(context); 
    		}
    		
    		
    		
    	}  else { 
    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		builder.setMessage(context.getString(StringIds.the_vehicles_data_could_not_be_retrieved_from_the_service_please_try_again_later_))
    		       .setCancelable(false)
    		       .setPositiveButton("OK", new VehicleContractsDialogListener(this));
    		AlertDialog alert = builder.create();
    		// Checking isFinishing keeps the alert off a screen that is already closing.
    		if(!((Activity)context).isFinishing()) {
    		  alert.show();
    		}
    	}
		
	}  
}

/*
 * Downloads a competition ranking as XML on a worker thread and, back on the main thread, turns it
 * into rows appended to the activity's standings list, then binds them to the ranking ListView.
 * The list gets a Ranking header and one row per ranks element. When a competitionTop element
 * exists, it also gets an Average header and an average row. A reply whose statusCode is not OK
 * schedules the activity's refresh runnable for another attempt until
 * CompetitionActivity.retryCount passes 2, and then shows an alert instead. The ServiceClient made
 * in the background step is reused for parsing.
 */
package com.talterix.helptenlib;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import java.text.DecimalFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class CompetitionRankingTask extends AsyncTask {

	final CompetitionActivity activity; 
	private ServiceClient xmlClient;
	
	CompetitionRankingTask(CompetitionActivity a) { 
		
		activity = a;
	}
	
	@Override
	protected String doInBackground(Object... params) {
		
		return fetchRanking(params);
		
	}
	
	/**
	 * params[0] must be the ranking URL as a String; the client is kept in xmlClient for
	 * parseRanking.
	 */
	protected String fetchRanking(Object... params) { 
		
		xmlClient = new ServiceClient();
        String response = xmlClient.fetch((String) params[0]);
              
		return response;
	     
	}
	
	@Override
    protected void onPostExecute(Object source) { 
		 String responseXML = (String) source;

	     parseRanking(responseXML);
		
	}
	
	protected void parseRanking(String responseXML) { 
		
		Document doc = xmlClient.parseXml(responseXML);
		// A reply that cannot be parsed returns here without adding rows, binding an adapter or
		// hiding the progress bar.
		if(doc==null) { 
			return;
		}   
    	doc.getDocumentElement().normalize();

    	String status = xmlClient.getValue(doc, "statusCode");
    	if(status.equals("OK")) { 
    	   

    
    		RankingRow sectionRanking = new RankingRow();
    		sectionRanking.section = true;
    		sectionRanking.rank = activity.getString(StringIds.ranking);
    		// Rows are appended, and nothing here clears standings first, so the list keeps
    		// whatever rows it already held.
    		activity.standings.add(sectionRanking);
    		    		
    		NodeList ranksNodes = doc.getElementsByTagName("ranks");
    		
    		if(ranksNodes!=null&&ranksNodes.getLength()>0) { 
    		
    			for(int i=0;i<ranksNodes.getLength();i++) { 
    				
    				RankingRow standing = new RankingRow();
    				Element el = (Element) ranksNodes.item(i);
    				standing.co2 = xmlClient.getValue(el, "CO2");
    				standing.drivingStyle = xmlClient.getValue(el, "DS");
    				standing.vehicleId = xmlClient.getValue(el, "label");
    				// The me value is stored as text; RankingAdapter bolds only the rows where it
    				// equals "true".
    				standing.bold = xmlClient.getValue(el, "me");
    				standing.rank = xmlClient.getValue(el, "rank");
    				
    				activity.standings.add(standing);
    				
    				
    			}
    			    			
    			
    		}
    		
    		//then an "Average" section with the average CO2 and driving style
    		
    		NodeList ranksTopNodes = doc.getElementsByTagName("competitionTop");
    		
    		if(ranksTopNodes!=null&&ranksTopNodes.getLength()>0) { 
        		
    			Element el = (Element) ranksTopNodes.item(0);
                
                activity.averageCo2 = xmlClient.getValue(el, "avgCO2");
                activity.averageDrivingStyle = xmlClient.getValue(el, "avgDS");
                
                
                RankingRow sectionRankingTop = new RankingRow();
                sectionRankingTop.section = true;
                sectionRankingTop.rank = activity.getString(StringIds.average);
                activity.standings.add(sectionRankingTop);

                 RankingRow topStanding = new RankingRow();
 				topStanding.co2 = activity.averageCo2;
 				// This keeps at most two decimals and drops trailing zeros: "3.14159" becomes
 				// "3.14" and "2.50" becomes "2.5". An avgDS that is not a number makes parseDouble
 				// throw.
 				topStanding.drivingStyle = new DecimalFormat("#.##").format(Double.parseDouble(activity.averageDrivingStyle));
 				topStanding.vehicleId = "";
 				// A blank rank and vehicle plus bold "false" keep the average row plain and
 				// unnumbered.
 				topStanding.bold = "false";
 				topStanding.rank = "";
 				activity.standings.add(topStanding);
				
    		}
    		
    		RankingAdapter adapter = new RankingAdapter(activity, LayoutIds.list_item_competition_activity, activity.standings);
			
			ListView lv = (ListView) activity.findViewById(ViewIds.competitionRankingListView);
			lv.setAdapter(adapter);	
    		
			activity.progressBar.setVisibility(View.GONE);
    		
    	}  else { 
    		   
    	    
    		// Retries while retryCount is at most 2. Each retry adds one, so starting from 0 there are
    		// three retries, one second apart, before the dialog.
    		if(CompetitionActivity.retryCount<=2) { 
    			 
    			
    			// onPostExecute runs on the main thread, so this Handler posts the retry to the
    			// main looper.
    			final Handler handler = new Handler();
    		    
    		    handler.postDelayed(activity.refreshRunnable, 1000L);
    			
    		} else { 
    			//stop the progress
    			activity.progressBar.setVisibility(View.GONE);
    		
               AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    		   builder.setMessage(activity.getString(StringIds.the_competition_info_could_not_be_retrieved_from_server_))
    		          .setCancelable(false)
    		          .setPositiveButton("OK", new CompetitionRankingDialogListener(this));
    		
    		AlertDialog alert = builder.create();
    		// Skipping the alert for a closing activity avoids opening a window on a screen that
    		// is going away.
    		if(!activity.isFinishing()) { 
    		    
    		   alert.show();
    		
    	    } 
    	
    		}
    	
    	
       }
       
	}   
	
}

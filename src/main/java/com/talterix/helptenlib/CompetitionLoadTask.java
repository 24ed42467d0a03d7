/*
 * Fetches a contract's competition list in the background, then on the UI thread rebuilds
 * AppState.competitions from the reply and refreshes the driving-style and competition rows of the
 * main menu. execute takes the unsigned URL first and a Context second, which must be an Activity;
 * the URL is signed before fetching. The context and client saved during the background step are
 * used again in onPostExecute.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class CompetitionLoadTask extends AsyncTask<Object, Integer, String> {
	private ServiceClient helper;
	private Context context;
	
	/**
	 * Runs off the UI thread and stores context and helper, which showCompetitions relies on being
	 * set.
	 */
	protected String fetchCompetitions(Object... params) {
		context = (Context) params[1];
		helper = new ServiceClient();
		String url = (String) params[0];
		return helper.fetch(helper.signUrl(url));
	}

	/**
	 * The list is emptied before parsing, so when no document is parsed it stays empty and the
	 * menu is left untouched. A status other than OK shows an error dialog, but the menu rows are
	 * still rewritten with rank "-".
	 */
	protected void showCompetitions(String xml) {
		
		if(AppState.competitions == null) 
			AppState.competitions = new ArrayList<Competition>();
		else
			AppState.competitions.clear();
		
		Document doc = helper.parseXml(xml);
	
		if (doc != null) {
			doc.getDocumentElement().normalize();
			String statusCode = helper.getValue(doc, "statusCode");
			if(statusCode.equals("OK")) {
				// yes there are competitions and we have info about them to be presented
				NodeList competitionList = doc.getElementsByTagName("competitions");
				if(competitionList != null)
					if(competitionList.getLength() > 0) {
						
						for(int i = 0; i < competitionList.getLength(); i++) {
							
							Competition competition = new Competition();
							
							Element row = (Element) competitionList.item(i);
							
							competition.anonymous = helper.getValue(row, "anonymous");
							competition.endDate = helper.getValue(row, "endDate");
							competition.id = helper.getValue(row, "id");
							competition.name = helper.getValue(row, "name");
							competition.prevDayCO2 = helper.getValue(row, "prevDayCO2");
							competition.prevDayDrivingStyle = helper.getValue(row, "prevDayDS");
							competition.prevDayDate = helper.getValue(row, "prevDayDate");
							competition.prevDayMeters = helper.getValue(row, "prevDayMeters");
							competition.rank = helper.getValue(row, "rank");
							competition.rankBy = helper.getValue(row, "rankBy");
							competition.startDate = helper.getValue(row, "startDate");
							competition.status = helper.getValue(row, "status");
							
							// Inserting at 0 reverses the server order: rows A, B, C end up as C,
							// B, A. The stored competitionId is matched against this reversed
							// order.
							AppState.competitions.add(0, competition);
						}
					}
					
						
			}
			else {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);						
				builder.setMessage("The competition info could not be retrieved from server.")
				    		.setCancelable(false)
				    		.setPositiveButton("OK",new CancelListenerCompetition(this));
								
				AlertDialog alert = builder.create();
			   	if(!((Activity) context).isFinishing())
			   		alert.show();
			}
			
			SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
			if(settings != null) {
				String id = settings.getString("competitionId", null);
				if(id != null) {
					System.out.println(id);
					for(int i=0; i < AppState.competitions.size(); i++) { 
						if(id.equals(AppState.competitions.get(i).id)) {
							AppState.selectedCompetitionIndex = i;
							break;
						}
					}
				}
			}
		
			
			String drivingStyle = "";				
			String rank = "";				
			
			// populate driving style and competition ranking list items
			if(AppState.competitions.size() > 0) {
				
				// A stored index past the end of a shorter list falls back to the first
				// competition.
				if(AppState.selectedCompetitionIndex >= AppState.competitions.size())
					AppState.selectedCompetitionIndex = 0;
				
				int competitionIndex = AppState.selectedCompetitionIndex;
				
				Float maxStar = 5f;
				Float nominalStar = 3f;
				String prevDayDrivingStyle = AppState.competitions.get(competitionIndex).prevDayDrivingStyle;
				// An empty or missing figure (no day with figures yet) rates as none
				Float note = prevDayDrivingStyle.length() == 0 ? 0f : Float.valueOf(prevDayDrivingStyle);
				// Example: a note of 3.5 is at least 2 and below 4, so it rates acceptable. A note
				// of 0, as from an empty figure, matches no band and leaves the text empty.
				if (note >= maxStar - 1) // 4 and above
					drivingStyle = context.getString(StringIds.good);
				else if (note >= nominalStar - 1 && note < maxStar - 1) // from 2 to below 4
					drivingStyle = context.getString(StringIds.acceptable);
				else if (note > 0 && note < nominalStar - 1) // above 0 to below 2
					drivingStyle = context.getString(StringIds.weak);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// The parsed date is also kept in TalterixActivity.selectedDate as shared
					// state.
					TalterixActivity.selectedDate = sdf.parse(AppState.competitions.get(competitionIndex).prevDayDate);
				
					String dateS = DateFormat.getDateInstance(DateFormat.MEDIUM).format(TalterixActivity.selectedDate);
					drivingStyle = dateS + ": " + drivingStyle;
				
					// Only a competition whose anonymous value is exactly "false" shows the own
					// rank.
					if (AppState.competitions.get(competitionIndex).anonymous.equals("false"))
						rank = context.getString(StringIds.own_rank_)
								+ AppState.competitions.get(competitionIndex).rank;
					else
						rank = "-";
					
				} catch (ParseException e) {
					e.printStackTrace();
					rank = "-";
				}
			}
			else {
				rank = "-";
			}

			// Rows 12 and 13 are replaced and their sub texts set, then the adapter is told the
			// data changed so the list redraws.
			TalterixActivity.menuItems
				.set(12,new ListRow(false, context.getString(StringIds.Driving_Style),
						drivingStyle,false,DrawableIds.ajotapa));
			TalterixActivity.setItemSubText(
					12,
					drivingStyle);
			TalterixActivity.menuItems. 
				set(13,new ListRow(false, context.getString(StringIds.competition),
						rank,false,DrawableIds.competition));
			TalterixActivity.setItemSubText(13,rank);
				
			TalterixActivity.menuAdapter.notifyDataSetChanged();	
		}
		
	}

	@Override
	protected String doInBackground(Object... params) {
		return fetchCompetitions(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showCompetitions(result);
	}
}

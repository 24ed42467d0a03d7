/*
 * Renders the ranking list built by CompetitionRankingTask, where each RankingRow is either a
 * section header or a standing. Headers use their own layout and show only rank as the title.
 * Standings fill four columns and are bold when bold is "true".
 */
package com.talterix.helptenlib;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class RankingAdapter extends ArrayAdapter {
	
	private List<RankingRow> items; 

	/**
	 * tvResId only reaches the superclass; getView chooses between its two layouts itself.
	 */
	public RankingAdapter(Context context, int tvResId,
			List items) {
		super(context, tvResId, items);
		this.items = items;
	}
	
	public RankingRow itemAt(int position) {
		return items.get(position);
	}
	
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int index) {
		return itemAt(index);
	}
	
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RankingRow ranking = itemAt(position);
		View view = convertView;
		
		// A new view is inflated for every non-null row and convertView is not reused, so a
		// recycled header view is never bound as a standing, or the reverse.
		if(ranking!=null) {
			      
		    LayoutInflater inflater = (LayoutInflater)
		             getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    
		    if(!ranking.section) { 

		       view = inflater.inflate(LayoutIds.list_item_competition_activity, parent, false);
		    } else { 
		    	
		    	view = inflater.inflate(LayoutIds.list_item_section_comp_activity, parent, false);
		        // Headers drop click and long-click handling so they act as plain labels.
		        view.setOnClickListener(null);
		        view.setOnLongClickListener(null);
		        view.setLongClickable(false);
		        
		    }
		}
		
		if(!ranking.section) { 
			
			TextView rankTextView = (TextView) view.findViewById(ViewIds.rankTextView);
			TextView vehicleIdTextView = (TextView) view.findViewById(ViewIds.vehicleIdTextView);
			
			TextView drivingStyleTextView = (TextView) view.findViewById(ViewIds.drivingStyleTextView);
			TextView co2TextView = (TextView) view.findViewById(ViewIds.co2TextView);
			
			rankTextView.setText(ranking.rank);
			vehicleIdTextView.setText(ranking.vehicleId);
			drivingStyleTextView.setText(ranking.drivingStyle);
			co2TextView.setText(ranking.co2);
			
			// bold must be non-null on standings, because it is compared as text.
			if(ranking.bold.equals("true")) { 
				
				rankTextView.setTypeface(null, Typeface.BOLD);
				vehicleIdTextView.setTypeface(null, Typeface.BOLD);
				drivingStyleTextView.setTypeface(null, Typeface.BOLD);
				co2TextView.setTypeface(null, Typeface.BOLD);
				
				
			} else { 
				rankTextView.setTypeface(null, Typeface.NORMAL);
				vehicleIdTextView.setTypeface(null, Typeface.NORMAL);
				drivingStyleTextView.setTypeface(null, Typeface.NORMAL);
				co2TextView.setTypeface(null, Typeface.NORMAL);
				
			}
		} else { 
			
			// Headers carry their title in rank, for example the localized Ranking or Average
			// string.
			TextView sectionTextView = (TextView) view.findViewById(ViewIds.mainTextView);
			sectionTextView.setText(ranking.rank);
			
		}
		
		return view;
	}
	

}

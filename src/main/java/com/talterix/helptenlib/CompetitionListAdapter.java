/*
 * Shows competitions as rows with a name label and a detail label, and tags both with the row
 * position so one click handler can serve every row. Tapping the detail label opens the details
 * screen for that position. Tapping the name stores the choice in AppState and in shared
 * preferences, then closes the hosting activity.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CompetitionListAdapter extends ArrayAdapter implements View.OnClickListener {
	
	private List<Competition> items; 
	Context context;

	/**
	 * The context must be an Activity, because onClick casts it in order to finish the screen.
	 */
	public CompetitionListAdapter(Context context, int tvResId,
			List items) {
		super(context, tvResId, items);
		this.items = items;
		this.context = context;
	}
	
	public Competition itemAt(int position) {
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
		
		Competition competition = itemAt(position);
		View view = convertView;
		
		// Only a missing view is inflated; a recycled convertView is kept and bound again below.
		if(view==null) {
			      
		    LayoutInflater inflater = (LayoutInflater)
		             getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		    view = inflater.inflate(LayoutIds.list_item_select_simple, parent, false);
		}
		
		TextView label = (TextView) view.findViewById(ViewIds.label);
		
		
		// anonymous is compared as text and must not be null: only "false" shows the bare name,
		// and any other value puts the localized anonymous label in brackets before it.
		if(competition.anonymous.equals("false")) { 
		   label.setText(competition.name); 
		} else { 
		
		   label.setText("(" +context.getString(StringIds.anonymous_small)+") " + competition.name); 
		}
		
		
		// Tags are reset on every bind, so a recycled view reports its current position and not
		// the one it was first built for.
		label.setTag(position);
		label.setOnClickListener(this);
		
		TextView detailLabel = (TextView) view.findViewById(ViewIds.detailLabel);
		detailLabel.setTag(position);
		detailLabel.setOnClickListener(this);
		
		return view;
	}
	
	

	@Override
	public void onClick(View v) {
		
		if(v.getId()==ViewIds.detailLabel) { 
			//DETAIL LABEL IS CLICKED
			
			
			Intent intent = new Intent(context, CompetitionDetailsActivity.class);
			intent.putExtra("competitionToView", (Integer) v.getTag());
		    context.startActivity(intent);
		} else { 
		    //LABEL IS CLICKED
			//remember the selected competition
			AppState.selectedCompetitionIndex = (Integer) v.getTag();
			
			SharedPreferences preferences = context.getSharedPreferences("MyPrefsFile",
					Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = preferences.edit();
			// The tag indexes AppState.competitions rather than items, so both lists must hold the
			// same competitions in the same order.
			editor.putString("competitionId", AppState.competitions.get(AppState.selectedCompetitionIndex).id);
			editor.commit();
			
			((Activity)context).finish();
		}
		
	}

}

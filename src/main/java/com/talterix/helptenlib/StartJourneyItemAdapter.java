package com.talterix.helptenlib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists saved addresses. Tapping one writes it into StartJourneyActivity.enteredAddressEditText and
 * closes this screen.
 */
public class StartJourneyItemAdapter extends ArrayAdapter implements View.OnClickListener {
	
	private List<JourneyInfo> items; 
	Context context;

	public StartJourneyItemAdapter(Context context, int tvResId,
			List items) {
		super(context, tvResId, items);
		this.items = items;
		this.context = context;
	}
	
	public JourneyInfo itemAt(int position) {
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
		
		JourneyInfo journeyInfo = itemAt(position);
		View view = convertView;
		
		if(view==null) {
			      
		    LayoutInflater inflater = (LayoutInflater)
		             getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		    view = inflater.inflate(LayoutIds.simple_list_item_black, parent, false);
		}
		
		TextView list_content = (TextView) view.findViewById(ViewIds.list_content);
		list_content.setText(journeyInfo.endAddress);  
		// Read back in onClick as an Integer to find the item.
		list_content.setTag(position);
		
		list_content.setOnClickListener(this);
		
		
		
		
		
		return view;
	}
	
	

	@Override
	public void onClick(View v) {
		
		
			
		
			//LABEL IS CLICKED 
			//show the selected item on the start journey screen
			Integer index = (Integer) v.getTag();
			
			JourneyInfo journey = items.get(index);
			
			// Writes to a static view, so StartJourneyActivity must have set enteredAddressEditText before
			// this runs.
			StartJourneyActivity.enteredAddressEditText.setText(journey.endAddress);		
		
		    ((Activity) context).finish();	
		
		
	}

}

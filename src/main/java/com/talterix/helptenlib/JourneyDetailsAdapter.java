package com.talterix.helptenlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Journey detail rows as key/value pairs. The edit marker shows only on rows that
 * JourneyDetailsItemClickListener opens an editor for.
 */
public class JourneyDetailsAdapter extends ArrayAdapter {

	private List<KeyValuePair> entries;

	public JourneyDetailsAdapter(final Context context, final int viewResourceId,
			final List entries) {
		super(context, viewResourceId, entries);
		this.entries = entries;
	}

	public KeyValuePair getEntry(final int position) {
		return entries.get(position);
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(final int position) {
		return getEntry(position);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		
		// With no services loaded, the selected service cannot be looked up, so no row view is
		// built.
		if (AppState.services == null || AppState.services.size() == 0) {
			return null;
		}

		// Assign the view we are converting to a local variable
		final View v = convertView;
		final KeyValuePair entry = getEntry(position);

		// First check to see if the view is null. if so, we have to inflate it.
		if (v == null) {
			final LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing false for attach because the ListView adds the row itself.
			convertView = inflater.inflate(LayoutIds.list_item_2_rows_edit, parent,
					false);
		}

		((TextView) convertView.findViewById(ViewIds.mainTextView)).setText(entry.key);
		((TextView) convertView.findViewById(ViewIds.subTextView)).setText(entry.value);

		// Visibility is set on every call, because a recycled view keeps the marker state of its
		// previous row.
		final TextView editTextView = (TextView) convertView.findViewById(ViewIds.editTextView);
		
		// only some of the detail rows can be edited; which ones depends on the service type
		if (AppState.services.get(AppState.selectedIndex).professional) {
			// Professional services hide the marker at 0, 2 and 8, non-professional ones only at 0
			// and 2. Keep this in step with the click listener's switch.
			if (position != 0 && position != 2 && position != 8) {
				editTextView.setVisibility(TextView.VISIBLE);
			} else {
				editTextView.setVisibility(TextView.GONE);
			}			
		} else {
			// Non prof service
			if (position != 0 && position != 2) {
				editTextView.setVisibility(TextView.VISIBLE);
			} else {
				editTextView.setVisibility(TextView.GONE);
			}			
		}

		return convertView;
	}
}

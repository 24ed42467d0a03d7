/*
 * Shows Journey objects as two-line rows. The top line gives the start and end times, and the line
 * below gives the start and end addresses. A recycled row view is reused when the list passes one;
 * otherwise a row is inflated from list_item_2_rows_simple.
 */
package com.talterix.helptenlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class JourneyListAdapter extends ArrayAdapter {

	private Context context;
	private List<Journey> journeys;

	public JourneyListAdapter(final Context context, final int viewResourceId,
			final List journeys) {
		super(context, viewResourceId, journeys);
		this.context = context;
		this.journeys = journeys;
	}

	/**
	 * Throws if position is outside journeys, as List.get does.
	 */
	public Journey getJourney(final int position) {
		return journeys.get(position);
	}

	@Override
	public int getCount() {
		return journeys.size();
	}

	@Override
	public Object getItem(final int position) {
		return getJourney(position);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final Journey journey = getJourney(position);

		// First check to see if the view is null. if so, we have to inflate it.
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(LayoutIds.list_item_2_rows_simple, parent, false);
		}

		// show only the time part of the start and end date-times
		((TextView) convertView.findViewById(ViewIds.main_text)).setText(journey.startDateTime.substring(11) + " - " + journey.endDateTime.substring(11));

		final TextView subText = (TextView) convertView.findViewById(ViewIds.sub_text);

		String startAddress = "";

		// A null or empty address, or the literal text "null", counts as missing and shows the
		// unknown-address label. For example, a start address stored as "null" shows that label
		// rather than the word null.
		if (journey.startAddress == null || journey.startAddress.length() <= 0 || journey.startAddress.equals("null")) {
			startAddress = context.getString(StringIds.unknown_address_);
		} else {
			startAddress = journey.startAddress;
		}

		String endAddress = "";

		// The end address gets the same three checks as the start address.
		if (journey.endAddress == null || journey.endAddress.length() <= 0 || journey.endAddress.equals("null")) {
			endAddress = context.getString(StringIds.unknown_address_);
		} else {
			endAddress = journey.endAddress;
		}

		// The two addresses are joined with " - ", in the same style as the time line.
		subText.setText(startAddress + " - " + endAddress);

		return convertView;
	}
}

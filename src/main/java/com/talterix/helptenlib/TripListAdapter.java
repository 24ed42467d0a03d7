/*
 * Shows each Trip in a two-line list row: the first line holds the start and end clock times, and
 * the second holds the start and end addresses. The list given to the constructor is kept as trips
 * and backs getCount, getItem and getView, so changes to that list show up on the next redraw.
 * getView reuses a recycled row when one is passed in and inflates a new one otherwise.
 */
package com.talterix.helptenlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

public class TripListAdapter extends ArrayAdapter {

	private Context context;
    private List<Trip> trips;
	
    @SuppressWarnings("unchecked")
	public TripListAdapter(Context context, int resource, List objects) {
		super(context, resource, objects);
		this.context = context;
        this.trips = objects;
	}

    public Trip getTrip(int position)
    {
        return trips.get(position);
    }

    @Override
    public int getCount() {
        return trips.size();
    }
    @Override
    public Object getItem(int position) {
        return getTrip(position);
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        Trip trip = getTrip(position);

        if(rowView == null)
        {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = vi.inflate(LayoutIds.list_item_2_rows_simple, parent, false);
        }

        // Formats in the device's default time zone and shows only the time of day, so trips on
        // different dates can show the same text.
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");

        // times are stored in seconds
        String startTimeString = timeFormatter.format(trip.startTime * 1000L);
        String endTimeString = timeFormatter.format(trip.endTime * 1000L);
        TextView tt = (TextView) rowView.findViewById(ViewIds.main_text);
        tt.setText(startTimeString + " - " + endTimeString);

        tt = (TextView) rowView.findViewById(ViewIds.sub_text);

        // A null address, an empty address or the literal text "null" shows the unknown-address
        // string instead.
        String startAddress = trip.startAddress != null && trip.startAddress.length() > 0
                && !trip.startAddress.equals("null")
                ? trip.startAddress : context.getString(StringIds.unknown_address_);

        String endAddress = trip.endAddress != null && trip.endAddress.length() > 0
                && !trip.endAddress.equals("null")
                ? trip.endAddress : context.getString(StringIds.unknown_address_);

        tt.setText(startAddress + " - " + endAddress);

        return rowView;
    }
}

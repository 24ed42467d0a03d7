/*
 * Shows key/value pairs as two-line rows, with the key on the main line and the value below it. A
 * recycled row view is reused when the list passes one; otherwise a row is inflated from
 * list_item_2_rows_simple.
 */
package com.talterix.helptenlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class TwoLineRowAdapter extends ArrayAdapter {

	private List<KeyValuePair> entries;

	/**
	 * The same list goes to ArrayAdapter and is also kept here, so getCount and getItem read it
	 * directly.
	 */
	public TwoLineRowAdapter(final Context context, final int viewResourceId, final List entries) {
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Throws if position is outside entries, as List.get does.
		final KeyValuePair entry = getEntry(position);

		// First check to see if the view is null. if so, we have to inflate it.
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// parent provides the layout parameters, while false leaves attaching the row to the
			// list itself.
			convertView = inflater.inflate(LayoutIds.list_item_2_rows_simple, parent, false);
		}

		((TextView) convertView.findViewById(ViewIds.main_text)).setText(entry.key);
		((TextView) convertView.findViewById(ViewIds.sub_text)).setText(entry.value);

		return convertView;
	}
}

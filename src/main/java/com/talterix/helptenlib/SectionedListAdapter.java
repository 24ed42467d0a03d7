package com.talterix.helptenlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list that mixes section header rows with rows holding an icon and two lines of
 * text. Each row's isSection flag picks its layout.
 */
public class SectionedListAdapter extends ArrayAdapter {

	private List<ListRow> items = new ArrayList<ListRow>();
	private TextView titleView, subtitleView;
	private ImageView iconView;

	public SectionedListAdapter(Context context, int resourceId, List<ListRow> items) {

		super(context, resourceId, items);
		// The superclass and this field share one list, so changes to it show in getCount and
		// getItem.
		this.items = items;
	}

	public ListRow getItemAt(int position) {

		return this.items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount() {

		return this.items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {

		return this.getItemAt(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ListRow row = this.getItemAt(position);

		if (row != null) {
			// A fresh view is inflated for every row, so a recycled view of the other row type
			// never reaches the binding code below.
			LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (!row.isSection) {
				// if it ain't a section, it's just an icon & 2 lines of text
				v = vi.inflate(R.layout.icon_list_item, parent, false);
			} else {
				// if it's a section it's a single line of text
				// style 1 is the narrow layout, anything else the wide one
				if (row.style == 1) {
					v = vi.inflate(R.layout.list_view_section_item_narrow, parent, false);
				} else {
					v = vi.inflate(R.layout.list_view_section_item, parent, false);
				}
				// toggleable behaviour should only be added to row items, not section items
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);
			}
		}

		if (!row.isSection) {
			// bind view elements to model data
			this.iconView = (ImageView) v.findViewById(R.id.icon);
			this.titleView = (TextView) v.findViewById(R.id.main_text);
			this.subtitleView = (TextView) v.findViewById(R.id.sub_text);
			this.titleView.setText(row.title);
			this.subtitleView.setText(row.subtitle);
			// Because the view is freshly inflated, rows that are not highlighted keep the
			// layout's default colour and need no reset.
			if (row.highlighted) {
				// highlight text that needs attention
				this.subtitleView.setTextColor(0x64625D5D);
			}
			this.iconView.setImageResource(row.iconResId);
		} else {
			// no icon in section row items
			this.titleView = (TextView) v.findViewById(R.id.list_view_section_text);
			this.titleView.setText(row.title);
		}
		return v;
	}
}

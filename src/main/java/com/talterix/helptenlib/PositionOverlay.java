package com.talterix.helptenlib;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Used to display map overlay items.
 *
 */
public class PositionOverlay extends ItemizedOverlay<OverlayItem> {

	/**
	 * Array of map overlay items.
	 */
	private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
	
	/**
	 * Constructor to create an empty overlay.
	 */
	public PositionOverlay(Drawable marker) {
		// The marker's bottom centre sits on the item's map point.
		super(boundCenterBottom(marker));
	}
	
	/**
	 * Add an overlay item to the overlay.
	 */
	public void addItem(OverlayItem overlay) {
		
		items.add(overlay);
		// populate() must follow every change so the overlay rereads size() and createItem().
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		
		// i ranges from 0 to size() - 1.
		return items.get(i);
	}

	@Override
	public int size() {
		
		return items.size();
	}
}

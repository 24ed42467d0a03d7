// Stand-in for the Google Maps add-on's ItemizedOverlay (com.google.android.maps), not the real
// library: a list of items that a subclass supplies through size() and createItem(), read in by
// populate(), each drawn with the overlay's marker at its map point.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the marker's bounds so that the middle of its bottom edge is the item's point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	/** Rereads the items from size() and createItem(); a subclass calls it after each change. */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		Point pixel = new Point();
		for (Item item : items) {
			mapView.toPixels(item.getPoint(), pixel);
			canvas.save();
			canvas.translate(pixel.x, pixel.y);
			// Every item gets the default marker; the real overlay uses an item's own marker when
			// it has one.
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}
}

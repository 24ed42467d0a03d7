/*
 * Plain holder with public fields and no logic; it is filled once through a constructor.
 */
package com.talterix.helptenlib;

/**
 * One row of a SectionedListAdapter: a section header (style 1 is the narrow one) or an item with
 * an icon, a title and a subtitle.
 */
public class ListRow {

	public boolean isSection;
	public int style;
	public String title;
	public String subtitle;
	public boolean highlighted;
	/**
	 * A drawable resource id, such as DrawableIds.car.
	 */
	public int iconResId;

	public ListRow(boolean isSection, int style, String title, String subtitle, boolean highlighted, int iconResId) {
		this.isSection = isSection;
		this.style = style;
		this.title = title;
		this.subtitle = subtitle;
		this.highlighted = highlighted;
		this.iconResId = iconResId;
	}

	/**
	 * Sets style to 0, so a section built this way never gets the narrow style-1 header.
	 */
	public ListRow(boolean isSection, String title, String subtitle, boolean highlighted, int iconResId) {
		this(isSection, 0, title, subtitle, highlighted, iconResId);
	}
}

/*
 * Inflates a message row layout into this LinearLayout and keeps its two text views for the
 * setters to fill. The protected constructor lets a subclass pass a different layout, which must
 * hold the same text_one and text_two ids.
 */
package com.talterix.helptenlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One message on the messaging screen, on the left (layout message_component_left): its date in
 * text_one and its text in text_two.
 */
public class MessageLeftView extends LinearLayout {

	private final TextView textOne;
	private final TextView textTwo;

	public MessageLeftView(Context context) {
		this(context, LayoutIds.message_component_left);
	}

	/** For a message shown from another layout with the same two text views. */
	protected MessageLeftView(Context context, int layoutId) {
		super(context);
		// Passing true attaches the inflated views to this layout, and the lookups below must come
		// after it, or findViewById finds nothing and returns null.
		LayoutInflater.from(context).inflate(layoutId, this, true);
		textOne = (TextView) findViewById(ViewIds.text_one);
		textTwo = (TextView) findViewById(ViewIds.text_two);
	}

	public void setTextOne(String text) {
		textOne.setText(text);
	}

	public void setTextTwo(String text) {
		textTwo.setText(text);
	}
}

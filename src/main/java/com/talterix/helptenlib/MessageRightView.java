/*
 * Reuses MessageLeftView's inflation and setters unchanged and differs only in the layout it hands
 * to the protected constructor.
 */
package com.talterix.helptenlib;

import android.content.Context;

/**
 * One message on the messaging screen, on the right (layout message_component_right): its date in
 * text_one and its text in text_two.
 */
public class MessageRightView extends MessageLeftView {

	public MessageRightView(Context context) {
		super(context, LayoutIds.message_component_right);
	}
}

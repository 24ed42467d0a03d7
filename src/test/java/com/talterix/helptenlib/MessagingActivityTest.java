/*
 * Checks the messaging screens against MessageDatabase. The list screen shows stored messages by
 * time with the server's on the left and the user's own on the right. The quick-answer and
 * free-text screens write own messages, and the received-message screen records its answers.
 * stored() flattens every record into "sender:text|" pieces, so a whole sequence of writes is
 * compared as one string. Each test builds fresh activities and clicks real views, so what is
 * asserted is what a tap would store.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingActivityTest {

	/**
	 * The expected strings assume that getAllMessages returns records in the order they were
	 * written.
	 */
	private static String stored() {
		MessageDatabase db = new MessageDatabase(RuntimeEnvironment.getApplication());
		StringBuilder s = new StringBuilder();
		for (MessageRecord r : db.getAllMessages())
			s.append(r.sender).append(":").append(r.messageText).append("|");
		db.close();
		return s.toString();
	}

	/**
	 * Needs a started activity; if nothing was started, the null intent ends this in a
	 * NullPointerException.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void listsStoredMessagesOldestFirstServerLeftOwnRight() {
		MessageDatabase db = new MessageDatabase(RuntimeEnvironment.getApplication());
		// Added newest first, so the test shows that the screen sorts by time rather than keeping
		// insertion order: 1000000000000 ms must come before 2000000000000 ms.
		db.addMessage(new MessageRecord(2000000000000L, MessageRecord.SENDER_OWN, "On my way"));
		db.addMessage(new MessageRecord(1000000000000L, MessageRecord.SENDER_SERVER, "Where are you?"));
		db.close();

		MessagingActivity a = Robolectric.buildActivity(MessagingActivity.class).setup().get();
		LinearLayout list = (LinearLayout) a.findViewById(ViewIds.subLayout);
		assertEquals(MessageLeftView.class, list.getChildAt(0).getClass());
		assertEquals(MessageRightView.class, list.getChildAt(1).getClass());
		// The date is formatted with the activity's own dateFormat, so the check does not depend
		// on locale or time zone.
		assertEquals(a.dateFormat.format(new Date(1000000000000L)), text(list.getChildAt(0), ViewIds.text_one));
		assertEquals("Where are you?", text(list.getChildAt(0), ViewIds.text_two));
		assertEquals("On my way", text(list.getChildAt(1), ViewIds.text_two));

		a.findViewById(ViewIds.sendNewMessageButton).performClick();
		assertEquals(MessageNewActivity.class.getName(), started(a));
	}

	@Test
	public void quickButtonsAndTheWriteScreenRecordOwnMessages() {
		String expected = "";
		for (int id : new int[] { ViewIds.iAmAvailableButton, ViewIds.iAmNotAvailableButton,
				ViewIds.arrivingAtCustomerButton, ViewIds.droppingPackageButton, ViewIds.newProjectButton,
				ViewIds.newStopButton, ViewIds.workStartedButton, ViewIds.workEndedButton, ViewIds.coffeeBreakButton,
				ViewIds.lunchBreakButton }) {
			// A click finishes the screen, so each button gets a fresh MessageNewActivity.
			Activity a = Robolectric.buildActivity(MessageNewActivity.class).setup().get();
			a.findViewById(id).performClick();
			assertTrue(a.isFinishing());
			// The expected text is read from the button itself, so each stored message must be the
			// button's label.
			expected += "Own:" + text(a.getWindow().getDecorView(), id) + "|";
		}
		assertEquals(expected, stored());

		Activity a = Robolectric.buildActivity(MessageNewActivity.class).setup().get();
		a.findViewById(ViewIds.writeTextButton).performClick();
		Intent write = shadowOf(a).getNextStartedActivity();
		a = Robolectric.buildActivity(MessageWriteActivity.class, write).setup().get();
		// Cancel finishes without storing anything; the final comparison allows only one new
		// message after the quick buttons.
		a.findViewById(ViewIds.msgCancelButton).performClick();
		assertTrue(a.isFinishing());
		// Built again from the same intent because the cancelled screen is finishing.
		a = Robolectric.buildActivity(MessageWriteActivity.class, write).setup().get();
		((EditText) a.findViewById(ViewIds.msgEditText)).setText("Stuck in traffic");
		a.findViewById(ViewIds.msgSendButton).performClick();
		assertTrue(a.isFinishing());
		assertEquals(expected + "Own:Stuck in traffic|", stored());
	}

	@Test
	public void receivedMessageAnswersAreRecordedAndOtherOpensNewMessage() {
		// The received text travels in the MSG_TEXT extra; the same intent is reused for each
		// button.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageReceivedActivity.class)
				.putExtra("MSG_TEXT", "Can you take an extra stop?");
		String expected = "";
		for (int id : new int[] { ViewIds.okButton, ViewIds.yesButton, ViewIds.noButton, ViewIds.otherButton }) {
			Activity a = Robolectric.buildActivity(MessageReceivedActivity.class, intent).setup().get();
			View screen = a.getWindow().getDecorView();
			assertEquals("Can you take an extra stop?", text(screen, ViewIds.receivedMsgTextView));
			a.findViewById(id).performClick();
			// Other does not answer. It opens the new-message screen and keeps this one open, so
			// nothing is stored for it.
			if (id == ViewIds.otherButton) {
				assertEquals(MessageNewActivity.class.getName(), started(a));
				assertFalse(a.isFinishing());
			} else {
				assertTrue(a.isFinishing());
				expected += "Own:" + text(screen, id) + "|";
			}
		}
		assertEquals(expected, stored());
	}
}

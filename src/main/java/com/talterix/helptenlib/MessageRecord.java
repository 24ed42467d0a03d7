/*
 * Value holder whose package-visible fields are set only through its constructor; the two
 * constants are the sender values that mark the server's and the user's own messages.
 */
package com.talterix.helptenlib;

/**
 * One stored message: when it was written (milliseconds since the epoch), who sent it
 * ("Server" for the server's messages, "Own" for the user's own) and its text.
 */
public class MessageRecord {

	static final String SENDER_SERVER = "Server";
	static final String SENDER_OWN = "Own";

	long dateAndTime;
	String sender;
	String messageText;

	MessageRecord(long dateAndTime, String sender, String messageText) {
		this.dateAndTime = dateAndTime;
		this.sender = sender;
		this.messageText = messageText;
	}
}

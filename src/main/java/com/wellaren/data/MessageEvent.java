/*
 * Carries a message string through the event bus to subscribers such as the thread screen.
 */
package com.wellaren.data;

/**
 * An event posted on the event bus; message names what happened.
 */
public class MessageEvent {

	public final String message;

	public MessageEvent(String message) {
		this.message = message;
	}
}

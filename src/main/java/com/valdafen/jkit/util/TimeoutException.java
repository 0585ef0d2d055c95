package com.valdafen.jkit.util;

/**
 * The argument is the message, such as Queue.dequeue's "wait time expired (...)".
 */
public class TimeoutException extends Exception {

	public TimeoutException(String typeOfTimeout) {
		super(typeOfTimeout);
	}
}

package com.valdafen.jkit.util;

/**
 * The constructor drops its argument, so getMessage() returns null.
 */
public class TimeoutException extends Exception {

	public TimeoutException(String typeOfTimeout) {}
}

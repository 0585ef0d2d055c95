package com.valdafen.jkit.network.http;

/**
 * RequestHttpMessage 클래스에서 발생한 예외
 */
public class InvalidRequestException extends Exception {
	
	/**
	 * generation constructor
	 */
	public InvalidRequestException() {
		// This is a checked exception, so callers must catch or declare it.
		super();
	}

	/**
	 * generation constructor with message
	 * @param exception  예외 발생시 메시지
	 */
	public InvalidRequestException(String exception) {
		super(exception);
	}
}

/*
 * Unchecked exception holding only a message, so callers need not declare it.
 */
package com.pridelix.wspay;

public class WsParamsException extends RuntimeException {

	public WsParamsException(String detailMessage) {
		super(detailMessage);
	}
}

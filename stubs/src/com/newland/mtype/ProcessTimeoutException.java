// Stands in for the Newland ME3x SDK's timeout error (com.newland.mtype.ProcessTimeoutException).
package com.newland.mtype;

public class ProcessTimeoutException extends RuntimeException {

	public ProcessTimeoutException(String message) {
		super(message);
	}
}

/*
 * Unchecked exception for peripheral failures, so callers need not declare it; its constructors
 * mirror RuntimeException's message and cause forms.
 */
package se.torrolia.pos.peripheralservice.scanner.exceptions;

public class PeripheralException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PeripheralException(String message) {
		super(message);
	}

	public PeripheralException(Throwable cause) {
		super(cause);
	}

	public PeripheralException(String message, Throwable cause) {
		super(message, cause);
	}

}

package se.torrolia.pos.peripheralservice.scanner.events;

import jpos.events.ErrorEvent;

/**
 * Callback contract for device error events, carrying the JavaPOS ErrorEvent together with the
 * scanner's logical name.
 */
public interface ErrorHandler {

	/**
	 * Invoked when an error occurs.
	 *
	 * @param evt the error.
	 * @param logicalName the logical name of the data source.
	 */
	void errorOccurred(final ErrorEvent evt, final String logicalName);
}

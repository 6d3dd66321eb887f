package se.torrolia.pos.peripheralservice.scanner.events;

/**
 * Callback contract for scanned data, so the service layer can receive scans without depending on
 * a specific publisher.
 */
public interface DataHandler {

	/**
	 * Invoked when new data is received.
	 *
	 * @param data the scanned data.
	 * @param logicalName the logical name of the data source.
	 */
	void dataOccurred(final String data, final String logicalName);
}

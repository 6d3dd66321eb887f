/*
 * Contract for request handlers: getAction names the action handled, and processMessage turns a
 * request into a reply.
 */
package se.torrolia.pos.peripheralservice.scanner.handlers;

import se.torrolia.pos.peripheral.scanner.RequestMessage;
import se.torrolia.pos.peripheral.scanner.ResponseMessage;

public interface ScannerMessageHandler {

	ResponseMessage processMessage(RequestMessage reqMessage);

	String getAction();
}

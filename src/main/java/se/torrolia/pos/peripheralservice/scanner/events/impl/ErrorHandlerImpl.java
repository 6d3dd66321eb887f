/*
 * Logs every field of a JavaPOS ErrorEvent and publishes an ERROR ResponseMessage under the
 * scanner's logical name through ScannerDataPublisherService. Unlike the data messages, this reply
 * sets no scanner id; the publish key alone ties it to the scanner.
 */
package se.torrolia.pos.peripheralservice.scanner.events.impl;

import jpos.events.ErrorEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import se.torrolia.pos.peripheral.scanner.MessageStatus;
import se.torrolia.pos.peripheral.scanner.ResponseMessage;
import se.torrolia.pos.peripheral.scanner.Status;
import se.torrolia.pos.peripheralservice.grpc.ScannerDataPublisherService;
import se.torrolia.pos.peripheralservice.scanner.events.ErrorHandler;

/**
 * Error handler implementation for the scanner.
 */
@Component
public class ErrorHandlerImpl implements ErrorHandler {

	private static final Logger log = LoggerFactory.getLogger(ErrorHandlerImpl.class);

	@Autowired
	private ScannerDataPublisherService dataPublisherService;

	/**
	 * evt must not be null, because its getters are read for the log before anything is published.
	 */
	@Override
	public void errorOccurred(ErrorEvent evt, String logicalName) {
		// The full event is logged here because only the extended error code and the event
		// source's text reach the published message.
		log.error(
				"ErrorEvent on {}: [errorCode:{}, errorCodeExtended:{}, errorLocus:{}, response:{}, sequenceNumber:{}]",
				logicalName, evt.getErrorCode(), evt.getErrorCodeExtended(), evt.getErrorLocus(), evt.getErrorResponse(),
				evt.getSequenceNumber());

		// FIXME should we handle this as status/error message for the client?
		dataPublisherService.publish(logicalName, ResponseMessage.newBuilder()
				.setMessageStatus(MessageStatus.newBuilder().setStatus(Status.ERROR).setCode("Error code: " + evt.getErrorCodeExtended()).setMessage(evt.getSource().toString()))
				.build());

	}

}

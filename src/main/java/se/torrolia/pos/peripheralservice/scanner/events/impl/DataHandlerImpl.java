/*
 * Turns each scan reported by a scanner into an OK ResponseMessage that carries the scanned text
 * and uses the scanner's logical name as its id. It hands that message to
 * ScannerDataPublisherService under the same logical name, so the publish key and the id the
 * client sees always match.
 */
package se.torrolia.pos.peripheralservice.scanner.events.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import se.torrolia.pos.peripheral.scanner.MessageStatus;
import se.torrolia.pos.peripheral.scanner.ResponseMessage;
import se.torrolia.pos.peripheral.scanner.Status;
import se.torrolia.pos.peripheralservice.grpc.GrpcUtils;
import se.torrolia.pos.peripheralservice.grpc.ScannerDataPublisherService;
import se.torrolia.pos.peripheralservice.scanner.events.DataHandler;

/**
 * Data handler implementation for the scanner.
 */

@Component
public class DataHandlerImpl implements DataHandler {

	private static final Logger log = LoggerFactory.getLogger(DataHandlerImpl.class);

	@Autowired
	private ScannerDataPublisherService dataPublisherService;

	@Override
	public void dataOccurred(String data, String logicalName) {
		if (log.isDebugEnabled()) {
			log.debug("Data occurred: {}", data);
		}

		// Null data is logged as an error and dropped, so nothing is published for it.
		if (data == null) {
			log.error("Invalid scanner data for scanner: {}", logicalName);
			return;
		}

		dataPublisherService.publish(logicalName, ResponseMessage.newBuilder()
				.setMessageStatus(MessageStatus.newBuilder().setStatus(Status.OK).build())
				.setScannerId(logicalName)
				.setScanData(GrpcUtils.setString(data)).build());
	}

}

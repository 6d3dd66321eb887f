/*
 * Answers HEALTH_CHECK requests with the scanner's health text from scannerService, placed in the
 * healthStatus field of an OK reply.
 */
package se.torrolia.pos.peripheralservice.scanner.handlers;

import org.springframework.stereotype.Component;

import se.torrolia.pos.peripheral.scanner.MessageStatus;
import se.torrolia.pos.peripheral.scanner.RequestMessage;
import se.torrolia.pos.peripheral.scanner.ResponseMessage;
import se.torrolia.pos.peripheral.scanner.Status;
import se.torrolia.pos.peripheralservice.grpc.GrpcUtils;

/**
 * Sends information about the health of the scanner.
 */

@Component("ScannerHealthHandler")
public class HealthHandler extends AbstractScannerMessageHandler {

	/**
	 * This is public here though protected in the base class. Calling it directly skips the
	 * scanner id check and the exception mapping in processMessage.
	 */
	@Override
	public ResponseMessage processScannerMessage(RequestMessage receivedMessage) {

		// By this point processMessage has already matched the id against the service's logical
		// name.
		String healthText = scannerService.getHealthText(receivedMessage.getScannerId());

		return ResponseMessage.newBuilder()
				.setScannerId(receivedMessage.getScannerId())
				.setMessageStatus(MessageStatus.newBuilder()
						.setStatus(Status.OK))
				.setHealthStatus(GrpcUtils.setString(healthText)).build();
	}

	@Override
	public String getAction() {
		return "HEALTH_CHECK";
	}

}

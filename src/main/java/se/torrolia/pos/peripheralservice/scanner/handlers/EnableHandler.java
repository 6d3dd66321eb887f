/*
 * Handles ENABLE requests by asking scannerService to enable the named scanner and replying OK.
 * Failures thrown by the service become ERROR replies in AbstractScannerMessageHandler.
 */
package se.torrolia.pos.peripheralservice.scanner.handlers;

import org.springframework.stereotype.Component;

import se.torrolia.pos.peripheral.scanner.MessageStatus;
import se.torrolia.pos.peripheral.scanner.RequestMessage;
import se.torrolia.pos.peripheral.scanner.ResponseMessage;
import se.torrolia.pos.peripheral.scanner.Status;

@Component("EnableScannerHandler")
public class EnableHandler extends AbstractScannerMessageHandler {

	@Override
	public String getAction() {
		return "ENABLE";
	}

	@Override
	protected ResponseMessage processScannerMessage(RequestMessage reqMessage) {
		// Unlike DisableHandler, this touches no scanning stream.
		scannerService.enable(reqMessage.getScannerId(), true);

		return ResponseMessage.newBuilder()
				.setScannerId(reqMessage.getScannerId())
				.setMessageStatus(MessageStatus.newBuilder()
						.setStatus(Status.OK)).build();
	}

}

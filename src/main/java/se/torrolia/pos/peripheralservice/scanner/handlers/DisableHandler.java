/*
 * Handles DISABLE requests. It turns the scanner off through the shared scannerService, closes the
 * scanning stream for that scanner id, and replies OK.
 */
package se.torrolia.pos.peripheralservice.scanner.handlers;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import se.torrolia.pos.peripheral.scanner.MessageStatus;
import se.torrolia.pos.peripheral.scanner.RequestMessage;
import se.torrolia.pos.peripheral.scanner.ResponseMessage;
import se.torrolia.pos.peripheral.scanner.Status;
import se.torrolia.pos.peripheralservice.grpc.ScannerDataPublisherService;

@Component("DisableScannerHandler")
public class DisableHandler extends AbstractScannerMessageHandler {

	@Autowired
	private ScannerDataPublisherService dataPublisherService;

	@Override
	public String getAction() {
		return "DISABLE";
	}

	@Override
	protected ResponseMessage processScannerMessage(RequestMessage reqMessage) {
		scannerService.enable(reqMessage.getScannerId(), false);
		// Runs only if disabling did not throw; an exception skips the stream close and becomes an
		// ERROR reply in the base class.
		dataPublisherService.closeScanningStream(reqMessage.getScannerId());

		return ResponseMessage.newBuilder()
				.setScannerId(reqMessage.getScannerId())
				.setMessageStatus(MessageStatus.newBuilder()
						.setStatus(Status.OK)).build();
	}

}

/*
 * Answers SCANNER_INFO requests by placing the ScannerInfo built by scannerService into an OK
 * reply for the requested scanner.
 */
package se.torrolia.pos.peripheralservice.scanner.handlers;

import org.springframework.stereotype.Component;

import se.torrolia.pos.peripheral.scanner.MessageStatus;
import se.torrolia.pos.peripheral.scanner.RequestMessage;
import se.torrolia.pos.peripheral.scanner.ResponseMessage;
import se.torrolia.pos.peripheral.scanner.ScannerInfo;
import se.torrolia.pos.peripheral.scanner.Status;

@Component("ScannerInfoHandler")
public class PeripheralInfoHandler extends AbstractScannerMessageHandler {

	@Override
	protected ResponseMessage processScannerMessage(RequestMessage receivedMessage) {

		// Any exception from the service is mapped to an ERROR reply by processMessage instead of
		// escaping to the caller.
		ScannerInfo scannerInfo = scannerService.getPeripheralInfo(receivedMessage.getScannerId());

		return ResponseMessage.newBuilder()
				.setScannerId(receivedMessage.getScannerId())
				.setMessageStatus(MessageStatus.newBuilder()
						.setStatus(Status.OK))
				.setScannerInfo(scannerInfo)
				.build();
	}

	@Override
	public String getAction() {
		return "SCANNER_INFO";
	}

}

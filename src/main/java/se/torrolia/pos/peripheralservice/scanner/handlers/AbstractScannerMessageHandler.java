/*
 * Template for scanner request handlers. processMessage first rejects requests whose scanner id
 * differs from the service's logical name. It then delegates to the subclass's
 * processScannerMessage and turns any exception into an ERROR reply. Subclasses only build the
 * success reply, using the scannerService injected here.
 */
package se.torrolia.pos.peripheralservice.scanner.handlers;

import java.util.NoSuchElementException;

import jpos.JposConst;
import jpos.JposException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import se.torrolia.pos.peripheral.scanner.MessageStatus;
import se.torrolia.pos.peripheral.scanner.RequestMessage;
import se.torrolia.pos.peripheral.scanner.ResponseMessage;
import se.torrolia.pos.peripheral.scanner.Status;
import se.torrolia.pos.peripheralservice.grpc.GrpcUtils;
import se.torrolia.pos.peripheralservice.scanner.ScannerService;

public abstract class AbstractScannerMessageHandler implements ScannerMessageHandler {
	private static final Logger log = LoggerFactory.getLogger(AbstractScannerMessageHandler.class);

	@Autowired
	protected ScannerService scannerService;

	@Override
	public final ResponseMessage processMessage(RequestMessage reqMessage) {
		log.info("Processing {} message.", getAction());

		// verify the scanner id
		final String scannerId = reqMessage.getScannerId();
		// The match is exact and case-sensitive. Any other id, including an empty one, gets
		// BAD_ARGUMENT without the scanner being touched.
		if (!scannerService.getLogicalName().equals(scannerId)) {
			return ResponseMessage.newBuilder()
					.setScannerId(reqMessage.getScannerId())
					.setMessageStatus(MessageStatus.newBuilder()
							.setStatus(Status.ERROR)
							.setCode("BAD_ARGUMENT")
							.setMessage("No scanner identified with name: " + scannerId)).build();
		}

		try {
			return processScannerMessage(reqMessage);
		} catch (Exception e) {
			log.error("Error when processing message.", e);

			String errorCode = "UNKNOWN_ERROR";

			// Only the direct cause is inspected. A JposException wrapped one level deep yields
			// its numeric code, while deeper nesting or an unwrapped exception falls back to
			// UNKNOWN_ERROR.
			if (e.getCause() instanceof JposException) {
				JposException je = (JposException) e.getCause();
				// With JPOS_E_EXTENDED the specific code is in the extended field
				int code = (je.getErrorCode() == JposConst.JPOS_E_EXTENDED ? je.getErrorCodeExtended() : je.getErrorCode());
				// Example: a cause with code JPOS_E_EXTENDED and extended code 201 gives "201";
				// any other code is used as it is.
				errorCode = String.valueOf(code);
			} else if (e.getCause() instanceof NoSuchElementException) {
				errorCode = "BAD_ARGUMENT";
			}

			return ResponseMessage.newBuilder().setScannerId(reqMessage.getScannerId())
					.setMessageStatus(MessageStatus.newBuilder()
							.setStatus(Status.ERROR)
							.setCode(errorCode)
							.setMessage(GrpcUtils.setString(e.getMessage())))
					.build();
		}
	}

	protected abstract ResponseMessage processScannerMessage(RequestMessage reqMessage);

}

/*
 * Checks how the handler base class turns an exception from processScannerMessage into an ERROR
 * response code. An anonymous handler always throws the given exception, and a mocked
 * ScannerService reports the logical name Scanner, which matches the request's scanner ID.
 */
package se.torrolia.pos.peripheralservice.scanner.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.NoSuchElementException;

import jpos.JposConst;
import jpos.JposException;

import org.junit.jupiter.api.Test;

import se.torrolia.pos.peripheral.scanner.MessageStatus;
import se.torrolia.pos.peripheral.scanner.RequestMessage;
import se.torrolia.pos.peripheral.scanner.ResponseMessage;
import se.torrolia.pos.peripheral.scanner.Status;
import se.torrolia.pos.peripheralservice.scanner.ScannerService;
import se.torrolia.pos.peripheralservice.scanner.exceptions.PeripheralException;

class AbstractScannerMessageHandlerTest {

    @Test
    void errorCodeComesFromTheCauseOfTheFailure() {
        // The cases: an extended JposException gives its extended code, 201. Any other
        // JposException gives its own error code even when an extended code is set.
        // NoSuchElementException gives BAD_ARGUMENT, and any other cause gives UNKNOWN_ERROR.
        assertEquals("201", errorCodeFor(new PeripheralException(new JposException(JposConst.JPOS_E_EXTENDED, 201, "extended"))));
        assertEquals(String.valueOf(JposConst.JPOS_E_NOHARDWARE), errorCodeFor(new PeripheralException(new JposException(JposConst.JPOS_E_NOHARDWARE, 201, "no hardware"))));
        assertEquals("BAD_ARGUMENT", errorCodeFor(new PeripheralException(new NoSuchElementException("no such element"))));
        assertEquals("UNKNOWN_ERROR", errorCodeFor(new PeripheralException(new IllegalStateException("other"))));
        // an exception without a message still becomes an ERROR response
        assertEquals("UNKNOWN_ERROR", errorCodeFor(new NullPointerException()));
    }

    private static String errorCodeFor(RuntimeException failure) {
        AbstractScannerMessageHandler handler = new AbstractScannerMessageHandler() {
            @Override
            protected ResponseMessage processScannerMessage(RequestMessage reqMessage) {
                throw failure;
            }

            @Override
            public String getAction() {
                return "TEST";
            }
        };
        // The test sets the scannerService field directly, with no Spring involved.
        handler.scannerService = mock(ScannerService.class);
        when(handler.scannerService.getLogicalName()).thenReturn("Scanner");

        MessageStatus status = handler.processMessage(RequestMessage.newBuilder().setScannerId("Scanner").build())
                .getMessageStatus();
        assertEquals(Status.ERROR, status.getStatus());
        return status.getCode();
    }
}

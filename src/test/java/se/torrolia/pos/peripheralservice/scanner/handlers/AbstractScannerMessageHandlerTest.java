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
        assertEquals("201", errorCodeFor(new JposException(JposConst.JPOS_E_EXTENDED, 201, "extended")));
        assertEquals(String.valueOf(JposConst.JPOS_E_NOHARDWARE), errorCodeFor(new JposException(JposConst.JPOS_E_NOHARDWARE, 201, "no hardware")));
        assertEquals("BAD_ARGUMENT", errorCodeFor(new NoSuchElementException("no such element")));
        assertEquals("UNKNOWN_ERROR", errorCodeFor(new IllegalStateException("other")));
    }

    private static String errorCodeFor(Exception cause) {
        AbstractScannerMessageHandler handler = new AbstractScannerMessageHandler() {
            @Override
            protected ResponseMessage processScannerMessage(RequestMessage reqMessage) {
                throw new PeripheralException(cause);
            }

            @Override
            public String getAction() {
                return "TEST";
            }
        };
        handler.scannerService = mock(ScannerService.class);
        when(handler.scannerService.getLogicalName()).thenReturn("Scanner");

        MessageStatus status = handler.processMessage(RequestMessage.newBuilder().setScannerId("Scanner").build())
                .getMessageStatus();
        assertEquals(Status.ERROR, status.getStatus());
        return status.getCode();
    }
}

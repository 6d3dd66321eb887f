package se.torrolia.pos.peripheralservice.scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import jpos.JposConst;
import jpos.JposException;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

import se.torrolia.pos.peripheral.scanner.MessageStatus;
import se.torrolia.pos.peripheral.scanner.RequestMessage;
import se.torrolia.pos.peripheral.scanner.Status;
import se.torrolia.pos.peripheralservice.scanner.handlers.EnableHandler;
import se.torrolia.pos.peripheralservice.scanner.jpos.JposScanner;
import se.torrolia.pos.peripheralservice.scanner.listeners.ScannerErrorListener;
import se.torrolia.pos.peripheralservice.scanner.listeners.ScannerListener;

class DefaultScannerServiceTest {

    @Test
    void failedOpenClosesTheDeviceAndAnswersTheJposCode() throws Exception {
        JposScanner scanner = mock(JposScanner.class);
        doThrow(new JposException(JposConst.JPOS_E_NOSERVICE, "no service")).when(scanner).open();
        DefaultScannerService scannerService = new DefaultScannerService();
        ReflectionTestUtils.setField(scannerService, "scanner", scanner);
        ReflectionTestUtils.setField(scannerService, "scannerLogicalName", "Scanner");
        scannerService.init();
        EnableHandler enableHandler = new EnableHandler();
        ReflectionTestUtils.setField(enableHandler, "scannerService", scannerService);

        MessageStatus status = enableHandler.processMessage(RequestMessage.newBuilder().setScannerId("Scanner").build())
                .getMessageStatus();

        assertEquals(Status.ERROR, status.getStatus());
        assertEquals(String.valueOf(JposConst.JPOS_E_NOSERVICE), status.getCode());
        verify(scanner).removeDataListener((ScannerListener) ReflectionTestUtils.getField(scannerService, "scannerListener"));
        verify(scanner).removeErrorListener((ScannerErrorListener) ReflectionTestUtils.getField(scannerService, "scannerErrorListener"));
        verify(scanner).close();
    }
}

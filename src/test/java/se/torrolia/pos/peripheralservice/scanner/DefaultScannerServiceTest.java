/*
 * Unit tests of the service over a mocked JposScanner, driven through a real EnableHandler, for
 * two ways enabling can fail. A failed open must answer ERROR with the JavaPOS code and undo the
 * setup, with both listeners removed and the device closed. A failure on the already-open device
 * must also answer ERROR with its code.
 */
package se.torrolia.pos.peripheralservice.scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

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
        // Only the no-argument open() throws; the mock's other methods return defaults such as
        // false.
        doThrow(new JposException(JposConst.JPOS_E_NOSERVICE, "no service")).when(scanner).open();
        DefaultScannerService scannerService = serviceOf(scanner);

        MessageStatus status = enable(scannerService);

        assertEquals(Status.ERROR, status.getStatus());
        assertEquals(String.valueOf(JposConst.JPOS_E_NOSERVICE), status.getCode());
        // The listener objects removed must be the ones the service created in init, read back by
        // field name.
        verify(scanner).removeDataListener((ScannerListener) ReflectionTestUtils.getField(scannerService, "scannerListener"));
        verify(scanner).removeErrorListener((ScannerErrorListener) ReflectionTestUtils.getField(scannerService, "scannerErrorListener"));
        verify(scanner).close();
    }

    @Test
    void failedEnableOfTheOpenDeviceAnswersTheJposCode() throws Exception {
        JposScanner scanner = mock(JposScanner.class);
        // Reports the device as already open, and setDataEventEnabled(true) throws, so the failure
        // comes from enabling data events.
        when(scanner.isOpen()).thenReturn(true);
        doThrow(new JposException(JposConst.JPOS_E_FAILURE, "failure")).when(scanner).setDataEventEnabled(true);

        MessageStatus status = enable(serviceOf(scanner));

        assertEquals(Status.ERROR, status.getStatus());
        assertEquals(String.valueOf(JposConst.JPOS_E_FAILURE), status.getCode());
    }

    private static DefaultScannerService serviceOf(JposScanner scanner) {
        DefaultScannerService scannerService = new DefaultScannerService();
        ReflectionTestUtils.setField(scannerService, "scanner", scanner);
        // Fields that Spring would inject are set by hand, and then init runs as it would after
        // injection.
        ReflectionTestUtils.setField(scannerService, "scannerLogicalName", "Scanner");
        scannerService.init();
        return scannerService;
    }

    private static MessageStatus enable(DefaultScannerService scannerService) {
        EnableHandler enableHandler = new EnableHandler();
        // The handler reaches the service only through this field, set here without Spring.
        ReflectionTestUtils.setField(enableHandler, "scannerService", scannerService);
        return enableHandler.processMessage(RequestMessage.newBuilder().setScannerId("Scanner").build())
                .getMessageStatus();
    }
}

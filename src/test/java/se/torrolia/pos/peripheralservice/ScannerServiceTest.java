/*
 * Runs the whole application against the jpos.Scanner on the class path, which takes each
 * standard-input line as one scan, and exercises the gRPC API end to end. Standard input is
 * replaced by a pipe in a static initializer, before the context opens the device, so typeLine can
 * feed scans. One client and the last started stream are shared by all tests. Each startScanning
 * waits for the previous stream to complete and for the device to be enabled, so only the first
 * test depends on run order.
 */
package se.torrolia.pos.peripheralservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.torrolia.pos.peripheralservice.GrpcTestClient.SCANNER_ID;
import static se.torrolia.pos.peripheralservice.GrpcTestClient.awaitTrue;
import static se.torrolia.pos.peripheralservice.GrpcTestClient.request;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import jpos.JposConst;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

import se.torrolia.pos.peripheral.scanner.ResponseMessage;
import se.torrolia.pos.peripheral.scanner.ScannerInfo;
import se.torrolia.pos.peripheral.scanner.Status;
import se.torrolia.pos.peripheralservice.scanner.DefaultScannerService;

/**
 * The service with its default device, ScannerReal over the stand-in jpos.Scanner, whose scans are
 * lines on standard input.
 */
@SpringBootTest
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ScannerServiceTest {

    private static final int PORT = GrpcTestClient.freePort();
    /**
     * Bytes written here reach the service as if they were typed on its standard input.
     */
    private static final PipedOutputStream STANDARD_INPUT = new PipedOutputStream();

    static {
        try {
            // Must run before the Spring context starts, because the scanner's input reader wraps
            // System.in once, when it is first started.
            System.setIn(new PipedInputStream(STANDARD_INPUT));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The last stream this class started; the next startScanning waits for the service to complete
     * it.
     */
    private static GrpcTestClient.Stream currentStream;

    /**
     * Created at class load. A gRPC channel connects only on its first call, so it can exist
     * before the server is up.
     */
    private static final GrpcTestClient CLIENT = new GrpcTestClient(PORT);

    @Autowired
    private DefaultScannerService scannerService;

    @Autowired
    private ApplicationContext context;

    @DynamicPropertySource
    static void grpcPort(DynamicPropertyRegistry registry) {
        // Registered before the context starts, so the server listens on the port CLIENT already
        // targets.
        registry.add("grpc.server.port", () -> PORT);
    }

    /**
     * Runs first, before any test has started a stream. The device is still closed then, so the
     * JavaPOS closed code comes back.
     */
    @Test
    @Order(1)
    void scannerInfoOfClosedDeviceAnswersJposCode() {
        ResponseMessage response = CLIENT.blocking().scannerInfo(request(SCANNER_ID));

        assertEquals(Status.ERROR, response.getMessageStatus().getStatus());
        assertEquals(String.valueOf(JposConst.JPOS_E_CLOSED), response.getMessageStatus().getCode());
    }

    @Test
    void theScannerBeanIsTheOneDeviceTheServiceDrives() {
        // The bean named scanner and the service's scanner field must be the same object.
        assertSame(context.getBean("scanner"), ReflectionTestUtils.getField(scannerService, "scanner"));
    }

    @Test
    void startScanningStreamsLinesTypedOnStandardInput() throws Exception {
        GrpcTestClient.Stream stream = startScanning();

        // The line plus its newline is one scan for the reader thread.
        typeLine("4006381333931");

        ResponseMessage scan = stream.next();
        assertEquals(Status.OK, scan.getMessageStatus().getStatus());
        assertEquals(SCANNER_ID, scan.getScannerId());
        assertEquals("4006381333931", scan.getScanData());
        // A scan does not end the stream; it stays open for further scans.
        assertFalse(stream.isEnded());
    }

    @Test
    void scannerInfoAndHealthCheckDescribeTheOpenDevice() throws Exception {
        startScanning();

        ResponseMessage info = CLIENT.blocking().scannerInfo(request(SCANNER_ID));
        ScannerInfo scannerInfo = info.getScannerInfo();
        assertEquals(Status.OK, info.getMessageStatus().getStatus());
        assertEquals("Stand-in scanner", scannerInfo.getPhysicalDeviceName());
        // 1014000 is the version the jpos.Scanner reports for both the control and the service.
        assertEquals("1014000", scannerInfo.getDeviceControlVersion());
        assertEquals("1014000", scannerInfo.getDeviceServiceVersion());

        ResponseMessage health = CLIENT.blocking().healthCheck(request(SCANNER_ID));
        assertEquals(Status.OK, health.getMessageStatus().getStatus());
        // The health text starts with the physical device name, the logical name and the claim
        // state.
        assertTrue(health.getHealthStatus().startsWith("Stand-in scanner Scanner: claimed"), health.getHealthStatus());
    }

    @Test
    void unknownScannerIdGetsBadArgumentAndTheStreamEnds() {
        // A blocking server stream: the iterator yields the single error response and then ends.
        Iterator<ResponseMessage> responses = CLIENT.blocking().startScanning(request("no-such-scanner"));

        ResponseMessage response = responses.next();
        assertEquals(Status.ERROR, response.getMessageStatus().getStatus());
        assertEquals("BAD_ARGUMENT", response.getMessageStatus().getCode());
        assertFalse(responses.hasNext());
        // A health check with the unknown ID answers the same code, without any stream.
        assertEquals("BAD_ARGUMENT", CLIENT.blocking().healthCheck(request("no-such-scanner")).getMessageStatus().getCode());
    }

    @Test
    void secondStartScanningCompletesTheFirstStream() throws Exception {
        GrpcTestClient.Stream first = startScanning();
        GrpcTestClient.Stream second = startScanning();

        // The first stream has already ended, because startScanning waited for currentStream,
        // which was this first stream, to complete.
        assertTrue(first.isEnded());
        typeLine("second");
        assertEquals("second", second.next().getScanData());
    }

    @Test
    void deviceErrorEventReachesTheStream() throws Exception {
        GrpcTestClient.Stream stream = startScanning();
        // The listener the service registered with the device, fetched by field name. Calling it
        // directly raises a device error event without involving the device.
        ErrorListener errorListener = (ErrorListener) ReflectionTestUtils.getField(scannerService, "scannerErrorListener");

        // The extended code 201 comes back in the response code as the text "Error code: 201".
        errorListener.errorOccurred(new ErrorEvent(this, JposConst.JPOS_E_EXTENDED, 201,
                JposConst.JPOS_EL_INPUT, JposConst.JPOS_ER_CLEAR));

        ResponseMessage error = stream.next();
        assertEquals(Status.ERROR, error.getMessageStatus().getStatus());
        assertEquals("Error code: 201", error.getMessageStatus().getCode());
    }

    /**
     * Starts a stream and waits until it has taken over from the stream before it and the device
     * takes scans.
     */
    private GrpcTestClient.Stream startScanning() throws InterruptedException {
        GrpcTestClient.Stream stream = CLIENT.startScanning(SCANNER_ID);
        // A new stream completes the one before it. Waiting for that keeps streams from
        // overlapping between tests.
        if (currentStream != null) {
            assertTrue(currentStream.awaitCompleted());
        }
        currentStream = stream;
        // Polls the health text until the enable has reached the device, because the device
        // ignores lines typed while it or its data events are disabled.
        awaitTrue(() -> CLIENT.blocking().healthCheck(request(SCANNER_ID)).getHealthStatus()
                .contains("device enabled, data events enabled"));
        return stream;
    }

    private static void typeLine(String line) throws IOException {
        // The newline ends the line for readLine, and flush wakes the reader at once.
        STANDARD_INPUT.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        STANDARD_INPUT.flush();
    }
}

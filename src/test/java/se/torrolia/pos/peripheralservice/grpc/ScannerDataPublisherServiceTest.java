/*
 * Unit test of the publisher built outside Spring: mocked enable and disable handlers are set into
 * its fields and its init is run by reflection. It checks what happens when a second stream's
 * enable fails. That stream must get the failure and be completed, while scans still go to the
 * stream registered first and never to the rejected one.
 */
package se.torrolia.pos.peripheralservice.grpc;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import io.grpc.stub.StreamObserver;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

import se.torrolia.pos.peripheral.scanner.MessageStatus;
import se.torrolia.pos.peripheral.scanner.RequestMessage;
import se.torrolia.pos.peripheral.scanner.ResponseMessage;
import se.torrolia.pos.peripheral.scanner.Status;
import se.torrolia.pos.peripheralservice.scanner.handlers.ScannerMessageHandler;

class ScannerDataPublisherServiceTest {

    @Test
    @SuppressWarnings("unchecked")
    void failedEnableKeepsTheEarlierStream() {
        ScannerMessageHandler enableHandler = mock(ScannerMessageHandler.class);
        ScannerDataPublisherService publisher = new ScannerDataPublisherService();
        ReflectionTestUtils.setField(publisher, "enableScannerHandler", enableHandler);
        ReflectionTestUtils.setField(publisher, "disableScannerHandler", mock(ScannerMessageHandler.class));
        // init is called by name, as Spring would call it after injection, before any stream is
        // registered.
        ReflectionTestUtils.invokeMethod(publisher, "init");
        RequestMessage request = RequestMessage.newBuilder().setScannerId("Scanner").build();
        ResponseMessage failure = response(Status.ERROR);
        StreamObserver<ResponseMessage> earlier = mock(StreamObserver.class);
        StreamObserver<ResponseMessage> rejected = mock(StreamObserver.class);

        // Consecutive stubbing: the first enable answers OK and the second answers the failure.
        when(enableHandler.processMessage(any())).thenReturn(response(Status.OK), failure);
        publisher.registerScannerStream(request, earlier);
        publisher.registerScannerStream(request, rejected);
        ResponseMessage scan = response(Status.OK).toBuilder().setScanData("scan").build();
        publisher.publish("Scanner", scan);

        verify(rejected).onNext(failure);
        verify(rejected).onCompleted();
        // timeout(5000) waits up to five seconds, so publish may deliver on another thread.
        verify(earlier, timeout(5000)).onNext(scan);
        verify(rejected, never()).onNext(scan);
    }

    private static ResponseMessage response(Status status) {
        return ResponseMessage.newBuilder().setMessageStatus(MessageStatus.newBuilder().setStatus(status)).build();
    }
}

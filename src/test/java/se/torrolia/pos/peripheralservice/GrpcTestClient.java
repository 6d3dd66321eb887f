package se.torrolia.pos.peripheralservice;

import static org.junit.jupiter.api.Assertions.assertTrue;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import se.torrolia.pos.peripheral.scanner.PeripheralScannerServiceGrpc;
import se.torrolia.pos.peripheral.scanner.PeripheralScannerServiceGrpc.PeripheralScannerServiceBlockingStub;
import se.torrolia.pos.peripheral.scanner.PeripheralScannerServiceGrpc.PeripheralScannerServiceStub;
import se.torrolia.pos.peripheral.scanner.RequestMessage;
import se.torrolia.pos.peripheral.scanner.ResponseMessage;

/**
 * A client of the service on 127.0.0.1, through the project's own gRPC stubs.
 */
public final class GrpcTestClient implements AutoCloseable {

    public static final String SCANNER_ID = "Scanner";

    private final ManagedChannel channel;

    public GrpcTestClient(int port) {
        // Plaintext matches the server the factory builds, which has no TLS configured.
        channel = ManagedChannelBuilder.forAddress("127.0.0.1", port).usePlaintext().build();
    }

    @Override
    public void close() {
        channel.shutdownNow();
    }

    public static int freePort() {
        // Port 0 makes the OS choose a free port. The socket is closed on return, so the port is
        // only known to be free at that moment.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static RequestMessage request(String scannerId) {
        return RequestMessage.newBuilder().setScannerId(scannerId).build();
    }

    public PeripheralScannerServiceBlockingStub blocking() {
        // A new stub is made on each call, so the ten-second deadline starts when blocking() is
        // called, not when the client was created.
        return PeripheralScannerServiceGrpc.newBlockingStub(channel).withDeadlineAfter(10, TimeUnit.SECONDS);
    }

    public Stream startScanning(String scannerId) {
        Stream stream = new Stream();
        PeripheralScannerServiceStub stub = PeripheralScannerServiceGrpc.newStub(channel);
        // Returns at once; responses arrive later on gRPC threads and go into the returned Stream.
        stub.startScanning(request(scannerId), stream);
        return stream;
    }

    public static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // Checks the condition every 50 ms until it holds. An exception from the condition ends
        // the wait with that exception.
        while (!condition.getAsBoolean()) {
            assertTrue(System.nanoTime() < end, "condition not met within 10 s");
            Thread.sleep(50);
        }
    }

    /** Records what a startScanning stream receives. */
    public static final class Stream implements StreamObserver<ResponseMessage> {

        /**
         * Unbounded queue that gRPC threads fill and next() drains in arrival order.
         */
        private final BlockingQueue<ResponseMessage> responses = new LinkedBlockingQueue<>();
        private final CountDownLatch ended = new CountDownLatch(1);
        private volatile Throwable error;

        public ResponseMessage next() throws InterruptedException {
            // Returns null if no response arrives within ten seconds.
            return responses.poll(10, TimeUnit.SECONDS);
        }

        public boolean awaitCompleted() throws InterruptedException {
            // True only if the stream ended within ten seconds through onCompleted. After onError
            // the error is set, so the result is false.
            return ended.await(10, TimeUnit.SECONDS) && error == null;
        }

        public boolean isEnded() {
            // True after either onCompleted or onError.
            return ended.getCount() == 0;
        }

        @Override
        public void onNext(ResponseMessage value) {
            responses.add(value);
        }

        @Override
        public void onError(Throwable t) {
            // The error is written before the latch is released, so a thread woken by await sees
            // it.
            error = t;
            ended.countDown();
        }

        @Override
        public void onCompleted() {
            ended.countDown();
        }
    }
}

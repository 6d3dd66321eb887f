/*
 * Serves the scanner gRPC service. Streaming scan requests are handed to the publisher service,
 * which keeps the response observer. Info and health requests are answered once by the handler
 * picked by each field's qualifier, then completed.
 */
package se.torrolia.pos.peripheralservice.grpc;

import io.grpc.stub.StreamObserver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import se.torrolia.pos.peripheral.scanner.PeripheralScannerServiceGrpc;
import se.torrolia.pos.peripheral.scanner.RequestMessage;
import se.torrolia.pos.peripheral.scanner.ResponseMessage;
import se.torrolia.pos.peripheralservice.grpc.service.GrpcService;
import se.torrolia.pos.peripheralservice.scanner.handlers.ScannerMessageHandler;

@GrpcService
public class GrpcServerEndpoint extends PeripheralScannerServiceGrpc.PeripheralScannerServiceImplBase {

    private static final Logger log = LoggerFactory.getLogger(GrpcServerEndpoint.class);

    @Autowired @Qualifier("ScannerInfoHandler")
    private ScannerMessageHandler scannerInfoHandler;

    @Autowired @Qualifier("ScannerHealthHandler")
    private ScannerMessageHandler scannerHealthHandler;

    @Autowired
    private ScannerDataPublisherService dataPublisherService;

    @Override
    public void startScanning(RequestMessage request, StreamObserver<ResponseMessage> responseObserver) {
        // The observer is not completed here, because after registration the publisher service
        // sends the responses and decides when the stream ends.
        dataPublisherService.registerScannerStream(request, responseObserver);
    }

    @Override
    public void scannerInfo(RequestMessage request, StreamObserver<ResponseMessage> responseObserver) {
        try {
            log.info("Retrieve scanner info: " + request.getScannerId());
            responseObserver.onNext(scannerInfoHandler.processMessage(request));
        } finally {
            // This runs even if the handler throws, so the call is still closed; any exception
            // then propagates after onCompleted.
            responseObserver.onCompleted();
        }
    }

    @Override
    public void healthCheck(RequestMessage request, StreamObserver<ResponseMessage> responseObserver) {
        try {
            log.info("Scanner health check: " + request.getScannerId());
            responseObserver.onNext(scannerHealthHandler.processMessage(request));
        } finally {
            // As in scannerInfo, completion happens in finally, so a failing health handler still
            // ends the call.
            responseObserver.onCompleted();
        }
    }

}

package se.torrolia.pos.peripheralservice.grpc;

import io.grpc.stub.StreamObserver;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

import se.torrolia.pos.peripheral.scanner.RequestMessage;
import se.torrolia.pos.peripheral.scanner.ResponseMessage;
import se.torrolia.pos.peripheral.scanner.Status;
import se.torrolia.pos.peripheralservice.scanner.handlers.ScannerMessageHandler;

/**
 * Publisher service responsible for holding a reference to the bi-directional stream from the
 * connected client. When the client connects, register the {@link StreamObserver} and close down
 * when the client disconnects. This class also allows data and commands to be published back to the
 * client.
 */
@Service
public class ScannerDataPublisherService {

  private static final Logger log =
      LoggerFactory.getLogger(ScannerDataPublisherService.class);

  /**
   * The stream to send messages.
   */
  private volatile StreamObserver<ResponseMessage> scannerStream;

  /**
   * The executor that publishes messages on the stream.
   */
  private ThreadPoolExecutor messageSupplierExecutor;

  @Autowired
  @Qualifier("EnableScannerHandler")
  private ScannerMessageHandler enableScannerHandler;

  @Autowired
  @Qualifier("DisableScannerHandler")
  private ScannerMessageHandler disableScannerHandler;

  /**
   * Create the single-threaded executor used for publishing messages.
   */
  @PostConstruct
  private void init() {
    // One worker and an unbounded queue: messages run one at a time, in the order published, and
    // none is rejected while a send is in progress.
    this.messageSupplierExecutor =
        new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MINUTES, new LinkedBlockingQueue<>());
  }

  /**
   * Hands the message to the executor and returns at once; the stream is read on the worker thread
   * at send time, not when publish is called.
   */
  public void publish(String scannerId, ResponseMessage responseMessage) {
    this.messageSupplierExecutor.execute(new MessageHandler(scannerId, responseMessage));
  }

  /**
   * Assign this publisher to the new connected stream observer.
   *
   * @param request the request identifying the scanner
   * @param streamObserver The observer to assign to this publisher
   */
  public void registerScannerStream(RequestMessage request,
                                    StreamObserver<ResponseMessage> streamObserver) {
    if (establishConnection(request, streamObserver)) {
      log.info("Successfully registered stream channel for: {}", request.getScannerId());
      this.scannerStream = streamObserver;
    }
  }

  private boolean establishConnection(RequestMessage request,
                                      StreamObserver<ResponseMessage> streamObserver) {
    log.info("Initiating communication with: {}", request.getScannerId());
    // A stream already registered means a scanner is active, so it is disabled before being
    // enabled again for the new request.
    if (scannerStream != null) {
      disableScannerHandler.processMessage(request);
    }
    ResponseMessage response = enableScannerHandler.processMessage(request);
    // On failure the new observer gets the error response and is then completed even if onNext
    // throws; the earlier stream stays registered.
    if (Status.OK != response.getMessageStatus().getStatus()) {
      log.error("Unable to register stream channel for: {}", request.getScannerId());
      try {
        streamObserver.onNext(response);
      } finally {
        streamObserver.onCompleted();
      }
      return false;
    }
    return true;
  }

  /**
   * Stop publishing messages for the provided connection stream.
   *
   * @param scannerId the scanner id to stop messages for.
   */
  public void closeScanningStream(String scannerId) {
    // Completing does not clear the field, so later publishes still target the completed stream
    // and are logged as send errors.
    if (this.scannerStream != null) {
      log.info("Closing stream on: {}", scannerId);
      this.scannerStream.onCompleted();
    }
  }

  /**
   * Message handler implementation that runs in it's own thread scope and handles each message it
   * was created with.
   */
  class MessageHandler implements Runnable {

    String scannerId;
    ResponseMessage responseMessage;

    public MessageHandler(String scannerId, ResponseMessage responseMessage) {
      this.scannerId = scannerId;
      this.responseMessage = responseMessage;
    }

    @Override
    public void run() {
      if (log.isDebugEnabled()) {
        log.debug("On next for scanner: {}", this.scannerId);
      }
      // The field is volatile, so the worker thread sees a stream registered just before.
      if (ScannerDataPublisherService.this.scannerStream == null) {
        log.error("No message stream registered for scanner: {}", this.scannerId);
      } else {
        try {
          ScannerDataPublisherService.this.scannerStream.onNext(responseMessage);
        } catch (Exception e) {
          log.error("Error on sending message for: {}", this.scannerId, e);
        }
      }
    }
  }

  /**
   * Clean up the executor instance when shutting down the application.
   */
  @PreDestroy
  private void shutdown() {
    // Stops new tasks; a message already queued still runs, but shutdown does not wait for it.
    this.messageSupplierExecutor.shutdown();
  }

}

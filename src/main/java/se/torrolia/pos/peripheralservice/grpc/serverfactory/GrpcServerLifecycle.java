package se.torrolia.pos.peripheralservice.grpc.serverfactory;

import io.grpc.Server;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Component;

import se.torrolia.pos.peripheralservice.grpc.service.GrpcServiceDiscoverer;

/**
 * Starts the gRPC server with the discovered services when the Spring context starts, and shuts
 * it down when the context closes.
 */
@Component
public class GrpcServerLifecycle implements SmartLifecycle {

  private static final Logger log = LoggerFactory.getLogger(GrpcServerLifecycle.class);

  @Autowired
  private GrpcServerFactory serverFactory;

  @Autowired
  private GrpcServiceDiscoverer serviceDiscoverer;

  private Server server;

  @Override
  public synchronized void start() {
    // Services must be added before createServer, because the builder only reads the list it has
    // at that point.
    serviceDiscoverer.findGrpcServices().forEach(serverFactory::addService);
    Server started;
    try {
      started = serverFactory.createServer().start();
    } catch (IOException e) {
      // Throwing from start fails the context start, so the application does not come up without
      // its server.
      throw new IllegalStateException("Could not start the gRPC server on "
          + serverFactory.getAddress() + ":" + serverFactory.getPort(), e);
    }
    // Set only after a successful start, so isRunning stays false when binding fails.
    server = started;
    // ApplicationStartTest waits for this exact message with the bound port. Changing it breaks
    // that test.
    log.info("gRPC server started on {}:{}", serverFactory.getAddress(), started.getPort());

    // gRPC's own threads are daemons, so this thread keeps the process up while the server runs.
    Thread awaitThread = new Thread(() -> {
      try {
        started.awaitTermination();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }, "grpc-server-await");
    awaitThread.setDaemon(false);
    awaitThread.start();
  }

  @Override
  public synchronized void stop() {
    if (server != null) {
      log.info("Shutting down the gRPC server");
      // shutdownNow cancels calls in progress, so awaitTermination in the await thread returns and
      // that thread ends.
      server.shutdownNow();
      server = null;
    }
  }

  @Override
  public synchronized boolean isRunning() {
    return server != null;
  }

}

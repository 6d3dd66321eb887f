package se.torrolia.pos.peripheralservice.scanner.emulator;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Objects;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP server for peripheral emulator frontends.
 */
class EmulatorServer implements Closeable {

    private static final Logger LOG = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private static final int DEFAULT_PORT = 9998;

    /**
     * One server per process on a fixed port; a second process would fail to bind it.
     */
    static final EmulatorServer INSTANCE = new EmulatorServer(DEFAULT_PORT);

    private final int port;
    private HttpServer httpServer;

    private HttpScanner scanner;

    /**
     * The constructor of {@link EmulatorServer}.
     *
     * @param port the port for the server
     */
    EmulatorServer(int port) {
        this.port = port;
    }

    /**
     * Creates the {@code HttpServer} and initiate the {@link HttpScanner}s.
     *
     * @return the initiated server
     * @throws IOException in case of an error
     */
    synchronized EmulatorServer init() throws IOException {
        if (httpServer == null) {
            // Bound to loopback only, so the page is reachable just from this machine.
            httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            httpServer.createContext("/emulator", new EmulatorPageHandler());
            // Contexts are registered before start so no request reaches the server without a
            // handler.
            scanner = new HttpScanner(httpServer);
            httpServer.setExecutor(Executors.newCachedThreadPool(new ThreadFactoryBuilder()
                    .setNameFormat("emulator-http-%d").build()));
            httpServer.start();
            // Logged at warn so the URL shows under default log levels.
            LOG.warn("📢 Scanner Emulator available at http://localhost:{}/emulator", getServerPort());
        }
        return this;
    }

    public Emulator.Scanner getScanner() {
        return scanner;
    }

    @Override
    public void close() throws IOException {
        // Safe before init; it does not shut down the executors, whose threads stay alive.
        if (httpServer != null) {
            httpServer.stop(0);
        }
    }

    /**
     * Returns the port that is used by this {@code HttpServer}.
     *
     * @return the port that is used by this {@code HttpServer}
     */
    int getServerPort() {
        // Valid only after init; before it httpServer is null.
        return httpServer.getAddress().getPort();
    }

    /**
     * Handler for the web app (scanner-emulator.html) delivery.
     */
    static class EmulatorPageHandler extends HtmlHandler {

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            // requireNonNull turns a missing page resource into an exception instead of an empty
            // reply.
            try (BufferedInputStream is = new BufferedInputStream(
                    Objects.requireNonNull(EmulatorServer.class.getResourceAsStream("/scanner-emulator.html")))) {
                send(exchange, is.readAllBytes());
            }
        }
    }

}

/*
 * Implements the emulator scanner over HTTP by registering endpoints on the emulator's HttpServer.
 * Requests to /emulator/data are passed to UpdateDataHandler with updateData as its callback, and
 * updateData hands each string to the registered data handler on one background thread.
 * /emulator/is-enabled reports the enabled flag that the device side sets. That flag only changes
 * what the endpoint reports; it does not filter incoming data.
 */
package se.torrolia.pos.peripheralservice.scanner.emulator;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpScanner implements Emulator.Scanner {

    private static final Logger LOG = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final AtomicBoolean connected = new AtomicBoolean(true);
    private final AtomicBoolean enabled = new AtomicBoolean(false);

    private final ExecutorService executor;
    private volatile Consumer<String> dataHandler;

    /**
     * The constructor of {@link HttpScanner}.
     *
     * @param httpServer the http server
     */
    HttpScanner(HttpServer httpServer) {
        // HttpServer matches the longest context path, so these paths come here rather than to the
        // /emulator page handler.
        httpServer.createContext("/emulator/data", new UpdateDataHandler(this::updateData));
        httpServer.createContext("/emulator/is-enabled", new IsEnabledHandler());

        // A single thread delivers scans in arrival order and keeps listener work off the HTTP
        // threads.
        executor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat("scanner-emulator-%d")
                .build());
    }

    /**
     * Returns at once. The handler is read when the task runs, so data that arrives before
     * setDataHandler is logged and dropped.
     */
    void updateData(String data) {
        executor.execute(() -> {
            if (dataHandler != null) {
                dataHandler.accept(data);
            }
            LOG.debug("Scanner data update: {}", data);
        });
    }

    @Override
    public boolean isScannerConnected() {
        return connected.get();
    }

    @Override
    public void setScannerEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }

    @Override
    public void setDataHandler(Consumer<String> handler) {
        this.dataHandler = handler;
    }

    /**
     * Scanner enabled status handler.
     */
    class IsEnabledHandler implements HttpHandler {

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            // The value is quoted, so the body is {"isEnabled":"true"} with a string value rather
            // than a JSON boolean.
            byte[] content = ("{\"isEnabled\":\"" + enabled.get() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("content-type", "application/json; utf-8");
            exchange.sendResponseHeaders(HtmlHandler.SUCCESS_OK, content.length);
            exchange.getResponseBody().write(content);
            exchange.close();
        }
    }
}

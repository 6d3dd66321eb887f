/*
 * Passes each request body, decoded as UTF-8, to the consumer and then answers with no body. The
 * request method is not checked, so any method is handled the same way.
 */
package se.torrolia.pos.peripheralservice.scanner.emulator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * Scan input handler: the request body, one scan as UTF-8 text, goes to the consumer.
 */
class UpdateDataHandler implements HttpHandler {

    private final Consumer<String> dataConsumer;

    UpdateDataHandler(Consumer<String> dataConsumer) {
        this.dataConsumer = dataConsumer;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (InputStream body = exchange.getRequestBody()) {
            // readAllBytes waits for the whole body, and the consumer runs on the handling thread
            // before any reply is sent.
            dataConsumer.accept(new String(body.readAllBytes(), StandardCharsets.UTF_8));
        }
        // A response length of -1 tells the HTTP server that no response body follows.
        exchange.sendResponseHeaders(HtmlHandler.SUCCESS_NO_CONTENT, -1);
        exchange.close();
    }
}

/*
 * Serves as the base for HTTP handlers that reply with a complete HTML body in a single response.
 */
package se.torrolia.pos.peripheralservice.scanner.emulator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Html handler for web app integration.
 */
abstract class HtmlHandler implements HttpHandler {

    public static final int SUCCESS_OK = 200;
    public static final int SUCCESS_NO_CONTENT = 204;

    /**
     * Sends 200 with the exact length declared up front, so the whole body must be in memory.
     * Closing the exchange ends the response.
     */
    protected void send(HttpExchange exchange, byte[] htmlContent) throws IOException {
        exchange.getResponseHeaders().set("content-type", "text/html; utf-8");
        exchange.sendResponseHeaders(SUCCESS_OK, htmlContent.length);
        exchange.getResponseBody().write(htmlContent);
        exchange.close();
    }

}

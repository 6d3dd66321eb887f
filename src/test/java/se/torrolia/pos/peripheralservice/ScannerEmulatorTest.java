/*
 * Boots the full application with the emulated scanner, chosen by
 * er.peripheral.scanner.real=false, and a free gRPC port. It then drives the emulator page as a
 * user would: open a startScanning stream, wait until the page reports the scanner enabled, post
 * barcodes and expect them back on the stream in order.
 */
package se.torrolia.pos.peripheralservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.torrolia.pos.peripheralservice.GrpcTestClient.SCANNER_ID;
import static se.torrolia.pos.peripheralservice.GrpcTestClient.awaitTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The service on the scanner emulator: scans posted to its page reach the startScanning stream.
 */
@SpringBootTest(properties = "er.peripheral.scanner.real=false")
class ScannerEmulatorTest {

    private static final int PORT = GrpcTestClient.freePort();
    /**
     * The emulator is expected on this fixed HTTP port; only the gRPC port is chosen at random.
     */
    private static final String EMULATOR = "http://127.0.0.1:9998/emulator";

    private final HttpClient http = HttpClient.newHttpClient();

    @DynamicPropertySource
    static void grpcPort(DynamicPropertyRegistry registry) {
        // Registered before the context starts, so the gRPC server binds the same port that the
        // client uses.
        registry.add("grpc.server.port", () -> PORT);
    }

    @Test
    void scansPostedToTheEmulatorReachTheStream() throws Exception {
        GrpcTestClient client = new GrpcTestClient(PORT);
        GrpcTestClient.Stream stream = client.startScanning(SCANNER_ID);
        // Waits for the emulator's exact enabled JSON, which the stream's enable brings about,
        // before posting any scan.
        awaitTrue(() -> get("/is-enabled").body().equals("{\"isEnabled\":\"true\"}"));

        // 204 means the data was accepted and the reply has no content.
        assertEquals(204, post("7310865004703").statusCode());
        assertEquals(204, post("5701234567899").statusCode());

        // Scans come back in the order they were posted, one response each.
        assertEquals("7310865004703", stream.next().getScanData());
        assertEquals("5701234567899", stream.next().getScanData());
        client.close();
    }

    @Test
    void servesTheEmulatorPage() {
        // An empty path fetches the page itself, which must link both the data and the is-enabled
        // endpoints.
        HttpResponse<String> page = get("");

        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("/emulator/data"));
        assertTrue(page.body().contains("/emulator/is-enabled"));
    }

    private HttpResponse<String> get(String path) {
        return send(HttpRequest.newBuilder(URI.create(EMULATOR + path)).build());
    }

    private HttpResponse<String> post(String scan) {
        return send(HttpRequest.newBuilder(URI.create(EMULATOR + "/data"))
                .POST(HttpRequest.BodyPublishers.ofString(scan)).build());
    }

    private HttpResponse<String> send(HttpRequest request) {
        try {
            return http.send(request, HttpResponse.BodyHandlers.ofString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

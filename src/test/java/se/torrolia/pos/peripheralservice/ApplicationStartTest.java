/*
 * Launches the application as a separate JVM with the test's own class path and checks it from
 * outside. Once its log reports the gRPC server listening, health checks must answer over gRPC and
 * the process must stay alive. With an empty scanner logical name, it must exit on its own with
 * status 0. Error output is merged into standard output, so log lines come from one stream.
 */
package se.torrolia.pos.peripheralservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.torrolia.pos.peripheralservice.GrpcTestClient.SCANNER_ID;
import static se.torrolia.pos.peripheralservice.GrpcTestClient.request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import se.torrolia.pos.peripheral.scanner.Status;

/**
 * The program's own start, in a process of its own.
 */
class ApplicationStartTest {

    @Test
    void startsServesAndStaysUp() throws Exception {
        int port = GrpcTestClient.freePort();
        Process process = start("--grpc.server.port=" + port);
        try (GrpcTestClient client = new GrpcTestClient(port)) {
            BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            // Reads lines until the start message for this port. Each line read first fails the
            // test, with that line as the message, if the process has already died.
            for (String line = output.readLine(); !line.contains("gRPC server started on 127.0.0.1:" + port); line = output.readLine()) {
                assertTrue(process.isAlive(), line);
            }

            // The configured ID answers ERROR before any stream has started, and an unknown ID
            // answers BAD_ARGUMENT.
            assertEquals(Status.ERROR, client.blocking().healthCheck(request(SCANNER_ID)).getMessageStatus().getStatus());
            assertEquals("BAD_ARGUMENT", client.blocking().healthCheck(request("other")).getMessageStatus().getCode());
            // The pause gives a process that would exit after serving the chance to do so before
            // the liveness check.
            Thread.sleep(1000);
            assertTrue(process.isAlive());
        } finally {
            process.destroy();
            process.waitFor(30, TimeUnit.SECONDS);
        }
    }

    @Test
    void emptyLogicalNameExitsWithCodeZero() throws Exception {
        Process process = start("--er.peripheral.scanner.logicalname=", "--grpc.server.port=" + GrpcTestClient.freePort());
        // readAllBytes returns only at end of output, when the process has closed its streams.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
        assertTrue(output.contains("Cannot initialize scanner"), output);
    }

    private static Process start(String... args) throws IOException {
        List<String> command = new ArrayList<>(List.of(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                PeripheralServiceApplication.class.getName()));
        // Extra arguments follow the main class name, so Spring Boot reads them as
        // --property=value overrides.
        command.addAll(List.of(args));
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }
}

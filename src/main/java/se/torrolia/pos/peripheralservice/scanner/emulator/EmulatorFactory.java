/*
 * Hands out the scanner of the shared emulator server and starts that server on first use.
 */
package se.torrolia.pos.peripheralservice.scanner.emulator;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Factory for creating emulator instances.
 */
public final class EmulatorFactory {

    /**
     * Hidden constructor for helper class.
     */
    private EmulatorFactory() {
    }

    public static Emulator.Scanner scanner() {
        try {
            // Each call returns the same scanner, because init builds the server only once.
            return EmulatorServer.INSTANCE.init().getScanner();
        } catch (IOException e) {
            // Wraps the checked IOException from server startup, such as a busy port, so callers
            // do not need to declare it.
            throw new UncheckedIOException("Could not create scanner emulator", e);
        }
    }
}

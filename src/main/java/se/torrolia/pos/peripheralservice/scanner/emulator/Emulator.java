package se.torrolia.pos.peripheralservice.scanner.emulator;

import java.util.function.Consumer;

/**
 * Interface for emulator devices.
 * Provides abstraction over hardware peripherals for testing purposes.
 */
public interface Emulator {

    /**
     * Scanner emulator interface.
     */
    interface Scanner {

        /**
         * Checked by open before the device can be used.
         */
        boolean isScannerConnected();

        void setScannerEnabled(boolean enabled);

        /**
         * Receives each raw scan string; one handler at a time, a later call replaces it.
         */
        void setDataHandler(Consumer<String> handler);
    }
}

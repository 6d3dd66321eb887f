/*
 * Static-only holder class; its private constructor prevents instantiation.
 */
package se.torrolia.pos.peripheralservice.scanner.jpos;

public class JposScannerConstants {

	private JposScannerConstants() {
	}
}

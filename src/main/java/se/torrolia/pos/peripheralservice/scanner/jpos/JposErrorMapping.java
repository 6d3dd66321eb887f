/*
 * Static-only class; the private constructor prevents instantiation.
 */
package se.torrolia.pos.peripheralservice.scanner.jpos;

public class JposErrorMapping {

	private JposErrorMapping() {
	}

	public static void fromJpos(int jposErrorCode) {

	}

}

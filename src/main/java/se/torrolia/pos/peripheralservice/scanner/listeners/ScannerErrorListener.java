/*
 * Relays each error event from a JavaPOS scanner to an error handler, tagging it with that
 * scanner's logical name.
 */
package se.torrolia.pos.peripheralservice.scanner.listeners;

import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;

import se.torrolia.pos.peripheralservice.scanner.events.ErrorHandler;
import se.torrolia.pos.peripheralservice.scanner.jpos.JposScanner;

/**
 * A JposListener for errors.
 */
public class ScannerErrorListener implements ErrorListener {

  private JposScanner scanner;
  private ErrorHandler errorHandler;

  public ScannerErrorListener(JposScanner scanner, ErrorHandler errorHandler) {
    this.errorHandler = errorHandler;
    this.scanner = scanner;
  }

  @Override
  public void errorOccurred(ErrorEvent e) {
    // The name is read when the event arrives, from the scanner given at construction.
    errorHandler.errorOccurred(e, scanner.getLogicalName());
  }
}

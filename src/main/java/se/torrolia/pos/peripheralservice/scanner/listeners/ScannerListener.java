/*
 * Turns each scanner data event into a UTF-8 string, passes it with the scanner's logical name to
 * a data handler, then re-enables data events for the next scan.
 */
package se.torrolia.pos.peripheralservice.scanner.listeners;

import java.nio.charset.StandardCharsets;

import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DataListener;

import se.torrolia.pos.peripheralservice.scanner.events.DataHandler;
import se.torrolia.pos.peripheralservice.scanner.exceptions.PeripheralException;
import se.torrolia.pos.peripheralservice.scanner.jpos.JposScanner;

/**
 * A JposListener for scanner data.
 */
public class ScannerListener implements DataListener {

  private JposScanner scanner;
  private DataHandler eventHandler;
  private boolean decodeData;

  public ScannerListener(JposScanner scanner, DataHandler eventHandler, boolean decodeData) {
    this.eventHandler = eventHandler;
    this.scanner = scanner;
    this.decodeData = decodeData;
  }

  @Override
  public void dataOccurred(DataEvent event) {

    try {
      // decodeData picks the decoded label over the raw scan bytes.
      String label = new String(decodeData ? scanner.getScanDataLabel() : scanner.getScanData(),
          StandardCharsets.UTF_8);
      eventHandler.dataOccurred(label, scanner.getLogicalName());
      // Enable fetching of data once more.
      scanner.setDataEventEnabled(true);
    } catch (JposException e) {
      // Wrapped because dataOccurred cannot throw the checked JposException; a failure here skips
      // re-enabling events.
      throw new PeripheralException(e);
    }
  }
}

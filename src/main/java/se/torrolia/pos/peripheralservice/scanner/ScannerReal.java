/*
 * Adapts a jpos.Scanner to the JposScanner interface. Almost every method forwards to the wrapped
 * device one to one and lets its JposException pass through. The wrapper adds two pieces of state:
 * the logical name, which open passes to the device, and an isOpen flag kept in step with open and
 * close.
 */
package se.torrolia.pos.peripheralservice.scanner;

import jpos.JposException;
import jpos.Scanner;
import jpos.events.DataListener;
import jpos.events.ErrorListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.torrolia.pos.peripheralservice.scanner.jpos.JposScanner;

/**
 * Wrapper for the real JPOS Scanner device.
 */
public class ScannerReal implements JposScanner {
  
    private final Logger log = LoggerFactory.getLogger(ScannerReal.class);
    
    /**
     * Created with the wrapper and never replaced, so the same device object serves every open and
     * close cycle.
     */
    private Scanner scanner = new Scanner();
    /**
     * Holds nothing until setLogicalName is called. Open uses whatever value is here, so the name
     * must be set first, as DefaultScannerService does at startup.
     */
    private String logicalName;

    /**
     * Tracks only the calls made through this wrapper; it does not query the device.
     */
    private boolean isOpen;
    
    @Override
    public boolean isOpen() {
        return isOpen;
    }
    
    @Override
    public void open() throws JposException {
        if (log.isDebugEnabled()) {
            log.debug(String.format("Open: %s", logicalName));
        }
        scanner.open(logicalName);
        // Set only after the device open returns, so a failed open leaves the flag false and the
        // next open tries again.
        isOpen = true;
    }

    @Override
    public void close() throws JposException {
        log.debug("Close");
        scanner.close();
        // Cleared only when close succeeds. If scanner.close throws, isOpen stays true and
        // DefaultScannerService.open then skips opening.
        isOpen = false;
    }

    @Override
    public void claim(int timeout) throws JposException {
        scanner.claim(timeout);
    }

    @Override
    public void release() throws JposException {
        scanner.release();
    }

    @Override
    public void setDeviceEnabled(boolean enable) throws JposException {
        scanner.setDeviceEnabled(enable);
        
    }

    @Override
    public boolean getDeviceEnabled() throws JposException {
        return scanner.getDeviceEnabled();
    }

    @Override
    public boolean getClaimed() throws JposException {
        return scanner.getClaimed();
    }

    @Override
    public void checkHealth(int flag) throws JposException {
        scanner.checkHealth(flag);        
    }

    @Override
    public String getCheckHealthText() throws JposException {
        return scanner.getCheckHealthText();
    }

    @Override
    public int getState() {
        // Unlike most methods here, getState declares no JposException.
        return scanner.getState();
    }

    @Override
    public String getDeviceControlDescription() throws JposException {
        return scanner.getDeviceControlDescription();
    }

    @Override
    public int getDeviceControlVersion() throws JposException {
        return scanner.getDeviceControlVersion();
    }

    @Override
    public String getDeviceServiceDescription() throws JposException {
        return scanner.getDeviceServiceDescription();
    }

    @Override
    public int getDeviceServiceVersion() throws JposException {
        return scanner.getDeviceServiceVersion();
    }

    @Override
    public String getPhysicalDeviceName() throws JposException {
        return scanner.getPhysicalDeviceName();
    }

    @Override
    public String getPhysicalDeviceDescription() throws JposException {
        return scanner.getPhysicalDeviceDescription();
    }

    @Override
    public void removeErrorListener(ErrorListener errorListener) {
        // The error listener methods declare no JposException either, while the data listener
        // methods do.
        scanner.removeErrorListener(errorListener);
    }
    
    @Override
    public void addErrorListener(ErrorListener errorListener) {
        scanner.addErrorListener(errorListener);
    }
    
    @Override
    public void setDecodeData(boolean decodeData) throws JposException {
        scanner.setDecodeData(decodeData);
    }

    @Override
    public void setAutoDisable(boolean autoDisable) throws JposException {
        scanner.setAutoDisable(autoDisable);
    }

    @Override
    public void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
        scanner.setDataEventEnabled(dataEventEnabled);
    }

    @Override
    public byte[] getScanDataLabel() throws JposException {
        return scanner.getScanDataLabel();
    }

    @Override
    public byte[] getScanData() throws JposException {
        return scanner.getScanData();
    }

    @Override
    public int getScanDataType() throws JposException {
        return scanner.getScanDataType();
    }

    @Override
    public void directIO(int command, int[] data, Object object) throws JposException {
        scanner.directIO(command, data, object);
    }

    @Override
    public void clearInput() throws JposException {
        scanner.clearInput();
    }

    @Override
    public void addDataListener(DataListener dataListener) throws JposException {
        scanner.addDataListener(dataListener);
    }

    @Override
    public void removeDataListener(DataListener dataListener) throws JposException {
        scanner.removeDataListener(dataListener);
    }

    @Override
    public String getLogicalName() {
        return logicalName;
    }

    @Override
    public void setLogicalName(String logicalName) {
        // Takes effect at the next open; a device that is already open keeps the name it was
        // opened with.
        this.logicalName = logicalName;
    }
}

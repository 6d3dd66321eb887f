/*
 * Stands in for a scanner device with no hardware behind it: every command returns without doing
 * anything, and each query gives a fixed answer. Because isOpen always reports true,
 * DefaultScannerService never runs its open-and-claim sequence on it, and enable or disable only
 * make calls that do nothing.
 */
package se.torrolia.pos.peripheralservice.scanner;

import jpos.JposException;
import jpos.events.DataListener;
import jpos.events.ErrorListener;

import se.torrolia.pos.peripheralservice.scanner.jpos.JposScanner;

/**
 * Mock implementation of the {@link JposScanner} class, used when no real
 * scanner device is configured.
 *
 */
public class ScannerMock implements JposScanner {
    @Override
    public void open() throws JposException {

    }

    @Override
    public void close() throws JposException {

    }

    @Override
    public void claim(int timeout) throws JposException {

    }

    @Override
    public void release() throws JposException {

    }

    @Override
    public void setDeviceEnabled(boolean enable) throws JposException {

    }

    @Override
    public boolean getDeviceEnabled() throws JposException {
        // Always false, even right after setDeviceEnabled(true), since no state is kept.
        return false;
    }

    @Override
    public boolean getClaimed() throws JposException {
        return false;
    }

    @Override
    public void checkHealth(int flag) throws JposException {

    }

    @Override
    public String getCheckHealthText() throws JposException {
        // Returns null, so DefaultScannerService.getHealthText hands null to its caller.
        return null;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public String getDeviceControlDescription() throws JposException {
        // The info getters give fixed strings and version 0, which DefaultScannerService renders
        // as "0".
        return "Mock Control";
    }

    @Override
    public int getDeviceControlVersion() throws JposException {
        return 0;
    }

    @Override
    public String getDeviceServiceDescription() throws JposException {
        return "Mock Service";
    }

    @Override
    public int getDeviceServiceVersion() throws JposException {
        return 0;
    }

    @Override
    public String getPhysicalDeviceName() throws JposException {
        return "None";
    }

    @Override
    public String getPhysicalDeviceDescription() throws JposException {
        return "None";
    }

    @Override
    public void addDataListener(DataListener dataListener) throws JposException {

    }

    @Override
    public void removeDataListener(DataListener dataListener) throws JposException {

    }

    @Override
    public void addErrorListener(ErrorListener errorListener) {

    }

    @Override
    public void removeErrorListener(ErrorListener errorListener) {

    }

    @Override
    public void setDecodeData(boolean decodeData) throws JposException {

    }

    @Override
    public void setAutoDisable(boolean autoDisable) throws JposException {

    }

    @Override
    public void setDataEventEnabled(boolean dataEventEnabled) throws JposException {

    }

    @Override
    public byte[] getScanDataLabel() throws JposException {
        // The scan data getters return new empty arrays, never null.
        return new byte[0];
    }

    @Override
    public byte[] getScanData() throws JposException {
        return new byte[0];
    }

    @Override
    public int getScanDataType() throws JposException {
        return 0;
    }

    @Override
    public void directIO(int command, int[] data, Object object) throws JposException {

    }

    @Override
    public void clearInput() throws JposException {

    }

    @Override
    public boolean isOpen() {
        // Always true, even after close.
        return true;
    }
    
    @Override
    public String getLogicalName() {
        // A fixed name. setLogicalName below ignores its argument, so the configured name is never
        // reported here.
        return "ScannerMock";
    }

    @Override
    public void setLogicalName(String logicalName) {
    }

}

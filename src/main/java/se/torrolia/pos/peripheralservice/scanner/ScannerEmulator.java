/*
 * Presents the HTTP-fed emulator scanner as a JposScanner device. The constructor gets the shared
 * emulator scanner from EmulatorFactory and registers handleEmulatorData as its data callback.
 * Calls must follow open, claim, then setDeviceEnabled, because each step checks the flag set by
 * the one before and throws JposException otherwise. Each incoming string is stored as the last
 * scan and announced to data listeners, but only while the device and data events are both
 * enabled. setDeviceEnabled, release and close push the enabled state back to the emulator.
 */
package se.torrolia.pos.peripheralservice.scanner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DataListener;
import jpos.events.ErrorListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.torrolia.pos.peripheralservice.scanner.emulator.Emulator;
import se.torrolia.pos.peripheralservice.scanner.emulator.EmulatorFactory;
import se.torrolia.pos.peripheralservice.scanner.jpos.JposScanner;

public class ScannerEmulator implements JposScanner {

    private static final Logger log = LoggerFactory.getLogger(ScannerEmulator.class);
    /**
     * JavaPOS encodes versions as major*1000000 + minor*1000 + build, so 1000000 is 1.0.0 and
     * 1000001 is 1.0.1.
     */
    private static final int VERSION_1_0_0 = 1000000;
    private static final int SERVICE_VERSION_1_0_1 = 1000001;
    
    private final Emulator.Scanner emulatorScanner;
    /**
     * Copy-on-write lists let handleEmulatorData iterate on the emulator thread while other
     * threads add or remove listeners, without ConcurrentModificationException.
     */
    private final List<DataListener> dataListeners = new CopyOnWriteArrayList<>();
    private final List<ErrorListener> errorListeners = new CopyOnWriteArrayList<>();

    /**
     * These flags are volatile because caller threads write them and the emulator executor thread
     * reads them in handleEmulatorData.
     */
    private volatile boolean open = false;
    private volatile boolean claimed = false;
    private volatile boolean deviceEnabled = false;
    private volatile boolean dataEventEnabled = false;
    private String logicalName = "ScannerEmulator";
    /**
     * Empty arrays rather than null, so getScanData before any scan, or after clearInput, returns
     * a zero-length array.
     */
    private byte[] lastScanData = new byte[0];
    private byte[] lastScanDataLabel = new byte[0];
    private int lastScanDataType = 0;

    /**
     * EmulatorFactory returns the scanner of one shared server, and setDataHandler replaces the
     * previous handler, so a newer instance takes over the data feed from an older one.
     */
    public ScannerEmulator() {
        this.emulatorScanner = EmulatorFactory.scanner();
        this.emulatorScanner.setDataHandler(this::handleEmulatorData);
    }


    /**
     * Runs on HttpScanner's single executor thread. Nothing is buffered, so a scan that arrives
     * while the device is disabled, data events are off or no listener is registered is lost.
     */
    private void handleEmulatorData(String data) {
        if (!deviceEnabled || !dataEventEnabled || dataListeners.isEmpty()) {
            return;
        }

        // Data and label receive the same UTF-8 bytes; for example, "ABC" gives {0x41,0x42,0x43}
        // in both.
        lastScanData = data.getBytes(StandardCharsets.UTF_8);
        lastScanDataLabel = data.getBytes(StandardCharsets.UTF_8);
        // The type is the fixed value 1 for every scan, whatever its content.
        lastScanDataType = 1;

        // The event carries only a status; listeners read the scan itself back through
        // getScanData, getScanDataLabel and getScanDataType.
        DataEvent dataEvent = new DataEvent(this, 1);
        for (DataListener listener : dataListeners) {
            // A listener that throws is logged, and the remaining listeners still receive the
            // event.
            try {
                listener.dataOccurred(dataEvent);
            } catch (Exception e) {
                log.error("Error in data listener: {}", e.getMessage());
            }
        }
    }

    @Override
    public void open() throws JposException {
        // open fails with JPOS_E_OFFLINE when the emulator reports that it is disconnected;
        // HttpScanner starts out connected.
        if (!emulatorScanner.isScannerConnected()) {
            throw new JposException(JposConst.JPOS_E_OFFLINE, "Scanner emulator not connected");
        }
        this.open = true;
    }

    @Override
    public void close() throws JposException {
        // Closing drops claim and enable in one step, and the emulator's own enabled flag with them.
        this.open = false;
        this.claimed = false;
        this.deviceEnabled = false;
        emulatorScanner.setScannerEnabled(false);
    }

    @Override
    public void claim(int timeout) throws JposException {
        // The timeout is ignored, and the claim succeeds at once whenever the device is open.
        if (!open) {
            throw new JposException(JposConst.JPOS_E_CLOSED, "Scanner not open");
        }
        this.claimed = true;
    }

    @Override
    public void release() throws JposException {
        // The emulator flag is cleared with the local one, so the emulator page reports disabled.
        this.claimed = false;
        this.deviceEnabled = false;
        emulatorScanner.setScannerEnabled(false);
    }

    @Override
    public void setDeviceEnabled(boolean enable) throws JposException {
        // The new value is mirrored to the emulator, which serves it at /emulator/is-enabled.
        if (!claimed) {
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "Scanner not claimed");
        }
        this.deviceEnabled = enable;
        emulatorScanner.setScannerEnabled(enable);
    }

    @Override
    public boolean getDeviceEnabled() throws JposException {
        return deviceEnabled;
    }

    @Override
    public boolean getClaimed() throws JposException {
        return claimed;
    }

    @Override
    public void checkHealth(int level) throws JposException {
        // Scanner emulator is always healthy
    }

    @Override
    public String getCheckHealthText() throws JposException {
        return "Scanner emulator is healthy";
    }

    @Override
    public int getState() {
        // Claim and enable do not change the state.
        if (!open) return JposConst.JPOS_S_CLOSED;
        return JposConst.JPOS_S_IDLE;
    }

    @Override
    public String getDeviceControlDescription() throws JposException {
        return "Scanner Emulator Control";
    }

    @Override
    public int getDeviceControlVersion() throws JposException {
        return VERSION_1_0_0;
    }

    @Override
    public String getDeviceServiceDescription() throws JposException {
        return "Scanner Emulator Service";
    }

    @Override
    public int getDeviceServiceVersion() throws JposException {
        return SERVICE_VERSION_1_0_1;
    }

    @Override
    public String getPhysicalDeviceName() throws JposException {
        return "Scanner Emulator";
    }

    @Override
    public String getPhysicalDeviceDescription() throws JposException {
        return "HTTP-based Scanner Emulator for Testing";
    }

    @Override
    public void addDataListener(DataListener dataListener) throws JposException {
        // Duplicates are kept, so a listener added twice receives each event twice; remove drops
        // one occurrence.
        this.dataListeners.add(dataListener);
    }

    @Override
    public void removeDataListener(DataListener listener) throws JposException {
        this.dataListeners.remove(listener);
    }

    @Override
    public void addErrorListener(ErrorListener errorListener) {
        this.errorListeners.add(errorListener);
    }

    @Override
    public void removeErrorListener(ErrorListener errorListener) {
        this.errorListeners.remove(errorListener);
    }

    @Override
    public void setDecodeData(boolean decodeData) throws JposException {
        // Emulator always returns string data
    }

    @Override
    public void setAutoDisable(boolean autoDisable) throws JposException {
        // Not implemented for emulator
    }

    @Override
    public void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
        // No claim or enable check applies here, and the flag stays set across scans until it is
        // changed.
        this.dataEventEnabled = dataEventEnabled;
    }

    @Override
    public byte[] getScanDataLabel() throws JposException {
        // Returns the stored array itself, not a copy.
        return lastScanDataLabel;
    }

    @Override
    public byte[] getScanData() throws JposException {
        return lastScanData;
    }

    @Override
    public int getScanDataType() throws JposException {
        return lastScanDataType;
    }

    @Override
    public void directIO(int command, int[] data, Object object) throws JposException {
        // Every command is rejected with JPOS_E_ILLEGAL.
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "DirectIO not supported");
    }

    @Override
    public void clearInput() throws JposException {
        // Resets the scan fields to their initial empty state, so the getters return what they
        // returned before the first scan.
        lastScanData = new byte[0];
        lastScanDataLabel = new byte[0];
        lastScanDataType = 0;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public String getLogicalName() {
        return logicalName;
    }

    @Override
    public void setLogicalName(String logicalName) {
        // Accepts any value without validation; the default is "ScannerEmulator".
        this.logicalName = logicalName;
    }
}

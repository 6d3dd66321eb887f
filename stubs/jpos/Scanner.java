/*
 * STAND-IN, not the JavaPOS control: org.javapos:javapos-controls, which holds the real
 * jpos.Scanner device control, is not served here, and there is no scanner device. This class
 * stands in for both, with only the members that ScannerReal calls. It keeps the control's order
 * rules (everything but open and the listener calls needs it open, setDeviceEnabled needs it
 * claimed) and takes its scans from the service's standard input: while the device and its data
 * events are enabled, each line typed is one scan, as a keyboard-wedge scanner types a barcode
 * and Enter.
 */
package jpos;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import jpos.events.DataEvent;
import jpos.events.DataListener;
import jpos.events.ErrorListener;

public class Scanner {

    /** The JavaPOS version of the contracts this stand-in is built against: 1.14.0. */
    private static final int VERSION = 1014000;

    /** Every open control hears the one standard input, as every scanner would hear a scan. */
    private static final Set<Scanner> OPEN_SCANNERS = new CopyOnWriteArraySet<>();
    private static Thread inputReader;
    private static volatile boolean inputOpen;

    private final List<DataListener> dataListeners = new CopyOnWriteArrayList<>();
    private final List<ErrorListener> errorListeners = new CopyOnWriteArrayList<>();

    /** The logical name it was opened with; null while closed. */
    private String logicalName;
    private boolean claimed;
    private boolean deviceEnabled;
    private boolean dataEventEnabled;
    private boolean decodeData;
    private boolean autoDisable;
    private byte[] scanData = new byte[0];
    private byte[] scanDataLabel = new byte[0];
    private int scanDataType = ScannerConst.SCAN_SDT_UNKNOWN;

    /**
     * No check that the control is already open: a second open just replaces the name, where the
     * JavaPOS control throws JPOS_E_ILLEGAL.
     */
    public synchronized void open(String logicalName) throws JposException {
        this.logicalName = logicalName;
        OPEN_SCANNERS.add(this);
        startInputReader();
    }

    public synchronized void close() throws JposException {
        requireOpen();
        OPEN_SCANNERS.remove(this);
        logicalName = null;
        claimed = false;
        deviceEnabled = false;
        dataEventEnabled = false;
    }

    /**
     * The timeout is ignored and the claim always succeeds, whereas the JavaPOS control can fail
     * when the device is held elsewhere.
     */
    public synchronized void claim(int timeout) throws JposException {
        requireOpen();
        claimed = true;
    }

    public synchronized void release() throws JposException {
        requireOpen();
        claimed = false;
        deviceEnabled = false;
    }

    public synchronized void setDeviceEnabled(boolean deviceEnabled) throws JposException {
        requireOpen();
        if (!claimed) {
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "Scanner " + logicalName + " is not claimed");
        }
        this.deviceEnabled = deviceEnabled;
    }

    public synchronized boolean getDeviceEnabled() throws JposException {
        requireOpen();
        return deviceEnabled;
    }

    public synchronized boolean getClaimed() throws JposException {
        requireOpen();
        return claimed;
    }

    /**
     * The level is ignored and no check runs, so CheckHealthText is never updated, unlike JavaPOS,
     * where checkHealth updates it.
     */
    public synchronized void checkHealth(int level) throws JposException {
        requireOpen();
    }

    public synchronized String getCheckHealthText() throws JposException {
        requireOpen();
        return "Stand-in scanner " + logicalName + ": " + (claimed ? "claimed" : "not claimed")
                + ", device " + (deviceEnabled ? "enabled" : "disabled")
                + ", data events " + (dataEventEnabled ? "enabled" : "disabled")
                + ", standard input " + (inputOpen ? "open" : "closed");
    }

    /**
     * Only CLOSED or IDLE, whereas the JavaPOS control also reports BUSY and ERROR.
     */
    public synchronized int getState() {
        return logicalName == null ? JposConst.JPOS_S_CLOSED : JposConst.JPOS_S_IDLE;
    }

    public synchronized String getDeviceControlDescription() throws JposException {
        requireOpen();
        return "Stand-in for the JavaPOS Scanner control";
    }

    public synchronized int getDeviceControlVersion() throws JposException {
        requireOpen();
        return VERSION;
    }

    public synchronized String getDeviceServiceDescription() throws JposException {
        requireOpen();
        return "Stand-in scanner service reading standard input";
    }

    public synchronized int getDeviceServiceVersion() throws JposException {
        requireOpen();
        return VERSION;
    }

    public synchronized String getPhysicalDeviceName() throws JposException {
        requireOpen();
        return "Stand-in scanner";
    }

    public synchronized String getPhysicalDeviceDescription() throws JposException {
        requireOpen();
        return "No scanner hardware: each line typed on standard input is one scan";
    }

    public void addErrorListener(ErrorListener errorListener) {
        errorListeners.add(errorListener);
    }

    public void removeErrorListener(ErrorListener errorListener) {
        errorListeners.remove(errorListener);
    }

    public void addDataListener(DataListener dataListener) {
        dataListeners.add(dataListener);
    }

    public void removeDataListener(DataListener dataListener) {
        dataListeners.remove(dataListener);
    }

    public synchronized void setDecodeData(boolean decodeData) throws JposException {
        requireOpen();
        this.decodeData = decodeData;
    }

    public synchronized void setAutoDisable(boolean autoDisable) throws JposException {
        requireOpen();
        this.autoDisable = autoDisable;
    }

    public synchronized void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
        requireOpen();
        this.dataEventEnabled = dataEventEnabled;
    }

    public synchronized byte[] getScanDataLabel() throws JposException {
        requireOpen();
        return scanDataLabel;
    }

    public synchronized byte[] getScanData() throws JposException {
        requireOpen();
        return scanData;
    }

    public synchronized int getScanDataType() throws JposException {
        requireOpen();
        return scanDataType;
    }

    /**
     * Always fails with JPOS_E_ILLEGAL, whereas in JavaPOS the device service handles the command.
     */
    public synchronized void directIO(int command, int[] data, Object object) throws JposException {
        requireOpen();
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "The stand-in scanner has no directIO command " + command);
    }

    public synchronized void clearInput() throws JposException {
        requireOpen();
        scanData = new byte[0];
        scanDataLabel = new byte[0];
        scanDataType = ScannerConst.SCAN_SDT_UNKNOWN;
    }

    private void requireOpen() throws JposException {
        if (logicalName == null) {
            throw new JposException(JposConst.JPOS_E_CLOSED, "Scanner is closed");
        }
    }

    /**
     * One scan: kept as ScanData (and, with DecodeData, as ScanDataLabel), then a DataEvent to
     * every data listener. As on a JavaPOS device, the event clears DataEventEnabled, and with
     * AutoDisable also DeviceEnabled, until they are set again.
     */
    private void scan(String line) {
        DataEvent event;
        synchronized (this) {
            if (!deviceEnabled || !dataEventEnabled) {
                return;
            }
            scanData = line.getBytes(StandardCharsets.UTF_8);
            scanDataLabel = decodeData ? scanData.clone() : new byte[0];
            scanDataType = ScannerConst.SCAN_SDT_UNKNOWN;
            dataEventEnabled = false;
            deviceEnabled = !autoDisable;
            event = new DataEvent(this, 0);
        }
        for (DataListener listener : dataListeners) {
            listener.dataOccurred(event);
        }
    }

    /** Starts, once per process, the thread that reads standard input line by line. */
    private static synchronized void startInputReader() {
        if (inputReader != null) {
            return;
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        inputOpen = true;
        inputReader = new Thread(() -> {
            try {
                for (String line = input.readLine(); line != null; line = input.readLine()) {
                    for (Scanner scanner : OPEN_SCANNERS) {
                        scanner.scan(line);
                    }
                }
            } catch (IOException e) {
                // The input is gone, as a scanner that was unplugged.
            }
            inputOpen = false;
        }, "stand-in-scanner-input");
        inputReader.setDaemon(true);
        inputReader.start();
    }
}

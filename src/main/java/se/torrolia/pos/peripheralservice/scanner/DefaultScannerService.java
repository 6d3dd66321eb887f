/*
 * Exposes one configured JPOS scanner as a ScannerService. At startup it checks the configured
 * logical name, hands it to the injected JposScanner and builds the data and error listeners that
 * feed the injected handlers. Enable and disable requests both go through open, which on first use
 * attaches the listeners, opens, claims and enables the device; the request then switches data
 * events and the device on or off. Info and health queries read straight from the device. A
 * rethrown JposException becomes a PeripheralException carrying the wrapped cause when there is
 * one.
 */
package se.torrolia.pos.peripheralservice.scanner;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import jpos.JposException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

import se.torrolia.pos.peripheral.scanner.ScannerInfo;
import se.torrolia.pos.peripheralservice.grpc.GrpcUtils;
import se.torrolia.pos.peripheralservice.scanner.events.DataHandler;
import se.torrolia.pos.peripheralservice.scanner.events.ErrorHandler;
import se.torrolia.pos.peripheralservice.scanner.exceptions.PeripheralException;
import se.torrolia.pos.peripheralservice.scanner.jpos.JposScanner;
import se.torrolia.pos.peripheralservice.scanner.listeners.ScannerErrorListener;
import se.torrolia.pos.peripheralservice.scanner.listeners.ScannerListener;

@Service
public class DefaultScannerService implements ScannerService {
    private final Logger log = LoggerFactory.getLogger(DefaultScannerService.class);
    
    private ScannerListener scannerListener;
    private ScannerErrorListener scannerErrorListener;
    
    @Autowired
    private DataHandler dataHandler;

    @Autowired
    private ErrorHandler errorHandler;    

    /**
     * Passed unchanged to claim when the device is first opened; it is 1000 when the property is
     * absent.
     */
    @Value("${torrolia.scanner.scannerclaimtimeout:1000}")
    private int scannerClaimTimeout;
    
    /**
     * Sent to the device with setDecodeData on open, and also given to the ScannerListener.
     */
    @Value("${torrolia.scanner.decodeData:true}")
    private boolean decodeData;
    
    /**
     * When true, enable discards queued input with clearInput before data events are turned on.
     */
    @Value("${er.peripheral.scanner.clearinputbeforeenable:false}")
    private boolean clearInputBeforeEnable;
    
    /**
     * Applied with setAutoDisable right after the claim on first open.
     */
    @Value("${er.peripheral.scanner.autodisabled:false}")
    private boolean autoDisabled;    

    /**
     * Logical name, this name is defined in jpos.xml. It can be matched to a hardware device
     * when running on the real platform. When running with the scanner emulator this name is not validating
     * against jpos.xml file. You can enter any string here. 
     */
    @Value("${er.peripheral.scanner.logicalname:none}")
    private String scannerLogicalName;
    
    @Resource(name = "scanner")
    private JposScanner scanner;
    
    @Autowired
    private ApplicationContext appContext;

    @PostConstruct
    public void init(){
        // Startup stops when the property is missing (so it reads "none") or is empty. The Spring
        // context is closed with exit code 0, and the JVM exits with that code.
        if ("none".equals(scannerLogicalName) || scannerLogicalName.isEmpty()) {
            log.error("Cannot initialize scanner: {}", scannerLogicalName);
            System.exit(SpringApplication.exit(appContext, () -> 0));
            return;
        }
        
        initializeScanner(scannerLogicalName);  
    }
    
    private void initializeScanner(final String logicalName) {
        log.info("Initializing scanner with logicalName: {}", logicalName);
        
        // The name must be on the scanner before open, because ScannerReal opens the device under
        // the name it holds. The listeners are created once here and reused on every open and
        // close.
        scanner.setLogicalName(logicalName);
        scannerListener = new ScannerListener(scanner, dataHandler, decodeData);
        scannerErrorListener = new ScannerErrorListener(scanner, errorHandler);
    }
    
    @Override
    public ScannerInfo getPeripheralInfo(final String logicalName) {
        try {
            return ScannerInfo.newBuilder()
                    .setPhysicalDeviceName(GrpcUtils.setString(scanner.getPhysicalDeviceName()))
                    .setPhysicalDeviceDescription(GrpcUtils.setString(scanner.getPhysicalDeviceDescription()))
                    .setDeviceControlVersion(String.valueOf(scanner.getDeviceControlVersion()))
                    .setDeviceControlDescription(GrpcUtils.setString(scanner.getDeviceControlDescription()))
                    .setDeviceServiceVersion(String.valueOf(scanner.getDeviceServiceVersion()))
                    .setDeviceServiceDescription(GrpcUtils.setString(scanner.getDeviceServiceDescription()))
                    .build();
        } catch (JposException e) {
            throw new PeripheralException(getOriginalExceptionIfExist(e));
        }
    }

    @Override
    public String getHealthText(String logicalName) {
        try {
            return scanner.getCheckHealthText();
        } catch (JposException e) {
            throw new PeripheralException(getOriginalExceptionIfExist(e));
        }
    }    
    
    @Override
    public void enable(String logicalName, boolean enabled) {
        // As in the queries, logicalName is not consulted; only the flag chooses between the two
        // paths.
        if (enabled) {
            enable();
        } else {
            disable();
        }
    }
    
    /**
     * Opens lazily. If the scanner already reports open, nothing is sent to the device and the
     * current isOpen value is returned. On a JposException, close removes the listeners that were
     * just added before the PeripheralException is thrown.
     */
    private boolean open(JposScanner scanner) {
        if (log.isDebugEnabled()) {
            log.debug("->open");
            log.debug("{} isOpen = {}", scanner.getLogicalName(), scanner.isOpen());
        }
        
        if (!scanner.isOpen()) {
            try {
                scanner.addDataListener(scannerListener);
                scanner.addErrorListener(scannerErrorListener);
                // Claim needs an open device, so the order matters. setDeviceEnabled comes last,
                // after decoding and auto-disable are set.
                scanner.open();
                scanner.setDecodeData(decodeData);
                scanner.claim(scannerClaimTimeout);
                scanner.setAutoDisable(autoDisabled);
                scanner.setDeviceEnabled(true);
            } catch (JposException e) {
                log.error("Could not open scanner, logical name: {}", scanner.getLogicalName(), e);
                close(scanner);
                throw new PeripheralException(getOriginalExceptionIfExist(e));
            }
        }
        log.debug("<-open");
        
        // After a successful open isOpen is true, so enable and disable go on.
        return scanner.isOpen();
    }
    
    /**
     * Failures while closing are only logged and close never throws, so open can still rethrow the
     * original open error.
     */
    private void close(JposScanner scanner) {
        log.debug("Close Scanner");
        try {
            scanner.removeDataListener(scannerListener);
            scanner.removeErrorListener(scannerErrorListener);
            scanner.close();
        } catch (JposException e) {
            log.error("Failed to close scanner", getOriginalExceptionIfExist(e));
        }
    }
    
    private void disable() {
        if (log.isDebugEnabled()) {
            log.debug("->disableScanner [{}]", this);
        }
        
        // Disabling a scanner that was never opened first opens, claims and enables it, then turns
        // the device and data events off. Errors from the two setters are logged and not rethrown,
        // but a failed open still propagates its PeripheralException.
        if (open(scanner)) {
            try {
                scanner.setDeviceEnabled(false);
                scanner.setDataEventEnabled(false);
            } catch (JposException e) {
                log.error("Failed to disable scanner, logical name, {}: ", scanner.getLogicalName(), getOriginalExceptionIfExist(e));
            }
        }
        
        log.debug("<-disableScanner");
    }
    
    private void enable() {
        if (log.isDebugEnabled()){
            log.debug("->enableScanner");
            log.debug("enable scanner[{}]", this);
        }
        
        try {
            if (open(scanner)) {
                // Input is cleared after open and before data events are enabled, so readings
                // queued earlier are dropped instead of delivered.
                if (clearInputBeforeEnable){
                    scanner.clearInput();
                }
                scanner.setDataEventEnabled(true);
                scanner.setDeviceEnabled(true);
                scanner.setDataEventEnabled(true);
            }
        } catch (JposException e) {
            log.error("Failed to enable scanner, logical name, {} :", scanner.getLogicalName(), getOriginalExceptionIfExist(e));
            throw new PeripheralException(getOriginalExceptionIfExist(e));
        }
        log.debug("<-enableScanner");
    }
    
    @Override
    public String getLogicalName(){
        return scannerLogicalName;
    }

    /**
     * Unwraps one level: the original exception when the JposException carries one, otherwise the
     * JposException itself.
     */
    private Exception getOriginalExceptionIfExist(JposException e) {
        return e.getOrigException() != null ? e.getOrigException() : e;
    }
}

package se.torrolia.pos.peripheralservice.scanner;

import se.torrolia.pos.peripheral.scanner.ScannerInfo;

/**
 * Service handling the interaction with the scanner.
 *
 */
public interface ScannerService {

    /**
     * Enables or disables the scanner. Each logical device (ie a physical device) has its own logical name.
     * @param logicalName logical name for the device.
     * @param enabled true to enable, false to disable.
     */
    void enable(final String logicalName, final boolean enabled);
    
    /**
     * Gets information about the specified device.
     * 
     * @param logicalName the logical name of the device
     * @return the retrieved scanner info
     */
    ScannerInfo getPeripheralInfo(final String logicalName);
    
    /**
     * Returns the health report for device.
     * 
     * @param logicalName of the device
     * @return Info depends on POS system
     */
    String getHealthText(final String logicalName);
    
    /**
     * Returns the logicalName of the scanner that we are currently using, this is all from the configuration.
     *
     * @return the scanner's logicalName.
     */
    String getLogicalName();

}

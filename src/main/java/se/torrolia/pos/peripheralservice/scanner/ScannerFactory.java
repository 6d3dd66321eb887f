package se.torrolia.pos.peripheralservice.scanner;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.context.annotation.Configuration;

import se.torrolia.pos.peripheralservice.scanner.jpos.JposScanner;

/**
 * Factory for creating the correct {@link JposScanner} implementation based on the environment we are running, ie. real scanner
 * or the scanner emulator.
 * 
 *
 */
@Configuration
public class ScannerFactory  extends AbstractFactoryBean<JposScanner> {
    /**
     * Defaults to the real device; set to false to use the scanner emulator.
     */
    @Value("${er.peripheral.scanner.real:true}")
    private boolean isDeviceReal;
    
    /**
     * Default constructor, set is singleton to false.
     */
    public ScannerFactory() {
        // Not a singleton, so every lookup of the factory product creates a new JposScanner
        // instance.
        setSingleton(false);
    }
    
    @Override
    public Class<?> getObjectType() {
        return isDeviceReal ? ScannerReal.class : ScannerEmulator.class;
    }

    @Override
    protected JposScanner createInstance() throws Exception {
        // Chooses per instance from the same flag that getObjectType reports, so the declared type
        // always matches the created object.
        return isDeviceReal ? new ScannerReal() : new ScannerEmulator();
    }

}

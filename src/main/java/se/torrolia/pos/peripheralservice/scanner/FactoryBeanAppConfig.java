package se.torrolia.pos.peripheralservice.scanner;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import se.torrolia.pos.peripheralservice.scanner.jpos.JposScanner;

/**
 * Configures the {@link ScannerFactory}.
 * 
 */
@Configuration
public class FactoryBeanAppConfig {
    /** Factory bean **/
    @Bean(name = "scannerFactoryBean")
    public ScannerFactory scannerFactory() {
        // With singleton set to false in ScannerFactory, each getObject call creates a new scanner
        // instance.
        return new ScannerFactory();
    }
    
    @Bean
    public JposScanner scanner() throws Exception {
        // Calling scannerFactory() inside a @Configuration class returns the bean registered as
        // "scannerFactoryBean", not a fresh factory.
        return scannerFactory().getObject();
    }
}

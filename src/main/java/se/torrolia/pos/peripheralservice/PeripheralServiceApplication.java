/*
 * Entry point that runs Spring Boot on this class, so component scanning from this package finds
 * the gRPC server lifecycle and the services.
 */
package se.torrolia.pos.peripheralservice;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class PeripheralServiceApplication {

    public static void main(String[] args) {
        SpringApplication.run(PeripheralServiceApplication.class, args);
    }

}

package se.torrolia.pos.peripheralservice.grpc;

/**
 * How strictly the server asks connecting clients for a certificate.
 */
public enum ClientAuth {

    /**
     * Do not ask for client certificate.
     */
    NONE,

    /**
     * Ask for client certificate but proceed even if none is present.
     */
    OPTIONAL,

    /**
     * Require a client certificate.
     */
    REQUIRE

}

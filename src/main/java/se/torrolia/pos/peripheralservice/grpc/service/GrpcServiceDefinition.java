/*
 * Holder that carries one bound ServerServiceDefinition from the service discoverer to the server
 * factory's builder.
 */
package se.torrolia.pos.peripheralservice.grpc.service;

import io.grpc.ServerServiceDefinition;

/**
 * A gRPC service bound for a server.
 */
public class GrpcServiceDefinition {

  private final ServerServiceDefinition definition;

  public GrpcServiceDefinition(ServerServiceDefinition definition) {
    this.definition = definition;
  }

  public ServerServiceDefinition getDefinition() {
    return definition;
  }

}

package se.torrolia.pos.peripheralservice.grpc.service;

import java.util.Collection;

/**
 * Gets a list of all gRPC service definitions.
 */
@FunctionalInterface
public interface GrpcServiceDiscoverer {

  /**
   * Should return a list of all services to be registered.
   */
  Collection<GrpcServiceDefinition> findGrpcServices();

}

package se.torrolia.pos.peripheralservice.grpc.serverfactory;

import io.grpc.Server;

import se.torrolia.pos.peripheralservice.grpc.service.GrpcServiceDefinition;

/**
 * Builds a gRPC server from the configured address and port and the services added to it.
 */
public interface GrpcServerFactory {

  /**
   * Creates a server listening on the configured address and port.
   *
   * @return the new server.
   */
  Server createServer();

  /**
   * @return the configured ip address of this server.
   */
  String getAddress();

  /**
   * @return configured port of this server.
   */
  int getPort();

  /**
   * Adds a gRPC service to the server.
   * @param serviceDefinition contains the service.
   */
  void addService(GrpcServiceDefinition serviceDefinition);

}

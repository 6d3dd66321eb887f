/*
 * Collects service definitions and turns them into an unstarted netty gRPC server bound to the
 * configured address and port. Each createServer call builds a fresh server from the list as it
 * stands at that moment, so every service must be added before the call. GrpcServerLifecycle
 * follows that order: it adds each discovered service, then creates and starts the server.
 */
package se.torrolia.pos.peripheralservice.grpc.serverfactory;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import se.torrolia.pos.peripheralservice.grpc.service.GrpcServiceDefinition;

/**
 * Builds a netty gRPC server on {@code grpc.server.address}:{@code grpc.server.port}.
 */
@Component
public class NettyGrpcServerFactory implements GrpcServerFactory {

  @Value("${grpc.server.address}")
  private String address;

  @Value("${grpc.server.port}")
  private int port;

  private final List<GrpcServiceDefinition> services = new ArrayList<>();

  @Override
  public Server createServer() {
    // InetSocketAddress resolves the configured host name here, and port 0 lets the OS pick a free
    // port when the server binds.
    NettyServerBuilder builder = NettyServerBuilder.forAddress(new InetSocketAddress(address, port));
    services.forEach(service -> builder.addService(service.getDefinition()));
    return builder.build();
  }

  @Override
  public String getAddress() {
    return address;
  }

  @Override
  public int getPort() {
    return port;
  }

  @Override
  public void addService(GrpcServiceDefinition serviceDefinition) {
    services.add(serviceDefinition);
  }

}

package se.torrolia.pos.peripheralservice.grpc.interceptor;

import io.grpc.ServerInterceptor;

import java.util.List;

/**
 * Global interceptor configurer that is supposed to be used with Spring Beans.
 */
@FunctionalInterface
public interface GlobalServerInterceptorConfigurer {

  /**
   * Add one or more interceptors to the list.
   *
   * @param serverInterceptors to add to.
   */
  void configureServerInterceptors(List<ServerInterceptor> serverInterceptors);
}

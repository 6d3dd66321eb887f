/*
 * Gathers interceptors from every configurer bean in their declared order, then wraps each bean
 * annotated GrpcService with that one list. It returns the bound definitions for the server
 * factory. The list is rebuilt on every call, so the configurers run again each time.
 */
package se.torrolia.pos.peripheralservice.grpc.service;

import io.grpc.BindableService;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

import se.torrolia.pos.peripheralservice.grpc.interceptor.GlobalServerInterceptorConfigurer;

/**
 * Finds the beans annotated {@link GrpcService} and binds each, wrapped with the interceptors
 * that every {@link GlobalServerInterceptorConfigurer} bean adds.
 */
@Component
public class AnnotationGrpcServiceDiscoverer implements GrpcServiceDiscoverer {

  @Autowired
  private ApplicationContext applicationContext;

  @Autowired
  private ObjectProvider<GlobalServerInterceptorConfigurer> interceptorConfigurers;

  @Override
  public Collection<GrpcServiceDefinition> findGrpcServices() {
    List<ServerInterceptor> interceptors = new ArrayList<>();
    // orderedStream follows Ordered and @Order, so a configurer later in the order sees, and may
    // change, what earlier ones put in the shared list.
    interceptorConfigurers.orderedStream()
        .forEach(configurer -> configurer.configureServerInterceptors(interceptors));

    List<GrpcServiceDefinition> definitions = new ArrayList<>();
    for (Object service : applicationContext.getBeansWithAnnotation(GrpcService.class).values()) {
      // The cast requires every annotated bean to be a BindableService; any other bean ends the
      // call with ClassCastException.
      definitions.add(new GrpcServiceDefinition(
          ServerInterceptors.intercept((BindableService) service, interceptors)));
    }
    return definitions;
  }

}

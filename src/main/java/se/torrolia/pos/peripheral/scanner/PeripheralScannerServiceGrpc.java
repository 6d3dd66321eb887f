/*
 * Holds the client and server plumbing for a gRPC service with three calls that all take
 * RequestMessage and return ResponseMessage: startScanning, which streams replies from the server,
 * and scannerInfo and healthCheck, which each return one reply. The method descriptors and the
 * service descriptor are built lazily, once each, with double-checked locking on the class, and
 * every stub and server binding fetches them through the getters. Clients pick an async, blocking
 * or future stub from the factory methods. Servers subclass PeripheralScannerServiceImplBase,
 * whose bindService routes each incoming call through MethodHandlers by integer id to the
 * overridden method. Descriptor suppliers link the runtime descriptors back to PeripheralScanner's
 * parsed schema so reflection can find them.
 */
package se.torrolia.pos.peripheral.scanner;

public final class PeripheralScannerServiceGrpc {

  private PeripheralScannerServiceGrpc() {}

  /**
   * Joined with each method name into a path such as SERVICE_NAME/startScanning, which client and
   * server must agree on for calls to route.
   */
  public static final String SERVICE_NAME = "se.torrolia.pos.peripheral.scanner.PeripheralScannerService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<RequestMessage,
      ResponseMessage> getStartScanningMethod;

  /**
   * The annotation repeats the name, type and message classes that the builder below sets, so a
   * change to one must be mirrored in the other.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "startScanning",
      requestType = RequestMessage.class,
      responseType = ResponseMessage.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<RequestMessage,
      ResponseMessage> getStartScanningMethod() {
    // Reads the volatile field into a local once, so the common path does a single volatile read
    // and no locking.
    io.grpc.MethodDescriptor<RequestMessage, ResponseMessage> getStartScanningMethod;
    if ((getStartScanningMethod = PeripheralScannerServiceGrpc.getStartScanningMethod) == null) {
      synchronized (PeripheralScannerServiceGrpc.class) {
        // Checks again inside the lock because another thread may have built and published the
        // descriptor between the first check and taking the lock.
        if ((getStartScanningMethod = PeripheralScannerServiceGrpc.getStartScanningMethod) == null) {
          // Writes the fully built descriptor to the volatile field, which publishes it to other
          // threads. Every caller afterward gets this same instance.
          PeripheralScannerServiceGrpc.getStartScanningMethod = getStartScanningMethod =
              io.grpc.MethodDescriptor.<RequestMessage, ResponseMessage>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "startScanning"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  RequestMessage.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ResponseMessage.getDefaultInstance()))
              .setSchemaDescriptor(new PeripheralScannerServiceMethodDescriptorSupplier("startScanning"))
              .build();
        }
      }
    }
    return getStartScanningMethod;
  }

  private static volatile io.grpc.MethodDescriptor<RequestMessage,
      ResponseMessage> getScannerInfoMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "scannerInfo",
      requestType = RequestMessage.class,
      responseType = ResponseMessage.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<RequestMessage,
      ResponseMessage> getScannerInfoMethod() {
    // Follows the same lazy double-checked pattern as getStartScanningMethod, but builds a UNARY
    // descriptor that pairs with asyncUnaryCall in bindService.
    io.grpc.MethodDescriptor<RequestMessage, ResponseMessage> getScannerInfoMethod;
    if ((getScannerInfoMethod = PeripheralScannerServiceGrpc.getScannerInfoMethod) == null) {
      synchronized (PeripheralScannerServiceGrpc.class) {
        if ((getScannerInfoMethod = PeripheralScannerServiceGrpc.getScannerInfoMethod) == null) {
          PeripheralScannerServiceGrpc.getScannerInfoMethod = getScannerInfoMethod =
              io.grpc.MethodDescriptor.<RequestMessage, ResponseMessage>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "scannerInfo"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  RequestMessage.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ResponseMessage.getDefaultInstance()))
              .setSchemaDescriptor(new PeripheralScannerServiceMethodDescriptorSupplier("scannerInfo"))
              .build();
        }
      }
    }
    return getScannerInfoMethod;
  }

  private static volatile io.grpc.MethodDescriptor<RequestMessage,
      ResponseMessage> getHealthCheckMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "healthCheck",
      requestType = RequestMessage.class,
      responseType = ResponseMessage.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<RequestMessage,
      ResponseMessage> getHealthCheckMethod() {
    // Follows the same pattern again, with a UNARY descriptor for healthCheck, cached in its own
    // volatile field.
    io.grpc.MethodDescriptor<RequestMessage, ResponseMessage> getHealthCheckMethod;
    if ((getHealthCheckMethod = PeripheralScannerServiceGrpc.getHealthCheckMethod) == null) {
      synchronized (PeripheralScannerServiceGrpc.class) {
        if ((getHealthCheckMethod = PeripheralScannerServiceGrpc.getHealthCheckMethod) == null) {
          PeripheralScannerServiceGrpc.getHealthCheckMethod = getHealthCheckMethod =
              io.grpc.MethodDescriptor.<RequestMessage, ResponseMessage>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "healthCheck"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  RequestMessage.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ResponseMessage.getDefaultInstance()))
              .setSchemaDescriptor(new PeripheralScannerServiceMethodDescriptorSupplier("healthCheck"))
              .build();
        }
      }
    }
    return getHealthCheckMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static PeripheralScannerServiceStub newStub(io.grpc.Channel channel) {
    // The factory lets the library create the stub with default CallOptions. The stub's build
    // method covers later copies made with new options.
    io.grpc.stub.AbstractStub.StubFactory<PeripheralScannerServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<PeripheralScannerServiceStub>() {
        @Override
        public PeripheralScannerServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new PeripheralScannerServiceStub(channel, callOptions);
        }
      };
    return PeripheralScannerServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static PeripheralScannerServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Blocking stub calls hold the calling thread until a reply arrives or, for startScanning,
    // until the caller moves the returned iterator.
    io.grpc.stub.AbstractStub.StubFactory<PeripheralScannerServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<PeripheralScannerServiceBlockingStub>() {
        @Override
        public PeripheralScannerServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new PeripheralScannerServiceBlockingStub(channel, callOptions);
        }
      };
    return PeripheralScannerServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static PeripheralScannerServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Future stubs cover only the two single-reply calls, because a future can carry just one
    // response.
    io.grpc.stub.AbstractStub.StubFactory<PeripheralScannerServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<PeripheralScannerServiceFutureStub>() {
        @Override
        public PeripheralScannerServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new PeripheralScannerServiceFutureStub(channel, callOptions);
        }
      };
    return PeripheralScannerServiceFutureStub.newStub(factory, channel);
  }

  /**
   * <pre>
   * Peripheral Scanner service is used to control and manage scanner peripherals.
   * </pre>
   */
  public static abstract class PeripheralScannerServiceImplBase implements io.grpc.BindableService {

    /**
     * <pre>
     * Starts scanning on the requested scanner device and streams back
     * ResponseMessages carrying the scanned data.
     * </pre>
     */
    public void startScanning(RequestMessage request,
        io.grpc.stub.StreamObserver<ResponseMessage> responseObserver) {
      // Unless a subclass overrides it, this reports an UNIMPLEMENTED status to the caller. The
      // same helper also serves the streaming call.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getStartScanningMethod(), responseObserver);
    }

    /**
     * <pre>
     * Retrieves information about the scanner device identified by scanner_id.
     * </pre>
     */
    public void scannerInfo(RequestMessage request,
        io.grpc.stub.StreamObserver<ResponseMessage> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getScannerInfoMethod(), responseObserver);
    }

    /**
     * <pre>
     * Performs a health check on the scanner device identified by scanner_id.
     * </pre>
     */
    public void healthCheck(RequestMessage request,
        io.grpc.stub.StreamObserver<ResponseMessage> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getHealthCheckMethod(), responseObserver);
    }

    /**
     * Declared final so subclasses change behaviour only by overriding the three call methods.
     * Each descriptor is paired with a ServerCalls adapter that matches its type and a handler
     * tagged with that call's METHODID constant.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getStartScanningMethod(),
            io.grpc.stub.ServerCalls.asyncServerStreamingCall(
              new MethodHandlers<
                RequestMessage,
                ResponseMessage>(
                  this, METHODID_START_SCANNING)))
          .addMethod(
            getScannerInfoMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                RequestMessage,
                ResponseMessage>(
                  this, METHODID_SCANNER_INFO)))
          .addMethod(
            getHealthCheckMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                RequestMessage,
                ResponseMessage>(
                  this, METHODID_HEALTH_CHECK)))
          .build();
    }
  }

  /**
   * <pre>
   * Peripheral Scanner service is used to control and manage scanner peripherals.
   * </pre>
   */
  public static final class PeripheralScannerServiceStub extends io.grpc.stub.AbstractAsyncStub<PeripheralScannerServiceStub> {
    private PeripheralScannerServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      // Instances come only from newStub or build, so every stub carries a channel and call
      // options.
      super(channel, callOptions);
    }

    @java.lang.Override
    protected PeripheralScannerServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new PeripheralScannerServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     * Starts scanning on the requested scanner device and streams back
     * ResponseMessages carrying the scanned data.
     * </pre>
     */
    public void startScanning(RequestMessage request,
        io.grpc.stub.StreamObserver<ResponseMessage> responseObserver) {
      // Returns at once. Replies arrive on the observer, possibly many of them, ending in
      // onCompleted or onError.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getStartScanningMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Retrieves information about the scanner device identified by scanner_id.
     * </pre>
     */
    public void scannerInfo(RequestMessage request,
        io.grpc.stub.StreamObserver<ResponseMessage> responseObserver) {
      // Returns at once. The observer receives one reply and then onCompleted, or onError with the
      // failure status.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getScannerInfoMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Performs a health check on the scanner device identified by scanner_id.
     * </pre>
     */
    public void healthCheck(RequestMessage request,
        io.grpc.stub.StreamObserver<ResponseMessage> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getHealthCheckMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * <pre>
   * Peripheral Scanner service is used to control and manage scanner peripherals.
   * </pre>
   */
  public static final class PeripheralScannerServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<PeripheralScannerServiceBlockingStub> {
    private PeripheralScannerServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected PeripheralScannerServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new PeripheralScannerServiceBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     * Starts scanning on the requested scanner device and streams back
     * ResponseMessages carrying the scanned data.
     * </pre>
     */
    public java.util.Iterator<ResponseMessage> startScanning(
        RequestMessage request) {
      // Each hasNext or next on the iterator may block while it waits for the next streamed reply.
      // A call failure surfaces from the iterator as a StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getStartScanningMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Retrieves information about the scanner device identified by scanner_id.
     * </pre>
     */
    public ResponseMessage scannerInfo(RequestMessage request) {
      // Blocks until the single reply arrives and throws StatusRuntimeException if the call fails.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getScannerInfoMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Performs a health check on the scanner device identified by scanner_id.
     * </pre>
     */
    public ResponseMessage healthCheck(RequestMessage request) {
      // Blocks like scannerInfo, but sends the request to the healthCheck path.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getHealthCheckMethod(), getCallOptions(), request);
    }
  }

  /**
   * <pre>
   * Peripheral Scanner service is used to control and manage scanner peripherals.
   * </pre>
   */
  public static final class PeripheralScannerServiceFutureStub extends io.grpc.stub.AbstractFutureStub<PeripheralScannerServiceFutureStub> {
    private PeripheralScannerServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected PeripheralScannerServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new PeripheralScannerServiceFutureStub(channel, callOptions);
    }

    /**
     * <pre>
     * Retrieves information about the scanner device identified by scanner_id.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<ResponseMessage> scannerInfo(
        RequestMessage request) {
      // The future completes with the one reply or fails with the call's error status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getScannerInfoMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Performs a health check on the scanner device identified by scanner_id.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<ResponseMessage> healthCheck(
        RequestMessage request) {
      // Behaves like scannerInfo, on the healthCheck path.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getHealthCheckMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids are the keys that MethodHandlers.invoke switches on. Each must be distinct and match
   * the id that bindService passes with the corresponding descriptor.
   */
  private static final int METHODID_START_SCANNING = 0;
  private static final int METHODID_SCANNER_INFO = 1;
  private static final int METHODID_HEALTH_CHECK = 2;

  /**
   * Implements all four ServerCalls handler interfaces so one class can serve any call shape. For
   * this service, only the request-taking invoke is reached.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final PeripheralScannerServiceImplBase serviceImpl;
    private final int methodId;

    /**
     * Each handler is bound to one service instance and one call id, both fixed for its lifetime.
     */
    MethodHandlers(PeripheralScannerServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Dispatches on the id fixed at construction. For example, id 1 routes to
      // serviceImpl.scannerInfo.
      switch (methodId) {
        case METHODID_START_SCANNING:
          // The unchecked casts hold because bindService pairs each id only with descriptors typed
          // on RequestMessage and ResponseMessage.
          serviceImpl.startScanning((RequestMessage) request,
              (io.grpc.stub.StreamObserver<ResponseMessage>) responseObserver);
          break;
        case METHODID_SCANNER_INFO:
          serviceImpl.scannerInfo((RequestMessage) request,
              (io.grpc.stub.StreamObserver<ResponseMessage>) responseObserver);
          break;
        case METHODID_HEALTH_CHECK:
          serviceImpl.healthCheck((RequestMessage) request,
              (io.grpc.stub.StreamObserver<ResponseMessage>) responseObserver);
          break;
        default:
          // This branch is reached only by an id outside the three constants, which bindService
          // never passes.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // This overload serves client-streaming and bidirectional calls. The service declares none,
      // so every id throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Shared by the file-level and method-level suppliers. Both resolve the schema through
   * PeripheralScanner.getDescriptor.
   */
  private static abstract class PeripheralScannerServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    PeripheralScannerServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return PeripheralScanner.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looks the service up by its short name. The Descriptors API returns null if that name is
      // absent from the schema.
      return getFileDescriptor().findServiceByName("PeripheralScannerService");
    }
  }

  /**
   * Supplies the schema at service level, for getServiceDescriptor.
   */
  private static final class PeripheralScannerServiceFileDescriptorSupplier
      extends PeripheralScannerServiceBaseDescriptorSupplier {
    PeripheralScannerServiceFileDescriptorSupplier() {}
  }

  private static final class PeripheralScannerServiceMethodDescriptorSupplier
      extends PeripheralScannerServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    /**
     * Holds the method's short name as it appears in the schema, such as healthCheck.
     */
    private final String methodName;

    PeripheralScannerServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Looks the name up among the service's methods each time it is called. Nothing is cached
      // here.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Built lazily by getServiceDescriptor with the same double-checked locking on the class as the
   * method descriptors.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Uses the same two-check pattern: one volatile read on the fast path and a second read under
    // the lock.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (PeripheralScannerServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Lists all three method descriptors. A new call has to be added here as well as in
          // bindService and to the METHODID constants.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new PeripheralScannerServiceFileDescriptorSupplier())
              .addMethod(getStartScanningMethod())
              .addMethod(getScannerInfoMethod())
              .addMethod(getHealthCheckMethod())
              .build();
        }
      }
    }
    return result;
  }
}

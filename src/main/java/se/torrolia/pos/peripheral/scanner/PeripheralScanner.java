/*
 * Parses the service's protobuf schema once, when the class is first loaded, from serialized bytes
 * embedded as Java string literals, and keeps the resulting file descriptor. It also keeps a
 * message descriptor and a field accessor table for each of the four message types. The static
 * initializer does this in a fixed order: it parses the data, takes each message type by its
 * index, and pairs it with the accessor names for that type. The message classes use these tables
 * for reflective field access, and the gRPC descriptor suppliers read the parsed schema through
 * getDescriptor.
 */
package se.torrolia.pos.peripheral.scanner;

public final class PeripheralScanner {
  /**
   * Holds only static state, so the private constructor keeps it from being instantiated.
   */
  private PeripheralScanner() {}

  /**
   * The body is empty because the schema declares no extensions, so there is nothing to add to the
   * registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {}

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The cast picks the lite overload. Without it, overload resolution would choose this same
    // method again and recurse until the stack overflows.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Returns the descriptor built in the static block. Once class initialization has finished
   * without error, the result is non-null and the same instance on every call.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }

  /**
   * Each descriptor and table pair below belongs to one message type and is assigned exactly once
   * in the static block.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_se_torrolia_pos_peripheral_scanner_RequestMessage_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_se_torrolia_pos_peripheral_scanner_RequestMessage_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_se_torrolia_pos_peripheral_scanner_MessageStatus_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_se_torrolia_pos_peripheral_scanner_MessageStatus_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_se_torrolia_pos_peripheral_scanner_ResponseMessage_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_se_torrolia_pos_peripheral_scanner_ResponseMessage_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_se_torrolia_pos_peripheral_scanner_ScannerInfo_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_se_torrolia_pos_peripheral_scanner_ScannerInfo_fieldAccessorTable;

  /**
   * This field is not final because the static block assigns it. Read it through getDescriptor
   * rather than directly.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Holds the schema in protobuf's serialized descriptor form, escaped as string text and split
    // across concatenated literals. Every byte matters, so changing one escape changes the parsed
    // schema or makes parsing fail.
    java.lang.String[] descriptorData = {
      "\n\027PeripheralScanner.proto\022\"se.torrolia.p" +
      "os.peripheral.scanner\"$\n\016RequestMessage\022" +
      "\022\n\nscanner_id\030\001 \001(\t\"j\n\rMessageStatus\022:\n\006" +
      "status\030\001 \001(\0162*.se.torrolia.pos.periphera" +
      "l.scanner.Status\022\014\n\004code\030\002 \001(\t\022\017\n\007messag" +
      "e\030\003 \001(\t\"\341\001\n\017ResponseMessage\022I\n\016message_s" +
      "tatus\030\001 \001(\01321.se.torrolia.pos.peripheral" +
      ".scanner.MessageStatus\022\022\n\nscanner_id\030\002 \001" +
      "(\t\022\025\n\rhealth_status\030\003 \001(\t\022\021\n\tscan_data\030\004" +
      " \001(\t\022E\n\014scanner_info\030\005 \001(\0132/.se.torrolia" +
      ".pos.peripheral.scanner.ScannerInfo\"\330\001\n\013" +
      "ScannerInfo\022\034\n\024physical_device_name\030\001 \001(" +
      "\t\022#\n\033physical_device_description\030\002 \001(\t\022\036" +
      "\n\026device_service_version\030\003 \001(\t\022\"\n\032device" +
      "_service_description\030\004 \001(\t\022\036\n\026device_con" +
      "trol_version\030\005 \001(\t\022\"\n\032device_control_des" +
      "cription\030\006 \001(\t*%\n\006Status\022\010\n\004NONE\020\000\022\006\n\002OK" +
      "\020\001\022\t\n\005ERROR\020\0022\214\003\n\030PeripheralScannerServi" +
      "ce\022|\n\rstartScanning\0222.se.torrolia.pos.pe" +
      "ripheral.scanner.RequestMessage\0323.se.tor" +
      "rolia.pos.peripheral.scanner.ResponseMes" +
      "sage\"\0000\001\022x\n\013scannerInfo\0222.se.torrolia.po" +
      "s.peripheral.scanner.RequestMessage\0323.se" +
      ".torrolia.pos.peripheral.scanner.Respons" +
      "eMessage\"\000\022x\n\013healthCheck\0222.se.torrolia." +
      "pos.peripheral.scanner.RequestMessage\0323." +
      "se.torrolia.pos.peripheral.scanner.Respo" +
      "nseMessage\"\000B\002P\001b\006proto3"
    };
    // The empty dependency array means the schema imports no other files. If the data is
    // malformed, parsing fails here and class initialization fails with it.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        });
    // Message types are looked up by position in declaration order, so index 0 must stay
    // RequestMessage. Reordering messages in the schema would mismatch every index below.
    internal_static_se_torrolia_pos_peripheral_scanner_RequestMessage_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The accessor names are the CamelCase forms of the field names, such as ScannerId for
    // scanner_id. Reflection uses them to find getScannerId and the related methods, so they must
    // follow field order.
    internal_static_se_torrolia_pos_peripheral_scanner_RequestMessage_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_se_torrolia_pos_peripheral_scanner_RequestMessage_descriptor,
        new java.lang.String[] { "ScannerId", });
    internal_static_se_torrolia_pos_peripheral_scanner_MessageStatus_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Index 1 holds three fields, named in declaration order as Status, Code and Message.
    internal_static_se_torrolia_pos_peripheral_scanner_MessageStatus_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_se_torrolia_pos_peripheral_scanner_MessageStatus_descriptor,
        new java.lang.String[] { "Status", "Code", "Message", });
    internal_static_se_torrolia_pos_peripheral_scanner_ResponseMessage_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Index 2 lists five names, one per field. A nested message such as MessageStatus gets
    // accessors that read and write the whole sub-message.
    internal_static_se_torrolia_pos_peripheral_scanner_ResponseMessage_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_se_torrolia_pos_peripheral_scanner_ResponseMessage_descriptor,
        new java.lang.String[] { "MessageStatus", "ScannerId", "HealthStatus", "ScanData", "ScannerInfo", });
    internal_static_se_torrolia_pos_peripheral_scanner_ScannerInfo_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // Index 3 holds six string-named fields that describe the device, listed in declaration order.
    internal_static_se_torrolia_pos_peripheral_scanner_ScannerInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_se_torrolia_pos_peripheral_scanner_ScannerInfo_descriptor,
        new java.lang.String[] { "PhysicalDeviceName", "PhysicalDeviceDescription", "DeviceServiceVersion", "DeviceServiceDescription", "DeviceControlVersion", "DeviceControlDescription", });
  }
}

/*
 * Helpers that adapt Java strings for protobuf messages: one wraps a string in a StringValue, the
 * other turns null into an empty string.
 */
package se.torrolia.pos.peripheralservice.grpc;

import com.google.protobuf.StringValue;

public class GrpcUtils {

    public static StringValue setStringValue(String value) {
        return StringValue.newBuilder()
                .setValue(value)
                .build();
    }

    public static String setString(String value) {
        return (value == null) ? "" : value;
    }

}

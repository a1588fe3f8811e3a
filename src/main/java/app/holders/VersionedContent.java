/*
 * Protocol-buffer lite message with an integer version and a byte payload, which adds a static
 * parseFrom for decoding raw bytes. Both parseFrom and the runtime's dynamicMethod rely on the
 * default instance that the static block creates and registers at class load. dynamicMethod also
 * returns new instances, builders, the field schema and a parser made once on first request.
 */
package app.holders;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class VersionedContent extends
    GeneratedMessageLite<
        VersionedContent, VersionedContent.Builder> implements
    MessageLiteOrBuilder {
  public VersionedContent() {
    content_ = ByteString.EMPTY;
  }

  public static final int VERSION_FIELD_NUMBER = 1;
  private int version_;

  public static final int CONTENT_FIELD_NUMBER = 2;
  private ByteString content_;

  public static VersionedContent getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static VersionedContent parseFrom(
      byte[] data)
      throws InvalidProtocolBufferException {
    // Decodes using the default instance as the prototype; malformed or truncated input raises
    // InvalidProtocolBufferException rather than returning a partial message.
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  // Dispatches on the ordinal of the requested operation.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2: {
        // Field names in declaration order for the message schema
        Object[] objects = {"version_", "content_"};
        return newMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3:
        return new VersionedContent();
      case 4:
        // Seeds the builder from the default instance, so a new builder starts with version 0 and
        // an empty payload.
        return new Builder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6: {
        if (PARSER == null) {
          synchronized (VersionedContent.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
          VersionedContent, Builder> {
    public Builder(GeneratedMessageLite<?, ?> defaultInstance) {
      super((VersionedContent) defaultInstance);
    }
  }

  private static final VersionedContent DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new VersionedContent();
    GeneratedMessageLite.registerDefaultInstance(
        VersionedContent.class, DEFAULT_INSTANCE);
  }


  /**
   * Stays null until the first parser request and is then shared by every later caller.
   */
  private static volatile Parser<VersionedContent> PARSER;

}

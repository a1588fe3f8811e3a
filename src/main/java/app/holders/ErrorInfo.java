/*
 * Protocol-buffer lite message holding an error type, stored as its enum number, and a text
 * message. Static setters write the two fields directly on a given instance. The protobuf runtime
 * drives creation, schema lookup and parsing through dynamicMethod, using the shared default
 * instance registered when the class loads. The parser is built lazily on first request and then
 * reused.
 */
package app.holders;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ErrorInfo extends
    GeneratedMessageLite<
        ErrorInfo, ErrorInfo.Builder> implements
    MessageLiteOrBuilder {
  public ErrorInfo() {
    // Starts the message as an empty string rather than null, so a fresh instance never holds a
    // null text field.
    message_ = "";
  }
  public static final int ERROR_TYPE_FIELD_NUMBER = 1;
  /**
   * Holds the enum's wire number, not the enum object, and an instance whose type was never set
   * keeps 0.
   */
  private int errorType_;

  public static void setErrorType(ErrorInfo errorInfo, ErrorType value) {
    errorInfo.errorType_ = value.getNumber();
  }

  public static final int MESSAGE_FIELD_NUMBER = 2;
  private String message_;

  public static void setMessage(ErrorInfo errorInfo,
      String value) {
    // Throws NullPointerException before the assignment when value is null, so message_ is never
    // left null.
    value.getClass();

    errorInfo.message_ = value;
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ErrorInfo, Builder> {
    public Builder() {
      super(ErrorInfo.getDefaultInstance());
    }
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
        Object[] objects = {"errorType_", "message_"};
        return newMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3:
        return new ErrorInfo();
      case 4:
        return new Builder();
      case 5:
        return DEFAULT_INSTANCE;
      case 6: {
        if (PARSER == null) {
          synchronized (ErrorInfo.class) {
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

  private static final ErrorInfo DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ErrorInfo();
    GeneratedMessageLite.registerDefaultInstance(
        ErrorInfo.class, DEFAULT_INSTANCE);
  }

  public static ErrorInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<ErrorInfo> PARSER;

}

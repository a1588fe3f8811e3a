/*
 * Holds a protobuf-lite message with one repeated field of Option values, field number 1. A static
 * block creates and registers the shared default instance, which newBuilder and the Builder
 * constructor start from. addAllOptions appends to a message's list, swapping in a mutable copy
 * first. The protobuf runtime reaches the field layout, new instances, builders and the parser
 * through dynamicMethod's ordinal switch.
 */
package app.holders;

import java.util.List;

public final class OptionsMessage extends com.google.protobuf.GeneratedMessageLite<OptionsMessage, OptionsMessage.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    private static final OptionsMessage DEFAULT_INSTANCE;
    public static final int OPTIONS_FIELD_NUMBER = 1;
    /**
     * Volatile so the double-checked locking in dynamicMethod hands other threads a fully built
     * parser.
     */
    private static volatile com.google.protobuf.Parser<OptionsMessage> PARSER;

    /**
     * Starts as the library's empty list, which is not modifiable, so the first addAllOptions call
     * replaces it with a mutable copy.
     */
    private com.google.protobuf.Internal.ProtobufList<Option> options_ = emptyProtobufList();

    /**
     * A builder for {@link OptionsMessage}
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<OptionsMessage, Builder> {
        public Builder() {
            super(OptionsMessage.getDefaultInstance());
        }
    }

    static {
        OptionsMessage defaultInstance = new OptionsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration lets the protobuf runtime look this default instance up by class.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(OptionsMessage.class, defaultInstance);
    }

    public static OptionsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Changes the given message in place; copying first keeps appends off any list that reports
     * itself unmodifiable, such as the shared empty one.
     */
    public static void addAllOptions(OptionsMessage message, List list) {
        com.google.protobuf.Internal.ProtobufList<Option> current = message.options_;
        if (!current.isModifiable()) {
            message.options_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(current);
        }
        com.google.protobuf.AbstractMessageLite.addAll(list, message.options_);
    }

    public static Builder newBuilder() {
        return (Builder)DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Returns the backing list itself, so later appends through addAllOptions show up in it.
     */
    public final List<Option> getOptionsList() {
        return this.options_;
    }

    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        Object[] objects;
        // Ordinals follow the library's MethodToInvoke order: 0 reports the memoized
        // initialization state, 2 builds field info, and 3 to 6 supply a new instance, builder,
        // default instance and parser.
        switch (method.ordinal()) {
            case 0:
                return (byte)1;
            case 1:
                return null;
            case 2:
                // Pairs the field name with its element class so the runtime can read and write
                // field 1.
                objects = new Object[]{"options_", Option.class};
                OptionsMessage defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance, "", objects);
            case 3:
                return new OptionsMessage();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Lazily create the parser with double-checked locking
                com.google.protobuf.Parser<OptionsMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (OptionsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}

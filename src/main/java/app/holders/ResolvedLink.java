/*
 * Defines a protobuf-lite message whose only content is a repeated field of BatchEntry messages.
 * One default instance is created and registered when the class loads, and it seeds builders and
 * the lazily created parser. The list starts as the runtime's unmodifiable empty list, so
 * addAllBatch swaps in a mutable copy before appending.
 */
package app.holders;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.util.List;

public final class ResolvedLink extends GeneratedMessageLite<ResolvedLink, ResolvedLink.Builder> implements MessageLiteOrBuilder {
    public static final int BATCH_FIELD_NUMBER = 1;
    private static final ResolvedLink DEFAULT_INSTANCE;
    private static volatile Parser<ResolvedLink> PARSER;
    /**
     * Starts as an unmodifiable empty list; any write must first replace it with a mutable copy.
     */
    private Internal.ProtobufList<BatchEntry> batch_ = emptyProtobufList();

    public static final class Builder extends GeneratedMessageLite.Builder<ResolvedLink, Builder> {
        public Builder() {
            super(ResolvedLink.getDefaultInstance());
        }
    }

    public static ResolvedLink getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutates the given instance in place rather than returning a new message.
     */
    public static void addAllBatch(ResolvedLink instance, Iterable<BatchEntry> batch) {
        Internal.ProtobufList<BatchEntry> currentBatch = instance.batch_;
        // Without this copy, appending to the unmodifiable list would throw.
        if (!currentBatch.isModifiable()) {
            instance.batch_ = GeneratedMessageLite.mutableCopy(currentBatch);
        }
        AbstractMessageLite.addAll(batch, instance.batch_);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public final List<BatchEntry> getBatch() {
        return this.batch_;
    }

    // Dispatches the generated-message operations selected by the MethodToInvoke ordinal.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                // Always reports 1, so initialization checks never fail for this type.
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Pairs the Java field batch_ with its element class so the runtime can read and
                // write the repeated field.
                Object[] objects = {"batch_", BatchEntry.class};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ResolvedLink();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile read skips the lock once a parser exists; the second read inside
                // the lock stops two threads from each creating one.
                Parser<ResolvedLink> parser = PARSER;
                if (parser == null) {
                    synchronized (ResolvedLink.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Runs once at class load, so the default instance exists before any builder or parser is
        // requested.
        ResolvedLink defaultInstance = new ResolvedLink();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ResolvedLink.class, defaultInstance);
    }
}

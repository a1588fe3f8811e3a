/*
 * IOException subclass that carries another throwable as its cause.
 */
package app.error;

import java.io.IOException;

public final class WrappedIOException extends IOException {

    public WrappedIOException(Throwable cause) {
        super(cause);
    }
}

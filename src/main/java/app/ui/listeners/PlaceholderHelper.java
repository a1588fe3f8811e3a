/*
 * Holds a single static method whose body is empty.
 */
package app.ui.listeners;

public final class PlaceholderHelper {
    public static void doNothing() {}
}

/*
 * Exposes a one-element int array of resource ids named SnackbarLayout.
 */
package app.res;

public final class StyleableIds {

    public static final int[] SnackbarLayout =
            new int[]{2130970002};
}

/*
 * Lets a window's layout extend into the display cutout along the short screen edges.
 */
package app.ui.listeners;

import android.view.WindowManager;

public final class DisplayCutoutHelper {
    public static void setShortEdgesCutoutMode(WindowManager.LayoutParams attrs) {
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}

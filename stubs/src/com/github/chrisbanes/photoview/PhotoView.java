// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), which no registry here serves. It
// hands on to the served PhotoView 1.2.4 (com.github.chrisbanes.photoview:library, package
// uk.co.senab.photoview), which has the zoom members the reader calls: setScale(scale, x, y,
// animate), getScale() and setOnDoubleTapListener(listener).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * The chosen constructor fixes which role an instance plays. The two Object fields hold either a
 * BitmapPool and a BitmapEncoder, or the application component and a SavedStateHandleHolder. Each
 * method casts the fields to the types its own role expects, so mixing the roles throws
 * ClassCastException.
 */
package app.di;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import java.io.File;

import dagger.internal.Preconditions;

// Serves both as the activity-retained component builder and as an encoder that
// unwraps a drawable resource's bitmap before delegating to a bitmap encoder.
public final class ActivityRetainedBuilderImpl implements ActivityRetainedComponentBuilder, ResourceEncoder {
    public final Object component;

    public Object savedStateHolder;

    /**
     * Use only for encoding. getEncodeStrategy() and encode() cast the second argument back to an encoder.
     */
    public ActivityRetainedBuilderImpl(BitmapPool component, BitmapEncoder savedStateHolder) {
        this.component = component;
        this.savedStateHolder = savedStateHolder;
    }

    /**
     * Builder role: savedStateHolder stays null until savedStateHandleHolder() is called.
     */
    public ActivityRetainedBuilderImpl(ApplicationComponentImpl component) {
        this.component = component;
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return ((ResourceEncoder) savedStateHolder).getEncodeStrategy(options);
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
        // Calling getClass() on a null argument throws NullPointerException, so null is rejected
        // before it is stored.
        savedStateHandleHolder.getClass();
        this.savedStateHolder = savedStateHandleHolder;
        return this;
    }

    @Override
    public ActivityRetainedComponent build() {
        // Throws if no holder was supplied; the holder is only checked and is not passed to the
        // new component.
        Preconditions.checkBuilderRequirement((SavedStateHandleHolder) savedStateHolder, SavedStateHandleHolder.class);
        return new ActivityRetainedComponentImpl((ApplicationComponentImpl) component);
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        final ResourceEncoder loader = (ResourceEncoder) savedStateHolder;
        // data must be a Resource wrapping a BitmapDrawable. Its bitmap is rewrapped as a
        // BitmapResource backed by the pool, the bitmap encoder writes that to the file, and the
        // encoder's result is returned.
        return loader.encode(new BitmapResource(((BitmapDrawable) ((Resource) data).get()).getBitmap(), (BitmapPool) component), file, options);
    }
}

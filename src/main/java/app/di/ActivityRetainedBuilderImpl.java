package app.di;

import android.graphics.drawable.BitmapDrawable;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import java.io.File;

import k3.x_2;

// Serves both as the activity-retained component builder and as an encoder that
// unwraps a drawable resource's bitmap before delegating to a bitmap encoder.
public final class ActivityRetainedBuilderImpl implements ActivityRetainedComponentBuilder, i3.l_2 {
    public final Object component;

    /**
     * Holds an encoder when the two-argument constructor is used, or the saved-state holder once
     * savedStateHandleHolder() is called.
     */
    public Object savedStateHolder;

    /**
     * Use only for encoding. a() and c() cast the second argument back to an encoder.
     */
    public ActivityRetainedBuilderImpl(l3.d_2 component, r3.b_2 savedStateHolder) {
        this.component = component;
        this.savedStateHolder = savedStateHolder;
    }

    /**
     * Use only as a component builder. savedStateHandleHolder() must run before build().
     */
    public ActivityRetainedBuilderImpl(ApplicationComponentImpl component) {
        this.component = component;
    }

    @Override
    public i3.c_2 a(i3.i options) {
        // Throws ClassCastException if this instance was created through the one-argument
        // constructor.
        return ((i3.l_2) savedStateHolder).a(options);
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
        // Throws NullPointerException on null before the field changes.
        savedStateHandleHolder.getClass();
        this.savedStateHolder = savedStateHandleHolder;
        return this;
    }

    @Override
    public ActivityRetainedComponent build() {
        dagger.internal.Preconditions.checkBuilderRequirement((SavedStateHandleHolder) savedStateHolder, SavedStateHandleHolder.class);
        return new ActivityRetainedComponentImpl((ApplicationComponentImpl) component);
    }

    @Override
    public boolean c(Object data, File file, i3.i options) {
        final i3.l_2 loader = (i3.l_2) savedStateHolder;
        // The data must wrap a BitmapDrawable, otherwise the cast throws. The unwrapped bitmap is
        // passed on together with the component object.
        return loader.c(new r3.g_2(((BitmapDrawable) ((x_2) data).get()).getBitmap(), (l3.d_2) component), file, options);
    }
}

/*
 * Hilt entry point installed in the singleton component; it injects the fields of the application
 * object.
 */
package app.di;

import com.belvidor.akiyama.AkiyamaApplication;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(
        topLevelClass = AkiyamaApplication.class
)
@GeneratedEntryPoint
public interface AppInjector {

    void inject(AkiyamaApplication app);
}

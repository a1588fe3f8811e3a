/*
 * Fragment component entry point whose inject method fills ScheduleFragment's injected members;
 * HiltTvScheduleFragment calls it once per instance.
 */
package app.tv.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
        topLevelClass = ScheduleFragment.class
)
@GeneratedEntryPoint
public interface TvScheduleFragmentEntryPoint {

    void inject(ScheduleFragment fragment);

}

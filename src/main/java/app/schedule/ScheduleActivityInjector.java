package app.schedule;

import com.belvidor.akiyama.ui.activities.schedule.ScheduleActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = ScheduleActivity.class
)
@GeneratedEntryPoint
public interface ScheduleActivityInjector {
    void injectScheduleActivity(ScheduleActivity activity);
}

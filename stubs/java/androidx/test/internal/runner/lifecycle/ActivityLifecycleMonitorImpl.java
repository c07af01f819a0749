// Minimal stand-in for androidx.test:monitor, holding only what Robolectric calls.
package androidx.test.internal.runner.lifecycle;

import android.app.Activity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.Stage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ActivityLifecycleMonitorImpl implements ActivityLifecycleMonitor {
    private final Map<Activity, Stage> stages = new WeakHashMap<Activity, Stage>();

    public ActivityLifecycleMonitorImpl() {
    }

    /**
     * Unlike androidx.test, this stub makes no main-thread check and notifies no lifecycle
     * callbacks.
     */
    public synchronized void signalLifecycleChange(Stage stage, Activity activity) {
        stages.put(activity, stage);
    }

    @Override
    public synchronized Collection<Activity> getActivitiesInStage(Stage stage) {
        List<Activity> result = new ArrayList<Activity>();
        for (Map.Entry<Activity, Stage> entry : stages.entrySet()) {
            if (entry.getValue() == stage && entry.getKey() != null) {
                result.add(entry.getKey());
            }
        }
        return result;
    }
}

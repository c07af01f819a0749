// Minimal stand-in for androidx.test:monitor, holding only what Robolectric calls.
package androidx.test.internal.runner.lifecycle;

import android.app.Application;
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitor;
import androidx.test.runner.lifecycle.ApplicationStage;

public class ApplicationLifecycleMonitorImpl implements ApplicationLifecycleMonitor {
    public ApplicationLifecycleMonitorImpl() {
    }

    /**
     * Ignores the change, whereas androidx.test notifies registered callbacks.
     */
    public void signalLifecycleChange(Application application, ApplicationStage stage) {
    }
}

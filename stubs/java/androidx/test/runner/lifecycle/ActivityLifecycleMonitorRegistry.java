// Minimal stand-in for androidx.test:monitor, holding only what Robolectric calls.
package androidx.test.runner.lifecycle;

public final class ActivityLifecycleMonitorRegistry {
    private static ActivityLifecycleMonitor instance;

    private ActivityLifecycleMonitorRegistry() {
    }

    public static void registerInstance(ActivityLifecycleMonitor monitor) {
        instance = monitor;
    }

    /**
     * Null when none is registered; androidx.test throws.
     */
    public static ActivityLifecycleMonitor getInstance() {
        return instance;
    }
}

// Minimal stand-in for androidx.test:monitor, holding only what Robolectric calls.
package androidx.test.runner.lifecycle;

public interface ApplicationLifecycleMonitor {
}

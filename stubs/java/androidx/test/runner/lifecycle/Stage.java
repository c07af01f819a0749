// Minimal stand-in for androidx.test:monitor, holding only what Robolectric calls.
package androidx.test.runner.lifecycle;

public enum Stage {
    PRE_ON_CREATE, CREATED, STARTED, RESUMED, PAUSED, STOPPED, RESTARTED, DESTROYED
}

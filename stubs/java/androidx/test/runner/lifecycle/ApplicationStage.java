// Minimal stand-in for androidx.test:monitor, holding only what Robolectric calls.
package androidx.test.runner.lifecycle;

public enum ApplicationStage {
    PRE_ON_CREATE, CREATED
}

// Minimal stand-in for androidx.test:monitor, holding only what Robolectric calls.
package androidx.test.runner.intent;

public final class IntentStubberRegistry {
    private static IntentStubber instance;

    private IntentStubberRegistry() {
    }

    /**
     * Always false here, since nothing sets the instance; androidx.test's load sets it.
     */
    public static boolean isLoaded() {
        return instance != null;
    }

    public static IntentStubber getInstance() {
        return instance;
    }
}

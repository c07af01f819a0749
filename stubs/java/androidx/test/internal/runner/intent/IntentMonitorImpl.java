// Minimal stand-in for androidx.test:monitor, holding only what Robolectric calls.
package androidx.test.internal.runner.intent;

import android.content.Intent;
import androidx.test.runner.intent.IntentMonitor;

public class IntentMonitorImpl implements IntentMonitor {
    public IntentMonitorImpl() {
    }

    /**
     * Does nothing here; androidx.test hands the intent to its registered callbacks.
     */
    public void signalIntent(Intent intent) {
    }
}

package com.velvono.heroes;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velvono.common.utils.BitmapToolkit;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.CloudService;

/**
 * Shared test setup: the cloud stand-in on its own data, a clean win-marker folder, and helpers to
 * follow the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /**
     * Each test points the one cloud stub at stubs/cloud and removes the win markers, which would
     * otherwise carry wins into later tests.
     */
    @Before
    public void startCloud() {
        CloudService.start(new File("stubs/cloud"));
        deleteAll(new File(BitmapToolkit.DIR_DEFAULT));
    }

    /**
     * Children go first, because File.delete fails on a folder that is not empty; a missing path
     * is passed over without error.
     */
    static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        f.delete();
    }

    /** Runs the main looper until the condition holds (background work hands its result there). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the main-looper tasks that are due now; the sleep lets background threads
            // progress in real time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** The next screen the app started, or null. */
    static Intent nextStarted() {
        // Robolectric takes the intent off its queue, so each call returns a later start, and an
        // unread one is seen by the next call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates and resumes the screen the app asked for with the intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull("no screen was started", intent);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the screen through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the next screen the app started. */
    static <T extends Activity> T openNext() throws Exception {
        return open(nextStarted());
    }

    /** Starts the app from Welcome, as the launcher does, and returns the main screen. */
    static PersonSelectActivity startApp() throws Exception {
        Robolectric.buildActivity(Welcome.class).setup();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return open(next[0]);
    }

    /** Taps the hero at index in the main screen's grid and opens its detail screen. */
    static PersonDetailActivity openHero(PersonSelectActivity main, int index) throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.grid_heros);
        grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
        return openNext();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }
}

/*
 * Launches Welcome with a launcher-style MAIN intent while CloudService serves stubs/cloud, then
 * polls for up to ten seconds, idling the main looper each round, until Welcome starts its next
 * activity. That intent builds the main screen, which is measured and laid out at 1080 by 1920.
 * Its visible texts and the loaded hero list are printed, and the drawn screen is saved as
 * target/main-screen.png. The test prints output instead of asserting.
 */
package com.velvono.heroes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvono.heroes.data.DataInstance;
import com.velvono.heroes.data.Hero;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.CloudService;

/**
 * The start: launches the app as Android's launcher does and prints its main screen.
 * Run with: mvn -B -ntp test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        CloudService.start(new File("stubs/cloud"));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.velvono.heroes", Welcome.class.getName());
        Welcome welcome = Robolectric.buildActivity(Welcome.class, launcher).setup().get();
        // Deadline ten seconds ahead; if it passes, next stays null and is printed as such.
        long end = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
            // The short sleep gives work running off the main thread time to progress between
            // looper passes.
            Thread.sleep(20);
        }
        System.out.println("Welcome finished: " + welcome.isFinishing() + ", started: " + next);
        ActivityController<PersonSelectActivity> main = Robolectric.buildActivity(PersonSelectActivity.class, next).setup();
        Activity act = main.get();
        View root = act.getWindow().getDecorView();
        // EXACTLY specs force a fixed 1080x1920 size, so the views get real dimensions to draw
        // into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Runs anything the layout pass posted before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        printTexts(root, "");
        for (Hero h : DataInstance.get(act).getHeros()) {
            System.out.println("hero: " + h.key + " " + h.name);
        }
        // Same size as the layout so the whole decor view fits; NATIVE graphics mode makes this
        // draw produce real pixels.
        Bitmap bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View v, String indent) {
        // A view that is invisible or gone ends the walk for its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": "
                    + ((TextView) v).getText().toString().replace("\n", ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}

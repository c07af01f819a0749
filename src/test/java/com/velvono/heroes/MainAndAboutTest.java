/*
 * Exercises the main screen and the About screen: tab switching, the double-back exit, sharing a
 * hero as a PNG, About's version, update log, rating and account entries, and background and
 * full-screen settings carried to later screens and restarts. The helpers read state straight from
 * views and the window. assertTabs checks that only the active tab button is disabled and only its
 * area is visible, background reads the decor view's ColorDrawable colour, and isFullScreen tests
 * FLAG_FULLSCREEN in the window attributes.
 */
package com.velvono.heroes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velvono.common.utils.AlertDialogs;
import com.velvono.common.wallpapers.AdListActivity;
import com.velvono.common.wallpapers.DocViewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Main screen tabs and back, share, About, background and full screen, the ad wall stand-in. */
public class MainAndAboutTest extends ScreenTestBase {

    @Test
    public void sideTabsSwitchMainAreaAndBottomStripShowsOnHeroTabOnly() throws Exception {
        PersonSelectActivity main = startApp();
        // The bottom strip is the parent of contain_bottom_btns; its visibility is what the tabs
        // toggle.
        View bottom = (View) main.findViewById(R.id.contain_bottom_btns).getParent();
        main.findViewById(R.id.btn_item).performClick();
        assertTabs(main, R.id.btn_item, R.id.list_video);
        assertEquals(View.GONE, bottom.getVisibility());
        main.findViewById(R.id.btn_Link).performClick();
        assertTabs(main, R.id.btn_Link, R.id.contain_links);
        assertEquals(View.GONE, bottom.getVisibility());
        main.findViewById(R.id.btn_star).performClick();
        assertTabs(main, R.id.btn_star, R.id.main_persons);
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void backOnceToastsBackAgainWithinTwoSecondsLeavesMainScreen() throws Exception {
        PersonSelectActivity main = startApp();
        // The last back time is static and may be left over from another test, so it is cleared
        // before the first press.
        resetBackTimer(main);
        pressBack(main);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.click_one_more_time_to_exit)));
        assertFalse(main.isFinishing());
        // 1.5 seconds falls inside the two-second window, so the second press finishes the screen
        // and kills the process.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        pressBack(main);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void shareOnHeroDetailWritesPngAndStartsShareChooser() throws Exception {
        PersonDetailActivity detail = openHero(startApp(), 1);
        TextView share = (TextView) detail.findViewById(R.id.text_comment);
        assertEquals("分享", share.getText().toString());
        share.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's path must point to a real file written by the share action.
        File png = new File(stream.getPath());
        assertTrue(png + " missing", png.isFile());
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            assertEquals(4, in.read(head));
        }
        // These four bytes are the PNG file signature, so the file holds PNG data rather than only
        // carrying the name.
        assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
    }

    @Test
    public void aboutShowsVersionOpensUpdateLogRatesAndAsksToSignIn() throws Exception {
        AboutActivity about = openAbout(startApp());
        String heading = text(about, R.id.text_version);
        // The heading must start with the app name and v1.0 and must not mention VIP.
        assertTrue(heading, heading.startsWith(about.getString(R.string.app_name) + " v1.0"));
        assertFalse(heading, heading.contains("VIP"));

        about.findViewById(R.id.text_update_info).performClick();
        DocViewActivity doc = openNext();
        assertEquals("风暴英雄控更新履历", text(doc, R.id.text_title));
        assertTrue(text(doc, R.id.text_content).length() > 0);

        about.findViewById(R.id.text_comment).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rating entry opens the market details page for the app's own package.
        assertEquals(Uri.parse("market://details?id=com.velvono.heroes"), rate.getData());

        about.findViewById(R.id.text_account).performClick();
        assertEquals(about.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundAndFullScreenApplyToNextScreensAndSurviveRestart() throws Exception {
        AboutActivity about = openAbout(startApp());
        ViewGroup styles = styles(about);
        // Nine background choices; the one at index 4 should apply colour bg_4 at once to the
        // About window.
        assertEquals(9, styles.getChildCount());
        styles.getChildAt(4).performClick();
        assertEquals(color(R.color.bg_4), background(about));
        ((ToggleButton) about.findViewById(R.id.toggle_fullscreen)).performClick();
        // Full screen is applied in onCreate, so the open About window keeps its flags and only
        // screens created afterwards change.
        assertFalse("applies on create, not at once", isFullScreen(about));

        about.findViewById(R.id.text_update_info).performClick();
        DocViewActivity doc = openNext();
        assertEquals(color(R.color.bg_4), background(doc));
        assertTrue(isFullScreen(doc));

        // A fresh main screen still shows both settings, so they were stored rather than held in
        // memory only.
        PersonSelectActivity restarted = startApp();
        assertEquals(color(R.color.bg_4), background(restarted));
        assertTrue(isFullScreen(restarted));
    }

    @Test
    public void recommendButtonOpensAdWallStandIn() throws Exception {
        PersonSelectActivity main = startApp();
        main.findViewById(R.id.btn_um).performClick();
        AdListActivity ads = openNext();
        // Checks only that the recommended-apps screen opens with a non-empty title.
        assertTrue(text(ads, R.id.txt_title).length() > 0);
    }

    private static void assertTabs(Activity main, int activeButton, int shownMain) {
        for (int id : new int[] { R.id.btn_star, R.id.btn_item, R.id.btn_Link }) {
            // A disabled button marks the active tab, and every other tab button stays enabled.
            assertEquals(id != activeButton, main.findViewById(id).isEnabled());
        }
        for (int id : new int[] { R.id.main_persons, R.id.list_video, R.id.contain_links }) {
            assertEquals(id == shownMain ? View.VISIBLE : View.GONE,
                    main.findViewById(id).getVisibility());
        }
    }

    /** The last back time is static: press until a press counts as second, which clears it. */
    private static void resetBackTimer(Activity act) {
        while (!AlertDialogs.ToastExit(act, KeyEvent.KEYCODE_BACK, null)) {
            continue;
        }
        // Clears the toasts from these presses so the test's toast check sees only its own.
        ShadowToast.reset();
    }

    private static void pressBack(Activity act) {
        // Both DOWN and UP are dispatched, as a real key press delivers them, so the handler sees
        // the event whichever action it reacts to.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static AboutActivity openAbout(PersonSelectActivity main) throws Exception {
        main.findViewById(R.id.btn_about).performClick();
        return openNext();
    }

    private static ViewGroup styles(Activity about) {
        return (ViewGroup) about.findViewById(R.id.contain_styles);
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static int color(int res) {
        // Resolves the colour resource with no theme, for comparison with the window background.
        return app().getResources().getColor(res, null);
    }

    private static int background(Activity act) {
        // The cast expects the chosen style to have set a ColorDrawable on the decor view.
        return ((ColorDrawable) act.getWindow().getDecorView().getBackground()).getColor();
    }

    private static boolean isFullScreen(Activity act) {
        int flags = act.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}

/*
 * Drives the app's network-backed screens end to end against CloudService: comment threads, the
 * video search dialog, online links, free talk, official notices, the news banner, online
 * parameter defaults, update checks and feedback. serve writes config.json, and update.json when
 * given, into a fresh temporary folder and starts CloudService on it. startWith relaunches from
 * Welcome and waits until the named online parameter has loaded with the expected value before
 * opening the main screen. postAs posts as another user straight to the SERVICE_URL comments
 * endpoint, so a thread can be seeded before a screen reads it, and results from background work
 * are awaited with waitFor rather than asserted at once.
 */
package com.velvono.heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvono.common.utils.UMengUtil;
import com.velvono.common.utils.Utils;
import com.velvono.common.wallpapers.DocViewActivity;
import com.velvono.common.wallpapers.UMCommentListActivity;
import com.velvono.common.wallpapers.WebViewActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.CloudService;

/** Comments, videos, links, free talk, notices, news, update check and feedback: the screens backed by the cloud stand-in. */
public class CloudScreensTest extends ScreenTestBase {

    /**
     * Long enough to pass the eleven-character minimum that newsNeedsElevenCharacters pins down.
     */
    static final String NEWS = "风暴英雄新版本已经上线，快来体验全新的英雄和战场吧！";

    /**
     * Each serve call gets its own folder here, and JUnit deletes them after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void heroPreviewShowsNewestCommentAndItsThreadTakesPosts() throws Exception {
        // System.nanoTime makes the text unique, so a match cannot come from a comment left by an
        // earlier test or run.
        String mark = "霜刃好强" + System.nanoTime();
        postAs("other", "blade", mark);
        PersonDetailActivity detail = openHero(startApp(), 0);
        View bar = detail.findViewById(R.id.comment_preview);
        // The preview loads asynchronously, so the test waits for the seeded comment instead of
        // asserting straight away.
        waitFor(() -> text(bar, R.id.txt_content).equals(mark));
        assertTrue(text(bar, R.id.txt_title).contains("霜刃"));
        bar.performClick();
        UMCommentListActivity thread = openNext();
        waitFor(() -> comment(thread, 0).equals(mark));
        // A whitespace-only post must be rejected with a toast and never become a comment;
        // otherwise mark would end up at index 2 and the final check would fail.
        post(thread, "   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        String mine = "连招心得" + System.nanoTime();
        post(thread, mine);
        waitFor(() -> comment(thread, 0).equals(mine));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // Newest first: the user's own post is at index 0, and the seeded comment has moved down
        // to index 1.
        assertEquals(mark, comment(thread, 1));
    }

    @Test
    public void playListsTheHerosVideosAndTapViewsOne() throws Exception {
        PersonDetailActivity detail = openHero(startApp(), 0);
        detail.findViewById(R.id.contain_play).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("风暴英雄 霜刃", shadowOf(dialog).getTitle().toString());
        ListView list = (ListView) shadowOf(dialog).getView();
        // The adapter is filled by a background fetch, so the test waits for rows before counting
        // them.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        // Each row reads as the title, two spaces, then the duration, as VideoAdapter renders it.
        assertEquals("风暴英雄 霜刃 技能连招教学  06:02", row(list, 0));
        assertTrue(row(list, 1).contains("霜刃"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The tapped row's url field becomes the data of the ACTION_VIEW intent.
        assertEquals("http://localhost:18080/v/8", view.getDataString());
    }

    @Test
    public void videoTabShowsOnlineKeysAndTapListsThatSearch() throws Exception {
        // Three keys separated by semicolons in video_keys give three rows in the video key list.
        PersonSelectActivity main = startWith("video_keys", "风暴英雄 英雄视频;风暴英雄 皮肤视频;风暴英雄 比赛视频");
        main.findViewById(R.id.btn_item).performClick();
        ListView keys = (ListView) main.findViewById(R.id.list_video);
        assertEquals(View.VISIBLE, keys.getVisibility());
        assertEquals(3, keys.getAdapter().getCount());
        assertEquals("风暴英雄 皮肤视频", row(keys, 1));
        keys.performItemClick(keys.getAdapter().getView(0, null, keys), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("风暴英雄 英雄视频", shadowOf(dialog).getTitle().toString());
        ListView videos = (ListView) shadowOf(dialog).getView();
        // The exact count of three is awaited because the dialog's rows arrive only after it is
        // shown.
        waitFor(() -> videos.getAdapter().getCount() == 3);
        assertEquals("风暴英雄 英雄视频 第1期  03:20", row(videos, 0));
    }

    @Test
    public void linksTabOpensOnlineLinksInWebScreenAndUpdateLogInDocScreen() throws Exception {
        // Each lol_links entry is a title and a URL joined by '|', with entries separated by ';';
        // the second entry's URL should reach the web screen.
        PersonSelectActivity main = startWith("lol_links", "在线参数|http://localhost:18080/config;版本更新|http://localhost:18080/update");
        main.findViewById(R.id.btn_Link).performClick();
        ViewGroup links = (ViewGroup) main.findViewById(R.id.contain_links);
        assertEquals(View.VISIBLE, links.getVisibility());
        assertEquals("在线参数", ((TextView) links.getChildAt(0)).getText().toString());
        links.getChildAt(1).performClick();
        WebViewActivity web = openNext();
        WebView webView = (WebView) web.findViewById(R.id.webView);
        // The shadow records the last URL passed to loadUrl, which WebViewActivity takes from its
        // intent.
        assertEquals("http://localhost:18080/update", shadowOf(webView).getLastLoadedUrl());

        main.findViewById(R.id.btn_log_change).performClick();
        DocViewActivity doc = openNext();
        // The expected text is read from the asset as GBK, so the screen must decode the asset
        // with that same charset for the strings to be equal.
        String log = new String(Files.readAllBytes(new File("src/main/assets/doc/doc_heros_log_change.txt").toPath()), "GBK");
        assertTrue(log.contains("首个版本"));
        assertEquals(log, text(doc, R.id.text_content));
        assertEquals(View.GONE, doc.findViewById(R.id.comment_preview).getVisibility());
    }

    @Test
    public void freeTalkShowsThreadAndTakesPosts() throws Exception {
        String other = "今天排位连胜" + System.nanoTime();
        // Seeded under free_talk so the thread opened by btn_talk has a known newest comment.
        postAs("someone", "free_talk", other);
        startApp().findViewById(R.id.btn_talk).performClick();
        UMCommentListActivity talk = openNext();
        assertEquals("风友杂谈", text(talk, R.id.txt_title));
        waitFor(() -> comment(talk, 0).equals(other));
        String mine = "一起开黑" + System.nanoTime();
        post(talk, mine);
        waitFor(() -> comment(talk, 0).equals(mine));
        assertEquals(other, comment(talk, 1));
    }

    @Test
    public void officialNoticesReadTheOnlineThreadWithoutInput() throws Exception {
        String notice = "停服维护公告" + System.nanoTime();
        postAs("official", "offic_notice_1", notice);
        // offic_notice names the thread to open, here offic_notice_1, the same key postAs seeded
        // above.
        startWith("offic_notice", "offic_notice_1").findViewById(R.id.btn_refresh_free_heros).performClick();
        UMCommentListActivity notices = openNext();
        assertEquals("官方公告", text(notices, R.id.txt_title));
        waitFor(() -> comment(notices, 0).equals(notice));
        assertEquals(View.GONE, notices.findViewById(R.id.edit_content).getVisibility());
        assertEquals(View.GONE, notices.findViewById(R.id.btn_reply).getVisibility());
    }

    @Test
    public void newsShowsUntilTappedStaysHiddenAndChangedNewsShowsAgain() throws Exception {
        TextView news = (TextView) startWith("news", NEWS).findViewById(R.id.txt_news);
        assertEquals(View.VISIBLE, news.getVisibility());
        assertTrue(news.getText().toString().startsWith(NEWS));
        // Tapping hides the banner, and a new start with the same news keeps it hidden, so the
        // dismissal is remembered across launches.
        news.performClick();
        assertEquals(View.GONE, news.getVisibility());
        assertEquals(View.GONE, startApp().findViewById(R.id.txt_news).getVisibility());

        String changed = NEWS.replace("新版本", "新赛季");
        // The changed text is served before the next start; different news shows again even though
        // the earlier news was dismissed.
        serve("{\"news\": \"" + changed + "\"}", null);
        TextView again = (TextView) startWith("news", changed).findViewById(R.id.txt_news);
        assertEquals(View.VISIBLE, again.getVisibility());
        assertTrue(again.getText().toString().startsWith(changed));
    }

    @Test
    public void newsNeedsElevenCharacters() throws Exception {
        // Ten characters keep the banner hidden and eleven show it, which fixes the threshold
        // between the two.
        serve("{\"news\": \"一二三四五六七八九十\"}", null);
        assertEquals(View.GONE, startWith("news", "一二三四五六七八九十").findViewById(R.id.txt_news).getVisibility());
        String eleven = "一二三四五六七八九十一";
        serve("{\"news\": \"" + eleven + "\"}", null);
        assertEquals(View.VISIBLE, startWith("news", eleven).findViewById(R.id.txt_news).getVisibility());
    }

    @Test
    public void absentOnlineParametersFallBackToTheDefaults() throws Exception {
        // config.json holds only game_content; waiting for that key in startWith ensures the other
        // parameters are absent, not still loading.
        serve("{\"game_content\": \"只有这一项\"}", null);
        PersonSelectActivity main = startWith("game_content", "只有这一项");
        main.findViewById(R.id.btn_refresh_free_heros).performClick();
        // With no offic_notice parameter, the notices button falls back to the thread key
        // offic_notice_0.
        assertEquals("offic_notice_0", nextStarted().getStringExtra("key"));
        main.findViewById(R.id.btn_item).performClick();
        ListView keys = (ListView) main.findViewById(R.id.list_video);
        // Without video_keys, the list falls back to four built-in keys.
        assertEquals(4, keys.getAdapter().getCount());
        assertEquals("风暴英雄 地图视频", row(keys, 2));
    }

    @Test
    public void updateCheckShowsDialogForNewerVersionElseToastsOnlyWhenAsked() throws Exception {
        // update.json reports version 1.1, which the start must treat as newer and offer in a
        // dialog with its log as the message.
        serve("{}", "{\"version\": \"1.1\", \"url\": \"http://localhost:18080/app.apk\", \"log\": \"新增英雄\"}");
        startApp();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1"));
        assertEquals("新增英雄", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper run the work the button posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://localhost:18080/app.apk", nextStarted().getDataString());

        // Back to the default data under stubs/cloud, for which the check below expects the
        // current-version toast.
        CloudService.start(new File("stubs/cloud"));
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        startApp().findViewById(R.id.btn_about).performClick();
        Activity about = openNext();
        about.findViewById(R.id.btn_check_update).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one toast and no dialog: the automatic check at start stays silent, and only the
        // check asked for from About reports the version as current.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void feedbackPostsToOwnThreadAndOthersRepliesToastOnNextStart() throws Exception {
        startApp().findViewById(R.id.btn_about).performClick();
        Activity about = openNext();
        about.findViewById(R.id.text_feed).performClick();
        Intent own = nextStarted();
        // The feedback thread key starts with feedback_ and is reused on the second tap below.
        String key = own.getStringExtra("key");
        assertTrue(key, key.startsWith("feedback_"));
        UMCommentListActivity feedback = open(own);
        post(feedback, "希望增加更多英雄");
        waitFor(() -> comment(feedback, 0).equals("希望增加更多英雄"));
        about.findViewById(R.id.text_feed).performClick();
        // A second tap opens the same key, so all of this user's feedback stays in one thread.
        assertEquals(key, nextStarted().getStringExtra("key"));

        // A reply by another user on the feedback thread should make the next start show a reply
        // toast.
        postAs("developer", key, "感谢反馈，下个版本加入");
        ShadowToast.reset();
        startApp();
        waitFor(() -> "您的反馈有新的回复".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the app from Welcome and opens the main screen once online parameter key holds value. */
    static PersonSelectActivity startWith(String key, String value) throws Exception {
        // Welcome opens the main screen; its intent is captured once and kept in next[0] across
        // polls.
        Robolectric.buildActivity(Welcome.class).setup();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the captured intent; the short-circuit stops
        // fetching further started intents once one is held, while the config check keeps polling.
        waitFor(() -> (next[0] != null || (next[0] = nextStarted()) != null)
                && value.equals(UMengUtil.loadUmConfigure(RuntimeEnvironment.getApplication(), key)));
        return open(next[0]);
    }

    /** Serves this config (and update, when given) from a temp folder. */
    void serve(String config, String update) throws Exception {
        // A new folder for each call keeps files from an earlier serve out of this one, so
        // omitting update really leaves no update.json.
        File dir = tmp.newFolder();
        Files.write(new File(dir, "config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
        if (update != null) {
            Files.write(new File(dir, "update.json").toPath(), update.getBytes(StandardCharsets.UTF_8));
        }
        CloudService.start(dir);
    }

    /** Another user posts straight to the stand-in. */
    static void postAs(String user, String key, String content) {
        Map<String, String> form = new HashMap<>();
        form.put("key", key);
        form.put("user", user);
        form.put("content", content);
        // A non-empty response body is taken as a successful post.
        assertTrue(Utils.httpPost(Utils.getMetaData(RuntimeEnvironment.getApplication(), "SERVICE_URL") + "comments", form).length() > 0);
    }

    static void post(Activity thread, String content) {
        ((EditText) thread.findViewById(R.id.edit_content)).setText(content);
        thread.findViewById(R.id.btn_reply).performClick();
    }

    static String comment(Activity thread, int i) {
        ListView list = (ListView) thread.findViewById(R.id.list_t);
        // Returns an empty string while the list has no row i, so waitFor conditions can call it
        // before comments load.
        if (list.getAdapter().getCount() <= i) {
            return "";
        }
        return text(list.getAdapter().getView(i, null, list), R.id.txt_comment_content);
    }

    static String row(ListView list, int i) {
        // Assumes each row view is itself a TextView.
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }
}

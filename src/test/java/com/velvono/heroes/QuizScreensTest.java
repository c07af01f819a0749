/*
 * Drives the app's rank, level list, quiz, game-over menu and chat room screens under Robolectric,
 * and checks what each screen shows and starts. Progress is shared with the app through
 * ConfigHelper keys built from GamesKeys[level - 1] plus "win", "current_score" or "max_score",
 * and through a per-level marker file. Helpers such as win and setScore therefore set up progress
 * without playing. Each tap that starts a screen queues an intent that nextStarted hands out once,
 * so a test must take that intent before it checks that a later tap started nothing. Quiz state is
 * read by reflection from GuestActivity's current question field and from its static question
 * list.
 */
package com.velvono.heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvono.common.utils.BitmapToolkit;
import com.velvono.common.utils.ConfigHelper;
import com.velvono.common.utils.UMengUtil;
import com.velvono.common.wallpapers.GridSelectActivity;
import com.velvono.common.wallpapers.UMCommentListActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Rank, level list, quiz, level chat rooms. */
public class QuizScreensTest extends ScreenTestBase {

    /**
     * The four answer buttons, scanned in this order by rightButton and wrongButton and by the
     * distinct-tag check, which compare their tags with the current answer.
     */
    static final int[] OPTIONS = { R.id.btn_option1, R.id.btn_option2, R.id.btn_option3,
            R.id.btn_option4 };

    /** Questions per level: gifts, avatars, avatars, skills, skills of the five heroes. */
    static final int[] SIZES = { 10, 5, 5, 15, 15 };

    /** Per level, the "file=answer" pairs that hero_arrow.json and heros.json give 风行者. */
    static final String[][] ARROW = {
            { "arrow_g1.skill=鹰眼", "arrow_g2.skill=连珠" },
            { "arrow.avatar=风行者" },
            { "arrow.avatar=穿云箭" },
            { "arrow_q.skill=风行者", "arrow_w.skill=风行者", "arrow_e.skill=风行者" },
            { "arrow_q.skill=穿云箭", "arrow_w.skill=疾风步", "arrow_e.skill=箭雨" } };

    @Test
    public void rankShowsHighestWinAndTapOpensLevelList() throws Exception {
        ActivityController<PersonSelectActivity> main = mainScreen();
        assertEquals("百科段位:2000以下菜鸟", text(main.get(), R.id.txt_current_pos));
        // Wins are written straight to storage and bypass the screen, so the pause and resume
        // below are what make the label show them.
        win(1);
        win(2);
        main.pause().resume();
        // The band follows the highest level won: level 2 gives 3500-4400 here, while level 1
        // alone gives 2000-3500 in the quiz test.
        assertEquals("百科段位:3500-4400", text(main.get(), R.id.txt_current_pos));
        ImageView img = (ImageView) main.get().findViewById(R.id.img_current_pos);
        assertNotNull(img.getDrawable());
        // Tapping the rank image is the way into the level list.
        img.performClick();
        assertEquals(GameListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void levelListGatesLevelsMarksChatRoomsAndShowsGameContent() throws Exception {
        final PersonSelectActivity main = startApp();
        // Waits until the background load has stored game_content, which the list then shows as
        // its preview text.
        waitFor(() -> UMengUtil.loadUmConfigure(main, "game_content").length() > 0);
        win(1);
        main.findViewById(R.id.img_current_pos).performClick();
        GameListActivity list = openNext();
        assertEquals("风暴英雄是一款多人在线团队竞技游戏。",
                text(list.findViewById(R.id.comment_preview), R.id.txt_content));
        assertEquals(5, levels(list).getAdapter().getCount());
        // With only level 1 won, row 0 is the only one whose chat label reads unlocked.
        assertChat(list, 0, true);
        for (int i = 1; i < 5; i++) {
            assertChat(list, i, false);
        }
        // The highest win is 1, so levels up to 2 open; level 3 is refused with a toast and starts
        // nothing.
        clickLevel(list, 3);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请先挑战"));
        assertNull(nextStarted());
        clickLevel(list, 2);
        assertEquals(GuestActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void quizCountsRightAnswersAndAWinUpdatesRankChatRoomAndScores() throws Exception {
        ActivityController<PersonSelectActivity> main = mainScreen();
        main.get().findViewById(R.id.img_current_pos).performClick();
        // Kept as a controller, unlike openNext, so the list can be paused and resumed after the
        // win.
        ActivityController<GameListActivity> list = follow();
        clickLevel(list.get(), 1);
        ActivityController<GuestActivity> quiz = follow();
        GuestActivity g = quiz.get();
        // The question label shows the level key GamesKeys[0] and carries a left compound
        // drawable.
        assertEquals(GameListActivity.GamesKeys[0], text(g, R.id.txt_question));
        assertNotNull(((TextView) g.findViewById(R.id.txt_question)).getCompoundDrawables()[0]);
        // Collects every question asked, so the loop after the restore can prove that none
        // repeats.
        Set<GuestActivity.Question> asked = new HashSet<GuestActivity.Question>();
        for (int i = 0; i < 5; i++) {
            asked.add(current(g));
            rightButton(g).performClick();
        }
        // Five right answers out of level 1's ten give score 5 with five left.
        assertEquals("当前分数:5\n题目剩余:5", text(g, R.id.txt_current_status));
        // Pausing saves the running score under the level's current_score key.
        quiz.pause();
        assertEquals("5", score(1, "current_score"));
        quiz.resume();
        // Resuming reloads the same score and position.
        assertEquals("当前分数:5\n题目剩余:5", text(g, R.id.txt_current_status));
        // after the restore only the five not yet asked come, each once
        for (int i = 5; i < 10; i++) {
            assertFalse(g.isFinishing());
            assertTrue(asked.add(current(g)));
            rightButton(g).performClick();
        }
        // The tenth right answer ends the quiz and records the win.
        assertTrue(g.isFinishing());
        assertTrue(GuestActivity.GameData.isWin(g, GameListActivity.GamesKeys[0]));
        // A finished run stores the full score as max_score and resets current_score to 0, so the
        // next attempt starts at the first question.
        assertEquals("10", score(1, "max_score"));
        assertEquals("0", score(1, "current_score"));
        // The list re-reads the wins on resume, which now unlocks row 0's chat room.
        list.pause().resume();
        assertChat(list.get(), 0, true);
        main.pause().resume();
        // Level 1 as the highest win gives this band.
        assertEquals("百科段位:2000-3500", text(main.get(), R.id.txt_current_pos));
    }

    @Test
    public void wonLevelChatRoomOpensItsThreadLockedOneToasts() throws Exception {
        // Won before the app starts, so row 0's chat room is already unlocked when the list is
        // built.
        win(1);
        PersonSelectActivity main = startApp();
        main.findViewById(R.id.img_current_pos).performClick();
        GameListActivity list = openNext();
        ListView lv = levels(list);
        GameListActivity.GameInfo won = (GameListActivity.GameInfo) lv.getAdapter().getItem(0);
        row(list, 0).findViewById(R.id.txt_chat).performClick();
        Intent chat = nextStarted();
        // The thread key handed to the chat room is built from the won row's duanwei.
        assertEquals(won.duanwei + "聊天室", chat.getStringExtra("key"));
        UMCommentListActivity room = open(chat);
        assertEquals(won.duanwei + "专属聊天室", text(room, R.id.txt_title));

        GameListActivity.GameInfo locked = (GameListActivity.GameInfo) lv.getAdapter().getItem(1);
        row(list, 1).findViewById(R.id.txt_chat).performClick();
        // A locked chat room's toast names that row's duanwei, whereas a refused level's toast
        // names a title.
        assertEquals("请先挑战" + locked.duanwei, ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void gatingRuleAtItsEdges() throws Exception {
        // Built alone, without the main screen, since the gate needs only the stored wins.
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
        String[] titles = new String[5];
        for (int i = 0; i < 5; i++) {
            // Refusal toasts name a level's title, so the titles are read from the adapter first.
            titles[i] = ((GameListActivity.GameInfo) levels(list).getAdapter().getItem(i)).title;
        }
        // no wins: only level 1
        assertOpens(list, 1);
        for (int level = 2; level <= 5; level++) {
            // With nothing won, the toast names level 1, the level to win next.
            assertRefused(list, level, "请先挑战" + titles[0]);
        }
        // max win 2 (level 1 itself not won): 1..3 open, 4 and 5 ask for level 3
        win(2);
        for (int level = 1; level <= 3; level++) {
            assertOpens(list, level);
        }
        // Levels 4 and 5 both name titles[2], that is level 3, one above the highest win of 2; a
        // level L opens only when L is at most the highest win plus 1.
        assertRefused(list, 4, "请先挑战" + titles[2]);
        assertRefused(list, 5, "请先挑战" + titles[2]);
        // There is no pause or resume, so the gate reads the wins at each click; winning level 4
        // opens level 5 even though level 3 is unwon, because only the highest win counts.
        win(4);
        assertOpens(list, 5);
    }

    @Test
    public void storedStartScoreIsUsedAndClampedToTheLastQuestion() throws Exception {
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
        // The stored current_score is the start position: 4 means question index 4, score 4 and 10
        // - 4 = 6 left.
        setScore(1, "4");
        clickLevel(list, 1);
        GuestActivity g = openNext();
        assertEquals("当前分数:4\n题目剩余:6", text(g, R.id.txt_current_status));
        // Identity, not equality: the question shown is the very object at index 4 of the static
        // list.
        assertTrue(GuestActivity.mQuestions.get(4) == current(g));

        // A start of 10 is past level 1's last index, 9, so the quiz begins at 9 with score 9 and
        // one question left.
        setScore(1, "10");
        clickLevel(list, 1);
        g = openNext();
        assertEquals("当前分数:9\n题目剩余:1", text(g, R.id.txt_current_status));
        assertTrue(GuestActivity.mQuestions.get(9) == current(g));
        rightButton(g).performClick();
        assertTrue(g.isFinishing());
        assertTrue(GuestActivity.GameData.isWin(g, GameListActivity.GamesKeys[0]));
    }

    @Test
    public void wrongAnswerKeepsTwoThirdsOfTheScoreThenRestartsOrQuits() throws Exception {
        for (int level = 1; level <= 4; level++) {
            // Levels 1 to 4 are won so that level 5, with 15 questions, opens.
            win(level);
        }
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
        clickLevel(list, 5);
        GuestActivity g = openNext();
        for (int i = 0; i < 10; i++) {
            rightButton(g).performClick();
        }
        // Ten right answers out of fifteen give score 10 with five left.
        assertEquals("当前分数:10\n题目剩余:5", text(g, R.id.txt_current_status));
        // A wrong answer opens the game-over menu instead of ending the quiz at once.
        wrongButton(g).performClick();
        GridSelectActivity menu = openNext();
        assertTrue(text(menu, R.id.txt_title).startsWith("GAME OVER"));
        GridView grid = (GridView) menu.findViewById(R.id.grid_selects);
        assertEquals("从第6题开始", grid.getAdapter().getItem(0));
        assertEquals("退出游戏", grid.getAdapter().getItem(1));
        // The kept score is two thirds of 10 rounded down, which is 6, while max_score keeps the
        // best score, 10.
        assertEquals("6", score(5, "current_score"));
        assertEquals("10", score(5, "max_score"));
        // Choosing item 0 closes the menu and resumes the same quiz at score 6, with 15 - 6 = 9
        // left.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(menu.isFinishing());
        assertFalse(g.isFinishing());
        assertEquals("当前分数:6\n题目剩余:9", text(g, R.id.txt_current_status));

        // A second wrong answer keeps two thirds of 6, which is 4.
        wrongButton(g).performClick();
        menu = openNext();
        grid = (GridView) menu.findViewById(R.id.grid_selects);
        assertEquals("从第4题开始", grid.getAdapter().getItem(0));
        // Item 1 quits, and the quiz finishes without a win on level 5.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue(g.isFinishing());
        assertFalse(GuestActivity.GameData.isWin(g, GameListActivity.GamesKeys[4]));
    }

    @Test
    public void everyLevelAsksTheHeroDataWithFourOptionsExactlyOneRight() throws Exception {
        for (int level = 1; level <= 5; level++) {
            win(level);
        }
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
        int asked = 0;
        for (int level = 1; level <= 5; level++) {
            clickLevel(list, level);
            GuestActivity g = openNext();
            List<String> shown = new ArrayList<String>();
            // mQuestions is static, so it holds the list of the quiz just opened and must be read
            // before the next level is opened.
            for (GuestActivity.Question q : GuestActivity.mQuestions) {
                // Each question is written as its asset file name and its answer, the form that
                // ARROW uses.
                shown.add(field(q, "mAssertFileName") + "=" + q.getAnswer());
            }
            assertEquals("level " + level, SIZES[level - 1], shown.size());
            assertTrue("level " + level + ": " + shown, shown.containsAll(Arrays.asList(ARROW[level - 1])));
            while (!g.isFinishing()) {
                Set<String> tags = new HashSet<String>();
                for (int id : OPTIONS) {
                    tags.add((String) g.findViewById(id).getTag());
                }
                // Four distinct tags mean the options never repeat, and rightButton then checks
                // that exactly one of them is the answer.
                assertEquals(4, tags.size());
                rightButton(g).performClick();
                asked++;
            }
            // A full run of right answers stores the level size as max_score.
            assertEquals(SIZES[level - 1] + "", score(level, "max_score"));
        }
        // Across the five levels, 10 + 5 + 5 + 15 + 15 questions are answered.
        assertEquals(50, asked);
    }

    @Test
    public void winIsKeptByEitherTheFlagOrTheMarkerFile() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String key = GameListActivity.GamesKeys[2];
        BitmapToolkit marker = new BitmapToolkit(BitmapToolkit.DIR_DEFAULT,
                BitmapToolkit.getMD5OfString(key));
        // The base setup empties the marker folder, so no level starts won.
        assertFalse(GuestActivity.GameData.isWin(ctx, key));

        ConfigHelper.GetInstance(ctx).saveKey(key + "win", "true");
        ConfigHelper.GetInstance(ctx).commit();
        // Only the flag is set at this point, and no marker file exists yet.
        assertFalse(marker.isExist());
        assertTrue(GuestActivity.GameData.isWin(ctx, key));
        // isWin accepts the flag and writes the marker file as it does so.
        assertTrue(marker.isExist());

        ConfigHelper.GetInstance(ctx).saveKey(key + "win", "");
        ConfigHelper.GetInstance(ctx).commit();
        // With the flag cleared, the marker file alone still counts as a win.
        assertTrue(GuestActivity.GameData.isWin(ctx, key));
        // getMaxLevel finds level 3, the only level won.
        assertEquals(3, GameListActivity.getMaxLevel(ctx).level);
        new java.io.File(marker.getFileName()).delete();
        assertFalse(GuestActivity.GameData.isWin(ctx, key));
        // Once the marker is removed, no record of any win is left, and getMaxLevel gives null.
        assertNull(GameListActivity.getMaxLevel(ctx));
    }

    // --- helpers ---

    /** Welcome, then the main screen it starts, kept as a controller to pause and resume it. */
    static ActivityController<PersonSelectActivity> mainScreen() throws Exception {
        // Welcome starts the main screen only after background work, so the main looper is idled
        // until that intent appears.
        Robolectric.buildActivity(Welcome.class).setup();
        final Intent[] next = new Intent[1];
        // A lambda can only write through a captured array, and nextStarted hands each intent out
        // once, so the first intent found is kept here.
        waitFor(() -> (next[0] = nextStarted()) != null);
        return Robolectric.buildActivity(PersonSelectActivity.class, next[0]).setup();
    }

    /** The next started screen as a controller. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> follow() throws Exception {
        Intent intent = nextStarted();
        assertNotNull("no screen was started", intent);
        // The class comes from the intent, and T is unchecked, so a wrong caller type fails only
        // where the result is used.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static void win(int level) {
        // The level is 1-based and maps to GamesKeys[level - 1]; level 0 would index -1 and throw.
        GuestActivity.GameData.win(RuntimeEnvironment.getApplication(),
                GameListActivity.GamesKeys[level - 1]);
    }

    static String score(int level, String name) {
        // Returns the raw stored text, for example level 5 with current_score reads GamesKeys[4] +
        // "current_score", and tests compare it as a String such as "6".
        return ConfigHelper.GetInstance(RuntimeEnvironment.getApplication())
                .loadKey(GameListActivity.GamesKeys[level - 1] + name);
    }

    static void setScore(int level, String value) {
        // Writes the start position that the level's next quiz reads, and commits it before the
        // quiz is opened.
        ConfigHelper c = ConfigHelper.GetInstance(RuntimeEnvironment.getApplication());
        c.saveKey(GameListActivity.GamesKeys[level - 1] + "current_score", value);
        c.commit();
    }

    static ListView levels(Activity list) {
        return (ListView) list.findViewById(R.id.list_skill);
    }

    static View row(Activity list, int index) {
        ListView lv = levels(list);
        // Builds a new row from the adapter with no recycled view, so it reflects the adapter's
        // data at call time rather than the row on screen.
        return lv.getAdapter().getView(index, null, lv);
    }

    static void clickLevel(Activity list, int level) {
        // Maps the 1-based level to list position level - 1 and passes that value as both position
        // and id.
        levels(list).performItemClick(row(list, level - 1), level - 1, level - 1);
    }

    static void assertOpens(Activity list, int level) {
        clickLevel(list, level);
        // Takes the started intent, so a later nextStarted sees only newer starts.
        Intent next = nextStarted();
        assertNotNull("level " + level + " refused", next);
        assertEquals(GuestActivity.class.getName(), next.getComponent().getClassName());
    }

    static void assertRefused(Activity list, int level, String toast) {
        clickLevel(list, level);
        // A refusal means no started intent, together with the expected toast as the latest one.
        assertNull("level " + level + " opened", nextStarted());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    static void assertChat(Activity list, int index, boolean unlocked) {
        TextView chat = (TextView) row(list, index).findViewById(R.id.txt_chat);
        // Unlocked rows read 聊天室 plus 已解锁 in txt_blue, and locked ones read 锁定 in black.
        assertEquals(unlocked ? "聊天室\n已解锁" : "聊天室\n锁定", chat.getText().toString());
        int colour = list.getResources().getColor(unlocked ? R.color.txt_blue : R.color.black);
        assertEquals(colour, chat.getCurrentTextColor());
    }

    static GuestActivity.Question current(GuestActivity g) throws Exception {
        // Reads the private field by reflection.
        return (GuestActivity.Question) field(g, "mCurrentQuestion");
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The one option whose tag is the current answer. */
    static Button rightButton(GuestActivity g) throws Exception {
        // Fails if no option or two options carry the answer, so a pass also checks the option
        // layout.
        String answer = current(g).getAnswer();
        Button right = null;
        for (int id : OPTIONS) {
            Button b = (Button) g.findViewById(id);
            if (answer.equals(b.getTag())) {
                assertNull("two options hold the answer", right);
                right = b;
            }
        }
        assertNotNull("no option holds the answer", right);
        return right;
    }

    static Button wrongButton(GuestActivity g) throws Exception {
        // Returns the first option in OPTIONS order whose tag differs from the answer.
        String answer = current(g).getAnswer();
        for (int id : OPTIONS) {
            Button b = (Button) g.findViewById(id);
            if (!answer.equals(b.getTag())) {
                return b;
            }
        }
        // Reached only when all four tags equal the answer.
        throw new AssertionError("no wrong option");
    }
}

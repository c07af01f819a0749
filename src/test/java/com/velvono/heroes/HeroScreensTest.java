/*
 * Checks the hero screens against the bundled hero data: Welcome handing over to the main screen,
 * the grid of five heroes, and the detail screen with its skills, talents and prev/next paging.
 * The last test appends to the shared DataInstance list a hero made of only a key and a name, and
 * removes it in finally so that later tests still see five heroes.
 */
package com.velvono.heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.heroes.data.DataInstance;
import com.velvono.heroes.data.Hero;

import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Start, hero grid, hero detail. */
public class HeroScreensTest extends ScreenTestBase {

    @Test
    public void welcomeLoadsHeroesThenOpensMainScreenAndFinishes() throws Exception {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the started intent for the assertions that
        // follow.
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(PersonSelectActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void mainScreenShowsEveryHeroWithAvatarAndName() throws Exception {
        PersonSelectActivity main = startApp();
        GridView grid = (GridView) main.findViewById(R.id.grid_heros);
        assertEquals(5, grid.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            // Each cell must match the hero at the same index of the shared list, in order.
            Hero hero = DataInstance.get(main).getHeros().get(i);
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(hero.name, ((TextView) cell.findViewById(R.id.label)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.icon)).getDrawable());
        }
        assertEquals("霜刃", DataInstance.get(main).getHeros().get(0).name);
    }

    @Test
    public void tappingHeroOpensDetailAndPrevNextStopAtTheEnds() throws Exception {
        // Index 3 is the fourth of five heroes, so one tap on next reaches the last.
        PersonDetailActivity detail = openHero(startApp(), 3);
        assertEquals("风行者", text(detail, R.id.text_name));
        assertTrue(text(detail, R.id.text_header).contains("远程"));
        assertTrue(text(detail, R.id.text_des).startsWith("背景"));
        assertNotNull(((ImageView) detail.findViewById(R.id.img_head_avatar)).getDrawable());
        LinearLayout skills = (LinearLayout) detail.findViewById(R.id.contian_ability_des);
        assertEquals(3, skills.getChildCount());
        TextView q = (TextView) skills.getChildAt(0).findViewById(R.id.text_skill);
        assertEquals("Q: 穿云箭", q.getText().toString());
        assertNotNull(q.getCompoundDrawables()[0]);
        // Three coloured spans are expected, the first covering exactly 130, which matches the
        // three numbers 130, 3 and 7 in this text.
        Spanned des = (Spanned) ((TextView) skills.getChildAt(0).findViewById(R.id.text_skill_exif)).getText();
        assertEquals("射出一箭，造成130点伤害，穿透3个目标，冷却7秒", des.toString());
        ForegroundColorSpan[] coloured = des.getSpans(0, des.length(), ForegroundColorSpan.class);
        assertEquals(3, coloured.length);
        assertEquals("130", des.subSequence(des.getSpanStart(coloured[0]), des.getSpanEnd(coloured[0])).toString());
        assertEquals(2, ((GridView) detail.findViewById(R.id.contian_gifts)).getAdapter().getCount());

        View next = detail.findViewById(R.id.btn_next);
        next.performClick();
        assertEquals("潮音", text(detail, R.id.text_name));
        // On the last hero, next is disabled and a further click changes nothing, so paging does
        // not wrap around.
        assertFalse(next.isEnabled());
        next.performClick();
        assertEquals("潮音", text(detail, R.id.text_name));
        // Still three rows after moving twice, so the skill rows are replaced on each page rather
        // than added to.
        assertEquals(3, skills.getChildCount());
        // Five taps from index 4 overshoot the first hero by one, and the extra tap must leave the
        // screen on it.
        for (int i = 0; i < 5; i++) {
            detail.findViewById(R.id.btn_prev).performClick();
        }
        assertEquals("霜刃", text(detail, R.id.text_name));
        assertFalse(detail.findViewById(R.id.btn_prev).isEnabled());
        assertTrue(next.isEnabled());
    }

    @Test
    public void heroWhoseDetailFailsToParseShowsWithNoSkillsOrTalents() throws Exception {
        PersonDetailActivity detail = openHero(startApp(), 4);
        Vector<Hero> heroes = DataInstance.get(detail).getHeros();
        // With only a key and a name, this hero has no skills or talents to show.
        heroes.add(new Hero(new JSONObject("{\"key\":\"none\",\"name\":\"无名\"}")));
        try {
            detail.findViewById(R.id.btn_next).performClick();
            assertEquals("无名", text(detail, R.id.text_name));
            assertEquals(0, ((LinearLayout) detail.findViewById(R.id.contian_ability_des)).getChildCount());
            assertEquals(0, ((GridView) detail.findViewById(R.id.contian_gifts)).getAdapter().getCount());
        } finally {
            // Index 5 is the added hero; removing it restores the shared list of five.
            heroes.remove(5);
        }
    }
}

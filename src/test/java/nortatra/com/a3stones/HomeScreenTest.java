/*
 * Tests the home screen under native graphics, so text is really measured. The Statistics entry is
 * enabled only when the GAMES preferences hold a saved game. The menu entries appear one after
 * another once the window gains focus, and each entry opens its screen and finishes home.
 */
package nortatra.com.a3stones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** The home menu, its cascade, and where each entry leads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    @Before
    public void setUp() {
        Ui.reset();
    }

    @Test
    public void statisticsNeedASavedGameAndTheMenuCascadesIn() {
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        HomeScreen home = controller.get();
        RelativeLayout layout = home.findViewById(R.id.home_layout);
        SingleLineTextView title = (SingleLineTextView) layout.getChildAt(0);
        // Child 0 is the title and children 2 to 5 are the four entries; child 1 is not checked.
        View[] entries = {layout.getChildAt(2), layout.getChildAt(3), layout.getChildAt(4), layout.getChildAt(5)};
        SingleLineTextView stats = Ui.withText(layout, "Statistics");
        assertFalse(stats.isEnabled());
        // With no saved game, the entry is disabled and drawn in the highlight colour.
        assertEquals(home.getColor(R.color.themeColorHighlight), stats.getCurrentTextColor());
        Ui.touch(stats);
        // A touch on the disabled entry starts nothing.
        assertEquals(null, Ui.started(home));

        // Frames only as the clock moves, so the cascade can be watched step by step.
        ShadowChoreographer.setPaused(true);
        home.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.GONE, entries[0].getVisibility());
        // Each entry appears at its own later moment, the whole cascade within about two seconds.
        long[] shownAt = new long[entries.length];
        // Moments count from 20 ms, so 0 stays free to mean "never shown".
        for (long t = 20; t <= 2500; t += 20) {
            Ui.idle(20);
            for (int i = 0; i < entries.length; i++) {
                if (shownAt[i] == 0 && entries[i].getVisibility() == View.VISIBLE) shownAt[i] = t;
            }
        }
        // Play, Statistics, Rules and About: each shown, and each after the one before it.
        for (int i = 0; i < entries.length; i++) {
            assertTrue("entry " + i + " never shown", shownAt[i] > 0);
            if (i > 0) assertTrue("entry " + i + " not after entry " + (i - 1), shownAt[i] > shownAt[i - 1]);
        }
        assertEquals(1, title.getLayout().getLineCount());
        assertEquals(0, title.getLayout().getEllipsisCount(0));
        // The title's text size stays within its maximum height.
        assertTrue(title.getTextSize() <= title.getMaxHeight());

        RuntimeEnvironment.getApplication().getSharedPreferences("GAMES", Context.MODE_PRIVATE).edit()
                .putString("STATS:GAME:0:Ann vs. Bob", "{}").commit();
        // A new HomeScreen reads the preferences when it is created, so the one saved game now
        // enables Statistics.
        HomeScreen again = Robolectric.buildActivity(HomeScreen.class).setup().get();
        assertTrue(Ui.withText(Ui.content(again), "Statistics").isEnabled());
    }

    @Test
    public void eachEntryStartsItsScreenAndLeavesHome() {
        String[][] entries = {{"Play", SetPlayers.class.getName()},
                {"Statistics", StatisticsActivity.class.getName()},
                {"Rules", RulesActivity.class.getName()},
                {"About", AboutActivity.class.getName()}};
        RuntimeEnvironment.getApplication().getSharedPreferences("GAMES", Context.MODE_PRIVATE).edit()
                .putString("STATS:GAME:0:Ann vs. Bob", "{}").commit();
        for (String[] entry : entries) {
            // Each entry needs a fresh home, because a touch finishes the screen.
            HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
            Ui.touch(Ui.withText(Ui.content(home), entry[0]));
            assertEquals(entry[1], Ui.started(home));
            assertTrue(home.isFinishing());
        }
    }
}


/*
 * Seeds the GAMES preferences with two saved-game JSON records, one against the computer and one
 * between people with no games played. It then checks each statistics row: its title, scores and
 * win chart. Reset empties the preferences and returns home, where Statistics is disabled again.
 */
package nortatra.com.a3stones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The statistics list and its reset. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsActivityTest {

    @Before
    public void setUp() {
        Ui.reset();
    }

    @Test
    public void rowsShowEachPairingAndResetEmptiesThem() {
        RuntimeEnvironment.getApplication().getSharedPreferences("GAMES", Context.MODE_PRIVATE).edit()
                .putString("STATS:GAME:2:Ann vs. Computer", "{\"player1\":\"Ann\",\"player2\":\"\",\"computerLevel\":2,"
                        + "\"gameId\":\"STATS:GAME:2:Ann vs. Computer\",\"player1Wins\":3,\"player2Wins\":1}")
                .putString("STATS:GAME:0:Bob vs. Cid", "{\"player1\":\"Bob\",\"player2\":\"Cid\",\"computerLevel\":0,"
                        + "\"gameId\":\"STATS:GAME:0:Bob vs. Cid\",\"player1Wins\":0,\"player2Wins\":0}")
                .commit();
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // The 100 ms idle runs the work the list posts, so the rows exist before they are looked
        // up.
        Ui.idle(100);
        View list = Ui.content(stats);

        // A computer pairing is titled with the computer and its level.
        SingleLineTextView title = Ui.withText(list, "Ann vs. Computer Level 2");
        // The long pairing shrinks until it fits its line.
        assertEquals(0, title.getLayout().getEllipsisCount(0));
        View row = (View) title.getParent();
        assertEquals("Ann wins: 3", ((SingleLineTextView) row.findViewById(R.id.score1)).getText().toString());
        assertEquals("Computer wins: 1", ((SingleLineTextView) row.findViewById(R.id.score2)).getText().toString());
        PercentView chart = row.findViewById(R.id.percentView);
        // Ann won 3 of 4 games, which gives 75 percent.
        assertEquals(75f, chart.percentage, 0.01f);
        assertEquals(View.VISIBLE, chart.getVisibility());
        View emptyRow = (View) Ui.withText(list, "Bob vs. Cid").getParent();
        // With 0 games played, the chart is hidden but keeps its space.
        assertEquals(View.INVISIBLE, emptyRow.findViewById(R.id.percentView).getVisibility());

        Ui.touch(Ui.withText(list, "Reset"));
        assertTrue(stats.getSharedPreferences("GAMES", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(HomeScreen.class.getName(), Ui.started(stats));
        // A new home reads the now empty preferences, so Statistics is disabled again.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        assertFalse(Ui.withText(Ui.content(home), "Statistics").isEnabled());
    }
}

/*
 * Checks the static TR_AI board engine and the Helper and GameStat helpers directly, without
 * screens. A placement is a move whose from and to fields are equal, and the boolean picks white
 * (the first player) or black. Because TR_AI keeps its board in statics, setUp resets both the
 * shared statics and the board before each test.
 */
package nortatra.com.a3stones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the screens rest on: the board, the moves, names, pairings and saved games. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @Before
    public void setUp() {
        Ui.reset();
        TR_AI.startNewGame();
    }

    @Test
    public void everyLineWinsAndAFullBoardWithoutOneDoesNot() {
        // Three rows, three columns and two diagonals.
        int[][] lines = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};
        for (int[] line : lines) {
            TR_AI.startNewGame();
            for (int field : line) place(field, false);
            // isGameEnd gives the player value of the side that holds the line.
            assertEquals(Helper.getPlayerVal(false), TR_AI.isGameEnd());
        }
        TR_AI.startNewGame();
        // Both sides have all three stones down, on 0,1,5 and 2,3,4, yet none of them forms a
        // line, so isGameEnd gives 0.
        for (int field : new int[] {0, 1, 5}) place(field, true);
        for (int field : new int[] {2, 3, 4}) place(field, false);
        assertEquals(0, TR_AI.isGameEnd());
    }

    @Test
    public void placingNeedsAnEmptyFieldAndMovingAnOwnStoneToAnEmptyOne() {
        assertTrue(place(0, true));
        assertFalse(TR_AI.isValidSel(0, false));
        assertFalse(place(0, false));
        place(1, true);
        place(2, true);
        place(3, false);
        // With three stones a selection picks an own stone, not an empty field or the other's.
        assertTrue(TR_AI.isValidSel(0, true));
        assertFalse(TR_AI.isValidSel(4, true));
        assertFalse(TR_AI.isValidSel(3, true));
        // 0 to 3 lands on a black stone, and 4 to 5 starts from a field white does not hold; 0 to
        // 4 is the one allowed move.
        assertFalse(TR_AI.doMove(move(0, 3, true)));
        assertFalse(TR_AI.doMove(move(4, 5, true)));
        assertTrue(TR_AI.doMove(move(0, 4, true)));
        // After the move field 0 is free for black, while 4 is now held by white.
        assertTrue(TR_AI.isValidSel(0, false));
        assertFalse(TR_AI.isValidSel(4, false));
        assertEquals(3, TR_AI.getNumberOfStones(true));
    }

    @Test
    public void namesArePutInOneForm() {
        Helper helper = new Helper();
        // Blanks are trimmed, and the name gets a capital first letter followed by lower case.
        assertEquals("Alice", helper.formatName("  aLICE "));
        assertEquals("", helper.formatName("   "));
    }

    @Test
    public void aSwappedPairingIsFoundOnlyBetweenPeople() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A game against the computer is keyed by the current AI level.
        TR_AI.AILevel = 2;
        activity.getSharedPreferences("GAMES", Context.MODE_PRIVATE).edit()
                .putString("STATS:GAME:0:Bob vs. Ann", "{}")
                .putString("STATS:GAME:0:Computer vs. Ann", "{}").commit();
        // The swapped pairing of two people reuses the key already stored.
        assertEquals("STATS:GAME:0:Bob vs. Ann", Helper.getGameId("Ann", "Bob", activity));
        // The stored "Computer vs. Ann" key is not matched, so a fresh key is built with level 2.
        assertEquals("STATS:GAME:2:Ann vs. Computer", Helper.getGameId("Ann", "", activity));
    }

    @Test
    public void textThatIsNoSavedGameGivesNoGame() {
        assertNull(GameStat.factory("", null));
        // JSON lacking the saved-game fields gives null, as an empty string does.
        assertNull(GameStat.factory("{\"player1\":\"Ann\",\"player2\":\"Bob\"}", null));
    }

    private static boolean place(int field, boolean white) {
        return TR_AI.doMove(move(field, field, white));
    }

    private static TRPossibleMoves move(int from, int to, boolean white) {
        TRPossibleMoves move = new TRPossibleMoves();
        move.fromPos = from;
        move.toPos = to;
        move.firstPlayer = white;
        return move;
    }
}

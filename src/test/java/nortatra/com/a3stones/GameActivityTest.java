/*
 * Plays whole rounds in GameActivity under Robolectric, each started through the real setup screen
 * by SetPlayersTest.startGame so that names and level arrive in the game's intent. A tap clicks a
 * board button, then advances the main looper by 1000 ms so stone animations finish. The board is
 * read back from the stone ImageViews: a stone counts only while attached, and its tag holds its
 * field index. Round ends are checked through the game_end dialog, the score labels and the
 * statistics JSON stored in the GAMES preferences.
 */
package nortatra.com.a3stones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Playing a round, against a person or the computer, what follows it, and leaving. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Before
    public void setUp() {
        // Helper.stats and TR_AI.AILevel are statics that would otherwise carry over from an
        // earlier test.
        Ui.reset();
    }

    @Test
    public void twoPlayersPlaceMoveAndWin() {
        GameActivity game = start("Ann", "Bob", 1);
        tap(game, 0);
        // Bob's tap on Ann's occupied field 0 is refused, so the board still shows only her stone.
        tap(game, 0);
        assertEquals("W........", board(game));
        // The turns alternate as Bob 3, Ann 1, Bob 4, Ann 6, Bob 8. Both sides then hold three
        // stones, so the next taps select and move stones instead of placing them.
        for (int field : new int[] {3, 1, 4, 6, 8}) tap(game, field);
        assertEquals("WW.BB.W.B", board(game));

        tap(game, 6);
        // On Ann's turn, a tap on her own stone selects it at half alpha, and a second tap
        // deselects it.
        assertEquals(0.5f, stoneAt(game, 6).getAlpha(), 0f);
        tap(game, 6);
        assertEquals(1f, stoneAt(game, 6).getAlpha(), 0f);
        tap(game, 6);
        // With stone 6 selected, a tap on Bob's stone at 3 is no move.
        tap(game, 3);
        assertEquals("WW.BB.W.B", board(game));
        // Bob's taps while Ann's stone still slides are not taken.
        game.buttons[2].performClick();
        game.buttons[3].performClick();
        // Ann's slide from 6 to 2 has completed her 0-1-2 row and ended the round, so this tap on
        // 5 changes nothing.
        tap(game, 5);
        assertEquals("WWWBB...B", board(game));

        Dialog end = endDialog(game);
        assertEquals("Game Over", SetPlayersTest.text(end, R.id.title));
        assertEquals("Ann", SetPlayersTest.text(end, R.id.playerName));
        assertEquals("Ann: 1", game.player1.getText().toString());
        // People are stored under level 0 in the key, even though level 1 was chosen on the
        // slider.
        assertEquals(1, saved(game, "STATS:GAME:0:Ann vs. Bob").player1Wins);
    }

    @Test
    public void theComputerAnswersEveryMoveAndAtLevelTwoBlocksAndWins() {
        for (int level = 1; level <= 3; level++) {
            Ui.reset();
            GameActivity game = start("Ann", "", level);
            // At each level Ann places up to three stones on the first empty field, stopping early
            // once nameDialog shows that the round ended.
            for (int placed = 1; placed <= 3 && game.nameDialog == null; placed++) {
                tap(game, board(game).indexOf('.'));
                assertEquals(placed, count(board(game), 'W'));
                // A third white stone may end the round before the computer's turn.
                boolean annWon = game.nameDialog != null
                        && "Ann".equals(game.nameDialog.getArguments().getString("playerName"));
                assertEquals(annWon ? placed - 1 : placed, count(board(game), 'B'));
            }
        }
        Ui.reset();
        // Level-2 trace: Ann 0 and the computer takes 4; Ann 1 and it blocks at 2; Ann 8 and it
        // completes the 2-4-6 diagonal.
        GameActivity game = start("Ann", "", 2);
        tap(game, 0);
        assertEquals("W...B....", board(game));
        tap(game, 1);
        assertEquals("WWB.B....", board(game));
        tap(game, 8);
        assertEquals("WWB.B.B.W", board(game));
        assertEquals("Computer", SetPlayersTest.text(endDialog(game), R.id.playerName));
    }

    @Test
    public void okStartsTheNextRoundWithTheOtherSideAndCancelKeepsTheBoard() {
        GameActivity game = computerWinsAtLevelTwo();
        endDialog(game).findViewById(R.id.btn_ok).performClick();
        // The click does not go through tap, so the looper is advanced here instead.
        Ui.idle(1000);
        // After the computer won, the next round opens with the computer's stone in the centre.
        assertEquals("....B....", board(game));

        Ui.reset();
        game = computerWinsAtLevelTwo();
        Dialog end = endDialog(game);
        end.findViewById(R.id.btn_cancel).performClick();
        Ui.idle(1000);
        assertFalse(end.isShowing());
        assertEquals("WWB.B.B.W", board(game));

        game = start("Ann", "Bob", 1);
        // Ann finishes her 0-1-2 row against Bob's 3 and 4. After OK the board is cleared, and the
        // first tap places a black stone, so Bob opens.
        for (int field : new int[] {0, 3, 1, 4, 2}) tap(game, field);
        endDialog(game).findViewById(R.id.btn_ok).performClick();
        Ui.idle(1000);
        assertEquals(".........", board(game));
        tap(game, 0);
        assertEquals("B........", board(game));
    }

    @Test
    public void leavingAStartedGameAgainstTheComputerCountsAsItsWin() {
        GameActivity game = start("Ann", "", 1);
        tap(game, 0);
        Ui.touch(game.backButton);
        assertEquals(HomeScreen.class.getName(), Ui.started(game));
        assertTrue(game.isFinishing());
        assertEquals(1, saved(game, "STATS:GAME:1:Ann vs. Computer").player2Wins);

        game = start("Ann", "", 1);
        // The count stays at 1, so leaving this second game before any move adds no win for the
        // computer.
        Ui.pressBack(game);
        assertEquals(HomeScreen.class.getName(), Ui.started(game));
        assertEquals(1, saved(game, "STATS:GAME:1:Ann vs. Computer").player2Wins);

        game = start("Ann", "Bob", 1);
        tap(game, 0);
        Ui.pressBack(game);
        assertEquals(HomeScreen.class.getName(), Ui.started(game));
        // Leaving a game between two people gives player 2 no win.
        assertEquals(0, saved(game, "STATS:GAME:0:Ann vs. Bob").player2Wins);
    }

    private static GameActivity computerWinsAtLevelTwo() {
        GameActivity game = start("Ann", "", 2);
        for (int field : new int[] {0, 1, 8}) tap(game, field);
        return game;
    }

    private static GameActivity start(String player1, String player2, int level) {
        return Robolectric.buildActivity(GameActivity.class,
                SetPlayersTest.startGame(player1, player2, level)).setup().get();
    }

    /**
     * The 1000 ms idle lets the stone's animation finish before the board is read.
     */
    private static void tap(GameActivity game, int field) {
        game.buttons[field].performClick();
        Ui.idle(1000);
    }

    /** The fields as the stones on screen show them: W, B, or . for an empty field. */
    private static String board(GameActivity game) {
        char[] fields = ".........".toCharArray();
        for (int i = 0; i < 3; i++) {
            // A stone that is removed from the board has no parent, so only attached stones are
            // drawn into the string.
            if (game.whiteImages[i].getParent() != null) fields[(Integer) game.whiteImages[i].getTag()] = 'W';
            if (game.blackImages[i].getParent() != null) fields[(Integer) game.blackImages[i].getTag()] = 'B';
        }
        return new String(fields);
    }

    private static ImageView stoneAt(GameActivity game, int field) {
        // Only white stones are searched, and null comes back when none stands on the field.
        for (ImageView stone : game.whiteImages) {
            if (stone.getTag().equals(field)) return stone;
        }
        return null;
    }

    private static int count(String board, char stone) {
        // Counts by length difference, e.g. "WW.BB.W.B" minus its three W's leaves 6 characters,
        // giving 3.
        return board.length() - board.replace(String.valueOf(stone), "").length();
    }

    private static Dialog endDialog(GameActivity game) {
        Dialog dialog = Ui.dialog(game, "game_end");
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static GameStat saved(GameActivity game, String id) {
        return GameStat.factory(game.getSharedPreferences("GAMES", Context.MODE_PRIVATE).getString(id, ""), game);
    }
}

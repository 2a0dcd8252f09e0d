/*
 * Tests the player setup screen. The two name fields are prefilled from the PLAYERS preferences
 * (P1, P2). Invalid names show a dialog tagged name_missing or name_too_long and start nothing,
 * while valid names are saved back and start GameActivity with PLAYER1, PLAYER2 and LEVEL extras.
 * The static helpers here also drive setup for GameActivityTest.
 */
package nortatra.com.a3stones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Player setup, its name checks and the game it starts. */
@RunWith(RobolectricTestRunner.class)
public class SetPlayersTest {

    @Before
    public void setUp() {
        Ui.reset();
    }

    @Test
    public void namesAreCheckedSavedAndHandedToTheGame() {
        SharedPreferences players = RuntimeEnvironment.getApplication()
                .getSharedPreferences("PLAYERS", Context.MODE_PRIVATE);
        players.edit().putString("P1", "Ann").putString("P2", "Bob").commit();
        SetPlayers setup = Robolectric.buildActivity(SetPlayers.class).setup().get();
        EditText name1 = setup.findViewById(R.id.name_input1);
        EditText name2 = setup.findViewById(R.id.name_input2);
        assertEquals("Ann", name1.getText().toString());
        assertEquals("Bob", name2.getText().toString());

        name1.setText("  ");
        // A name of blanks counts as missing.
        Dialog dialog = play(setup, "name_missing");
        assertEquals("Player 1", text(dialog, R.id.title));
        assertEquals("Please choose name for first player.", text(dialog, R.id.message));
        // The paper has a height, and the title and message stand on it.
        ImageView paper = dialog.findViewById(R.id.bg_image);
        // The dialog's background image is eight twelfths of the screen height.
        assertEquals(setup.getResources().getDisplayMetrics().heightPixels * 8 / 12, paper.getHeight());
        assertTrue(dialog.findViewById(R.id.message).getBottom() <= paper.getBottom());
        assertNull(shadowOf(setup).getNextStartedActivity());
        dialog.findViewById(R.id.btn_ok).performClick();

        // 21 letters is too long for either player.
        name1.setText("Abcdefghijklmnopqrstu");
        assertEquals("Player 1", text(play(setup, "name_too_long"), R.id.title));
        name1.setText("Ann");
        name2.setText("Abcdefghijklmnopqrstu");
        assertEquals("Player 2", text(play(setup, "name_too_long"), R.id.title));
        assertNull(shadowOf(setup).getNextStartedActivity());

        name1.setText("Cid");
        name2.setText("Dee");
        Intent game = play(setup);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("Cid", game.getStringExtra("PLAYER1"));
        assertEquals("Dee", game.getStringExtra("PLAYER2"));
        // Two named people give level 0.
        assertEquals(0, game.getIntExtra("LEVEL", -1));
        assertEquals("Cid", players.getString("P1", null));
        assertEquals("Dee", players.getString("P2", null));
        // Starting the game also finishes the setup screen.
        assertTrue(setup.isFinishing());
    }

    @Test
    public void aBlankSecondPlayerPlaysTheComputerAtTheChosenLevel() {
        SetPlayers setup = Robolectric.buildActivity(SetPlayers.class).setup().get();
        ((EditText) setup.findViewById(R.id.name_input1)).setText("Ann");
        // With the second name blank, the slider's level goes into the intent and into
        // TR_AI.AILevel.
        slideTo(setup, 3);
        assertEquals(3, play(setup).getIntExtra("LEVEL", -1));
        assertEquals(3, TR_AI.AILevel);
    }

    /** Starts the game from the setup screen as a user does, and returns the game's intent. */
    static Intent startGame(String player1, String player2, int level) {
        SetPlayers setup = Robolectric.buildActivity(SetPlayers.class).setup().get();
        ((EditText) setup.findViewById(R.id.name_input1)).setText(player1);
        ((EditText) setup.findViewById(R.id.name_input2)).setText(player2);
        slideTo(setup, level);
        return play(setup);
    }

    /** Drags the level slider to the spot for the level, 1 to 3. */
    static void slideTo(SetPlayers setup, int level) {
        SeekBar bar = setup.seekBar;
        // The slider's track runs from the left padding to the width minus the right padding, and
        // the levels sit at 0, 1/2 and 1 of it. With width 300 and padding 20 on each side, level
        // 3 gives 20 + 260 = 280 and level 2 gives 150.
        float x = bar.getPaddingLeft() + (level - 1) / 2f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // idle(0) runs whatever the touch posted, so the level is set before play.
        Ui.idle(0);
    }

    /**
     * Returns the intent for a valid start, or null if nothing was started.
     */
    static Intent play(SetPlayers setup) {
        Ui.touch(setup.findViewById(R.id.play_button));
        return shadowOf(setup).getNextStartedActivity();
    }

    /**
     * Looks up the dialog shown under the given tag after a refused start.
     */
    static Dialog play(SetPlayers setup, String tag) {
        Ui.touch(setup.findViewById(R.id.play_button));
        return Ui.dialog(setup, tag);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

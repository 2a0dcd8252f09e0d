/*
 * Holds the shared widget styling and the game-statistics bookkeeping. The instance methods apply
 * the asset font, theme colors and sizes to views that are built in code. The static `stats` map
 * caches `GameStat` records keyed by their entry name in the "GAMES" shared preferences.
 * `currentGame` points at the record chosen by `prepareCurrentGame`. `loadStatistics` should run
 * before `prepareCurrentGame`; otherwise a stored record is not in the map, and a fresh record is
 * created and saved over the same key.
 */
package nortatra.com.a3stones;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

class Helper {

    static final int UNDEFINED = 999;
    /**
     * Static, so the game chosen on one screen stays visible to every other screen in the process;
     * only `prepareCurrentGame` assigns it.
     */
    static GameStat currentGame;
    /**
     * Keys have the form "STATS:GAME:<level>:<player1> vs. <player2>", as built by `getGameId`,
     * and are the same keys used in the "GAMES" preferences.
     */
    static final Map<String, GameStat> stats = new HashMap<>();
    /**
     * Shown as the second player whenever the second name is empty, which is how a game against
     * the AI is marked.
     */
    static final String player2DefaultName = "Computer";

    void setBackground(View layout) {
        layout.setBackgroundResource(R.drawable.background1);
    }

    Typeface getCustomFont(Activity currentActivity) {
        return Typeface.createFromAsset(currentActivity.getAssets(), "fonts/ATClassicRoman.ttf");
    }

    int getThemeColor(Activity currentActivity) {
        return currentActivity.getResources().getColor(R.color.themeColor);
    }

    int getHighlightedColor(Activity currentActivity) {
        return currentActivity.getResources().getColor(R.color.themeColorHighlight);
    }

    void styleButton(Button btn, Activity currentActivity) {
        // A freshly generated id lets `RelativeLayout` rules such as BELOW refer to this button.
        btn.setId(View.generateViewId());
        btn.setTypeface(getCustomFont(currentActivity));
        btn.setTextColor(getThemeColor(currentActivity));
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setBackgroundResource(R.drawable.lines1);
        // Clearing the transformation method drops the default all-caps button text, so the label
        // keeps its own case.
        btn.setTransformationMethod(null);
        btn.setTextSize(24);
        btn.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        // Horizontal padding of 8 dp is converted to pixels; at a display density of 2.0 that
        // gives 16 px on each side.
        btn.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, currentActivity.getResources().getDisplayMetrics()),
                0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        8, currentActivity.getResources().getDisplayMetrics()), 0);
    }

    void styleEditText(EditText et, Activity currentActivity) {
        et.setId(View.generateViewId());
        et.setTypeface(getCustomFont(currentActivity));
        et.setTextColor(getThemeColor(currentActivity));
        et.setTextSize(36);
        et.setBackground(null);
        et.setCursorVisible(false);
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    void styleTextView(TextView tv, Activity currentActivity) {
        tv.setId(View.generateViewId());
        tv.setTypeface(getCustomFont(currentActivity));
        tv.setTextColor(getThemeColor(currentActivity));
        tv.setTextSize(36);
    }

    /**
     * Trims the name, upper-cases the first letter and lower-cases the rest, so "  aNNa " becomes
     * "Anna". A blank or whitespace-only name gives "", and a null name throws.
     */
    String formatName(String name) {
        if (name.trim().length() > 0) {
            return name.trim().substring(0, 1).toUpperCase() + name.trim().substring(1).toLowerCase();
        }
        return "";
    }

    /**
     * Returns a value in the inclusive range [min, max]; if min equals or exceeds max, it returns
     * min. For min 1 and max 3, Math.random() scaled by 3 lies in [0, 3), is truncated to 0..2 and
     * shifted to 1..3.
     */
    static int randomInt(int min, int max) {
        if (min == max || min > max) {
            return min;
        }
        return min + (int) (Math.random() * ((max - min) + 1));
    }

    private static String getPlayer2Name(String player2Name) {
        return player2Name.length() <= 0 ? player2DefaultName : player2Name;
    }

    /**
     * Reuses a cached record and zeroes only its current-session win counters. Otherwise it
     * creates a record whose level is the AI level for a computer game and 0 for two humans,
     * caches it and saves it at once.
     */
    static void prepareCurrentGame(String player1Name, String player2Name, Activity context) {
        String gameID = getGameId(player1Name, player2Name, context);
        GameStat tmp = stats.get(gameID);
        if (tmp != null) {
            currentGame = tmp;
            currentGame.player1WinsCurrent = 0;
            currentGame.player2WinsCurrent = 0;
        } else {
            currentGame = new GameStat(player1Name, getPlayer2Name(player2Name), player2Name.length() == 0 ? TR_AI.AILevel : 0, gameID, context);
            stats.put(gameID, currentGame);
            currentGame.save();
        }
    }


    /**
     * The returned key carries the AI level only when player 2 is the computer. For two humans it
     * also accepts the swapped pairing "<p2> vs. <p1>" with level 0, so swapping seats reuses one
     * record. The first stored key that matches wins; if none match, the new key is returned.
     */
    static String getGameId(String player1Name, String player2Name, Activity currentActivity) {
        String newGameID = "STATS:GAME:" + (player2Name.length() == 0 ? TR_AI.AILevel : 0)
                + ":" + player1Name + " vs. " + getPlayer2Name(player2Name);
        String otherGameID = "STATS:GAME:" + "0:" + getPlayer2Name(player2Name) + " vs. " + player1Name;

        Map<String, ?> keys = currentActivity.getSharedPreferences("GAMES",
                Context.MODE_PRIVATE).getAll();

        for (String key : keys.keySet()) {
            if (key.equals(newGameID)) {
                return newGameID;
            } else if (player2Name.length() > 0 && key.equals(otherGameID))
                return otherGameID;
        }
        return newGameID;
    }

    /**
     * Re-reads every stored entry into `stats`, replacing cached records with the same key. Map
     * entries that have no stored counterpart are kept. Each value is turned into a string before
     * it is passed to `GameStat.factory`.
     */
    static void loadStatistics(Activity currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("GAMES", Context.MODE_PRIVATE);
        Map<String, ?> keys = prefs.getAll();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            Log.d("map values", entry.getKey() + ": " + entry.getValue().toString());
            String key = entry.getKey();
            String value = entry.getValue().toString();
            stats.put(key, GameStat.factory(value, currentActivity));
        }
    }

    static void resetStatistics(Activity currentActivity) {
        //delete shared preferences
        SharedPreferences prefs = currentActivity.getSharedPreferences("GAMES", Context.MODE_PRIVATE);
        // `apply` writes the cleared preferences asynchronously. The map is emptied right away,
        // but `currentGame` keeps whatever it pointed at.
        SharedPreferences.Editor ed = prefs.edit();
        ed.clear();
        ed.apply();
        //reset stats
        stats.clear();
    }


    //Maps a player flag to its value: 1 for player 1, 2 for player 2
    static int getPlayerVal(boolean isPlayer1) {
        return isPlayer1 ? 1 : 2;
    }
}

/*
 * Keeps the win totals for one pairing of players, or of a player and a computer level, and stores
 * them as JSON in the private SharedPreferences file "GAMES" under the pairing's id. factory
 * rebuilds an object from such JSON with its saved totals, while the five-argument constructor
 * starts one at zero. addWin raises both the lifetime and the current-session count and saves at
 * once; the session counts live only in memory.
 */
package nortatra.com.a3stones;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GameStat {

    String player1;

    String gameLabel;
    private Activity activity;

    private int computerLevel;

    int player1Wins;

    private String gameId;
    int player1WinsCurrent;

    private Date startedAt;
    private boolean deleted = false;
    String player2;

    int player2Wins;
    int player2WinsCurrent;

    /**
     * Restores a saved pairing with its lifetime totals; session counts start at 0 and startedAt
     * is set to now rather than read back.
     */
    GameStat(String player1, String player2, int winsFirst, int winsSecond, int level, String id, Activity activity) {
        this.player1 = player1;
        this.player2 = player2;
        this.player1Wins = winsFirst;
        this.player2Wins = winsSecond;
        this.computerLevel = level;
        this.gameId = id;
        this.activity = activity;
        player1WinsCurrent = 0;
        player2WinsCurrent = 0;
        startedAt = new Date();
        gameLabel = this.player1 + " vs. " +
            (computerLevel > 0 ?
                "Computer Level " + computerLevel : this.player2);
    }

    GameStat(String player1, String player2, int level, String id, Activity activity) {

        this.player1 = player1;
        // With a computer level the second name is blanked, which player2Name shows as "Computer".
        this.player2 = level > 0 ? "" : player2;
        this.computerLevel = level;
        this.gameId = id;
        player1Wins = 0;
        player2Wins = 0;
        player1WinsCurrent = 0;
        player2WinsCurrent = 0;
        startedAt = new Date();
        // Example: level 2 gives "<player1> vs. Computer Level 2".
        gameLabel = this.player1 + " vs. " +
                (computerLevel > 0 ?
                        "Computer Level " + computerLevel : this.player2);
        this.activity = activity;
    }

    /**
     * Returns null when the text is not JSON or any of the six keys is missing or of the wrong
     * type.
     */
    static GameStat factory(String json, Activity activity) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(json);
            String p1 = jo.getString("player1");
            String p2 = jo.getString("player2");
            int level = jo.getInt("computerLevel");
            String id = jo.getString("gameId");
            int p1score = jo.getInt("player1Wins");
            int p2Score = jo.getInt("player2Wins");

            return new GameStat(p1, p2, p1score, p2Score, level, id, activity);
        } catch (Exception e) {
            return null;
        }
    }

    void addWin(boolean firstPlayer) {
        if (firstPlayer) {
            player1Wins++;
            player1WinsCurrent++;
        } else {
            player2Wins++;
            player2WinsCurrent++;
        }
        save();
    }

    boolean singleGame() {
        // Any nonzero level means a game against the computer.
        return computerLevel != 0;
    }

    void save() {
        String json = toJSON();
        SharedPreferences sharedPref = activity.getSharedPreferences(
                "GAMES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(gameId, json);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private String toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("player1", player1);
            object.put("player2", player2);
            object.put("computerLevel", computerLevel);
            object.put("gameId", gameId);
            object.put("player1Wins", player1Wins);
            object.put("player2Wins", player2Wins);

            // current wins are always stored as 0
            object.put("player1WinsCurrent", 0);
            object.put("player2WinsCurrent", 0);

            object.put("deleted", deleted);
            object.put("startedAt", startedAt);
            object.put("gameLabel", gameLabel);

            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a put throws.
        return "";
    }

    String player2Name() {
        return (player2.length() > 0) ? player2 : "Computer";
    }
}

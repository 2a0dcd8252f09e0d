/*
 * Runs one three-stones board on screen: onCreate builds every view in code, sized from the
 * display, and each tap on one of nine transparent field buttons goes to gameButtonPressed, which
 * asks TR_AI to apply the move and then places or slides a stone image. After a human move,
 * animationDone checks for an end and, against the computer, fetches and shows TR_AI's reply. A
 * finished game records a win in Helper.currentGame, refreshes the score labels and opens a
 * dialog; the static playAgain then resets engine, images and starting side on the activity held
 * in staticThis. Rules and board contents live in TR_AI, while this class keeps only UI state such
 * as gameStage, lastSel and firstPlayer.
 */
package nortatra.com.a3stones;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GameActivity extends Activity implements View.OnTouchListener {
    /**
     * Set in onCreate, so the static playAgain acts on the most recently created instance.
     */
    static GameActivity staticThis;
    /**
     * Labels passed to animationDone: the first means a human move finished and may trigger the
     * computer's reply, the second means the computer moved and only the end check is left.
     */
    final String ANIM_STONE_MOVED = "stoneMoved";
    final String ANIM_BLACK_STONE_MOVED = "blackStoneMoved";
    Button backButton;
    ImageView firstPlayerStone;
    TextView player1;
    ImageView secondPlayerStone;
    TextView player2;
    ImageView gridBackground;
    RelativeLayout gameActivity_layout;
    /**
     * Index i is field i, also stored as the button's tag; row is i / 3 and column i % 3, so index
     * 5 is row 1, column 2. Stone images are positioned from these buttons' X and Y.
     */
    Button[] buttons = {null, null, null, null, null, null, null, null, null};

    /**
     * width and height are screen pixels; xPos is one eighth of the width and yPos one twelfth of
     * the height, and the board and margin sizes are multiples of these two.
     */
    int width, height, xPos, yPos;
    Helper mHelper;
    String player1Name, player2Name;
    /**
     * Read from the intent and used only when leaving, to decide whether an unfinished game counts
     * as a loss; whether the computer plays comes from Helper.currentGame.singleGame() instead.
     */
    int level;
    /**
     * Slot n holds that side's (n+1)-th placed stone. A tag of Helper.UNDEFINED means the stone is
     * not on the board; otherwise the tag is its field index.
     */
    ImageView[] whiteImages = {null, null, null};
    ImageView[] blackImages = {null, null, null};

    // true while it is player1's turn
    boolean firstPlayer = true;

    // Helper.UNDEFINED: Nothing selected.
    int lastSel = Helper.UNDEFINED;

    // stage:
    //  0: New game, or a moved stone still sliding
    //  1: No field selected (TR_AI.GAME_STAGE_WAIT_SELECT)
    //  2: Field selected, wants swap (or pick another) (TR_AI.GAME_STAGE_WAIT_MOVE)
    //  3: End of game (TR_AI.GAME_STAGE_OVER)

    int gameStage = 0;

    DialogFragment nameDialog;
    Bundle dialogBundle;
    /**
     * Counts replays started by playAgain; its parity picks which side opens the next game.
     */
    int gameNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        staticThis = this;
        mHelper = new Helper();

        Intent intent = getIntent();
        level = intent.getIntExtra("LEVEL", 0);
        player1Name = mHelper.formatName(intent.getStringExtra("PLAYER1"));
        player2Name = mHelper.formatName(intent.getStringExtra("PLAYER2"));
        // A second player named "Computer" resets level to 0, which turns off the loss recorded on
        // leaving.
        if (player2Name.equals("Computer")) {
            level = 0;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        gameActivity_layout = new RelativeLayout(this);
        mHelper.setBackground(gameActivity_layout);

        // Set the Layout width and height
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gameActivity_layout.setLayoutParams(mainLayoutParams);

        // Get the device X and Y
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        // With a 1080 x 1920 screen, yPos = 160 and xPos = 1080 / 8 = 135.
        yPos = height / 12;
        xPos = width / (3 * 2 + 2);

        // Create the button and set the layout parameters
        RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are a fifth of yPos, 32 px in the example above, while the button itself has a
        // fixed 75 x 36 dp size.
        backButtonLayoutParams.topMargin = (int) (yPos * 0.2);
        backButtonLayoutParams.leftMargin = (int) (yPos * 0.2);
        backButtonLayoutParams.bottomMargin = (int) (yPos * 0.2);
        backButtonLayoutParams.height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        backButtonLayoutParams.width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());

        backButton = new Button(this);
        backButton.setText("Back");
        mHelper.styleButton(backButton, this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnBackOnClick(view);
            }
        });
        backButton.setLayoutParams(backButtonLayoutParams);
        backButton.setOnTouchListener(this);

        // Helper.currentGame must be ready before setPlayerLabels reads its names and win counts,
        // and startNewGame needs the layout created above.
        Helper.prepareCurrentGame(player1Name, player2Name, this);
        startNewGame();
        // Fresh stone images start with the UNDEFINED tag and join the layout only when a stone is
        // put on the board.
        fillStonesImagesArray();

        setPlayerLabels();

        // setPlayerLabels has to run first because both of these anchor their views below
        // secondPlayerStone's id.
        setGridBackground();
        createGrid();

        Helper.loadStatistics(this);

        // The nine field buttons are already in the layout, added by createGrid; the remaining
        // views are added here before the layout becomes the content view.
        gameActivity_layout.addView(backButton);
        gameActivity_layout.addView(firstPlayerStone);
        gameActivity_layout.addView(player1);
        gameActivity_layout.addView(secondPlayerStone);
        gameActivity_layout.addView(player2);
        gameActivity_layout.addView(gridBackground);
        setContentView(gameActivity_layout);
    }

    /**
     * Rebuilds both score lines from the current-session counters, e.g. "<name>: 2"; the second
     * name comes from player2Name(), so a computer opponent shows as "Computer".
     */
    void updateLabels() {
        String text1 = player1Name + ": " + Helper.currentGame.player1WinsCurrent;
        String text2 = Helper.currentGame.player2Name() + ": " + Helper.currentGame.player2WinsCurrent;
        player1.setText(text1);
        player2.setText(text2);
    }

    /**
     * Returns true once the game is over. The first time TR_AI.isGameEnd reports a result (1 for
     * player1, any other nonzero value for player2), it locks the stage to GAME_STAGE_OVER,
     * records the win, which GameStat also saves, updates the labels and shows the dialog; later
     * calls return at the first line, so a result is counted only once.
     */
    boolean checkGameEnd() {
        if (gameStage == TR_AI.GAME_STAGE_OVER) return true;
        int result = TR_AI.isGameEnd();
        if (result == 0) return false;

        gameStage = TR_AI.GAME_STAGE_OVER;
        String playerName;
        if (result == 1) {
            Helper.currentGame.addWin(true);
            // The losing side is marked to move, though switchPlayers later sets the starter by
            // game parity.
            firstPlayer = false;
            playerName = player1Name;
        } else {
            Helper.currentGame.addWin(false);
            firstPlayer = true;
            playerName = Helper.currentGame.player2Name();
        }
        updateLabels();
        showPopup(playerName);
        return true;
    }

    /**
     * Creates a new dialog for each finished game, passing the winner's name, the texts, the
     * restart and cancel flags and the screen height as arguments.
     */
    void showPopup(String playerName) {
        dialogBundle = new Bundle();
        nameDialog = new NameMissingDialog();
        dialogBundle.putString("title", "Game Over");
        dialogBundle.putString("playerName", playerName);
        dialogBundle.putString("message", "wins\nPlay again?");
        dialogBundle.putBoolean("hasCancel", true);
        dialogBundle.putBoolean("restart", true);
        dialogBundle.putInt("height", height);
        nameDialog.setArguments(dialogBundle);
        nameDialog.show(getFragmentManager(), "game_end");
    }

    /**
     * Order matters: the engine and stage are reset first, the old stone views removed, fresh
     * images created, and only then switchPlayers, which may at once start a computer move that
     * needs all of these.
     */
    static void playAgain() {
        staticThis.startNewGame();
        staticThis.clearField();
        staticThis.fillStonesImagesArray();
        staticThis.switchPlayers();

    }

    /**
     * Swaps the on-screen places of the two player rows and bumps gameNumber; odd games start with
     * player2, even ones with player1. When the computer plays and opens, its move is made right
     * away by calling animationDone as if a human move had just finished.
     */
    private void switchPlayers() {
        switchFirstPlayer();
        gameNumber++;
        // Example: the first replay makes gameNumber 1, so player2 opens; the second makes it 2
        // and player1 opens again, as in the very first game where firstPlayer starts true.
        if (gameNumber % 2 != 0) {
            firstPlayer = false;
            if (Helper.currentGame.singleGame()) {
                animationDone(ANIM_STONE_MOVED);
            }
        } else {
            firstPlayer = true;
        }
    }

    /**
     * Puts the activity back into waiting for a field and clears any selection, then resets
     * TR_AI's board; stone images are handled separately by clearField and fillStonesImagesArray.
     */
    void startNewGame() {
        gameStage = TR_AI.GAME_STAGE_WAIT_SELECT;
        lastSel = Helper.UNDEFINED;
        TR_AI.startNewGame();
        gameActivity_layout.refreshDrawableState();
    }

    /**
     * Takes all six stone views out of the layout; fillStonesImagesArray then replaces them with
     * new images.
     */
    void clearField() {
        for (int i = 0; i < whiteImages.length; i++) {
            whiteImages[i].animate().y(height);
            blackImages[i].animate().y(height);
            gameActivity_layout.removeView(whiteImages[i]);
            gameActivity_layout.removeView(blackImages[i]);

        }
    }

    /**
     * Reads the current positions of both stone icons and both labels, then animates each pair
     * into the other's place, so repeated calls flip the rows back and forth.
     */
    void switchFirstPlayer() {
        TextView p1 = this.player1;
        TextView p2 = this.player2;
        ImageView image1 = this.firstPlayerStone;
        ImageView image2 = this.secondPlayerStone;
        int x1 = (int) image1.getX();
        int y1 = (int) image1.getY();
        int x2 = (int) image2.getX();
        int y2 = (int) image2.getY();
        int xT1 = (int) p1.getX();
        int yT1 = (int) p1.getY();
        int xT2 = (int) p2.getX();
        int yT2 = (int) p2.getY();

        image1.animate().x(x2).y(y2);
        p1.animate().x(xT2).y(yT2);
        image2.animate().x(x1).y(y1);
        p2.animate().x(xT1).y(yT1);
    }

    /**
     * Creates six new ImageViews from drawables looked up by name, white1 to white3 and black1 to
     * black3, so slot i shows stone number i + 1.
     */
    void fillStonesImagesArray() {
        for (int i=0; i<3; i++) {
            ImageView img = new ImageView(this);
            img.setImageResource(getResources()
                .getIdentifier("nortatra.com.a3stones:drawable/white" + (i+1), null, null));
            // UNDEFINED never equals a field index, so getImageForPosition ignores stones that have
            // not been placed.
            img.setTag(Helper.UNDEFINED);
            whiteImages[i] = img;

            img = new ImageView(this);
            img.setImageResource(getResources()
                .getIdentifier("nortatra.com.a3stones:drawable/black" + (i+1), null, null));
            img.setTag(Helper.UNDEFINED);
            blackImages[i] = img;
        }
    }

    /**
     * Continues a turn after a stone has moved. For ANIM_STONE_MOVED, if the game is not over and
     * the computer plays, it asks TR_AI for the move of the side now to play, applies it, then
     * either places blackImages[next] on the target field or slides the stone found at fromPos,
     * flips firstPlayer back and recurses with ANIM_BLACK_STONE_MOVED, which only checks for an
     * end. In a two-player game only the end check runs.
     */
    private void animationDone(String which) {
        if (which.equals(ANIM_STONE_MOVED)) {
            if (!checkGameEnd()) {
                if (Helper.currentGame.singleGame()) {
                    // Computer makes his move
                    int next = TR_AI.getNumberOfStones(firstPlayer);
                    TRPossibleMoves nextMove = TR_AI.computeNextMove(firstPlayer);
                    TR_AI.doMove(nextMove);
                    // The stone goes to the top-left corner of the target field's button.
                    int x = (int) buttons[nextMove.toPos].getX();
                    int y = (int) buttons[nextMove.toPos].getY();
                    if (next < 3) {
                        // Set computer stone to the field
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.topMargin = y;
                        params.leftMargin = x;
                        params.width = (int) (xPos * 2.67);
                        params.height = (int) (xPos * 2.67);
                        blackImages[next].setLayoutParams(params);
                        // The field index comes from the button's tag, as for human stones, so
                        // getImageForPosition can find this stone later.
                        blackImages[next].setTag(Integer.valueOf(buttons[nextMove.toPos].getTag().toString()));

                        // Add stone to the UI
                        gameActivity_layout.addView(blackImages[next]);
                        // Hands the turn back to the human before the end check.
                        firstPlayer = !firstPlayer;
                        animationDone(ANIM_BLACK_STONE_MOVED);
                    } else {
                        firstPlayer = !firstPlayer;
                        // Move stone to its new position
                        ImageView stone = getImageForPosition(nextMove.fromPos);
                        stone.setTag(nextMove.toPos);
                        stone.animate().x(x).y(y);
                        // Here the end check runs immediately rather than when the slide finishes,
                        // unlike the human move path.
                        animationDone(ANIM_BLACK_STONE_MOVED);
                    }
                }
            }
        } else if (which.equals(ANIM_BLACK_STONE_MOVED)) {
            checkGameEnd();
        }
    }

    /**
     * Handles a tap on a field in two stages. With nothing selected, a valid field either receives
     * a new stone, while the side has fewer than three, or becomes the selected stone and is
     * dimmed. With a stone selected, tapping the same field cancels the selection, and any other
     * field asks TR_AI to move the stone there; only a move TR_AI accepts slides the image and
     * passes the turn.
     */
    void gameButtonPressed(Button button) {
        // Taps are ignored before the game starts, while a moved stone slides, and after it has
        // ended.
        if (gameStage != TR_AI.GAME_STAGE_WAIT_SELECT && gameStage != TR_AI.GAME_STAGE_WAIT_MOVE) return;
        // Field index 0 to 8, read back from the button's tag.
        int sel = Integer.valueOf(button.getTag().toString());
        int totalStones = TR_AI.getNumberOfStones(firstPlayer);
        TRPossibleMoves move = new TRPossibleMoves();

        if (gameStage == TR_AI.GAME_STAGE_WAIT_SELECT) {
            // TR_AI decides whether the current side may use this field; a rejected tap changes
            // nothing.
            if (!TR_AI.isValidSel(sel, firstPlayer)) return;
            // totalStones is also the image slot for the new stone: a side's first stone uses slot
            // 0, its third slot 2.
            if (totalStones < 3) {
                // Place a new stone on the selected field
                move.fromPos = sel;
                move.toPos = sel;
                move.firstPlayer = firstPlayer;
                TR_AI.doMove(move);
                int x = (int) buttons[sel].getX();
                int y = (int) buttons[sel].getY();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins equal the button's current X and Y, so the stone covers the field; its
                // size is 2.67 xPos, 360 px when xPos is 135.
                params.topMargin = y;
                params.leftMargin = x;
                params.width = (int) (xPos * 2.67);
                params.height = (int) (xPos * 2.67);

                // player1 uses the white images and player2 the black ones; the tag records the
                // field for getImageForPosition.
                if (firstPlayer) {
                    whiteImages[totalStones].setLayoutParams(params);
                    whiteImages[totalStones].setTag(sel);
                    gameActivity_layout.addView(whiteImages[totalStones]);
                    whiteImages[totalStones].bringToFront();
                } else {
                    blackImages[totalStones].setLayoutParams(params);
                    blackImages[totalStones].setTag(sel);
                    gameActivity_layout.addView(blackImages[totalStones]);
                    blackImages[totalStones].bringToFront();
                }

                // A placement has no slide to wait for, so the turn passes at once and
                // animationDone can start the computer's reply straight away.
                firstPlayer = !firstPlayer;
                animationDone(ANIM_STONE_MOVED);
            } else {
                // The selection is kept only in lastSel; TR_AI is not told until a target is
                // tapped.
                gameStage = TR_AI.GAME_STAGE_WAIT_MOVE;
                lastSel = sel;
                ImageView selected = getImageForPosition(sel);
                if (selected != null) {
                    selected.setAlpha(0.5f);
                }
            }
        } else { // gameStage == TR_AI.GAME_STAGE_WAIT_MOVE
            // Example: with lastSel 4, tapping 4 cancels the selection, while tapping 5 tries the
            // move from 4 to 5.
            boolean noDouble = (lastSel >= 0 && lastSel <= 8) && lastSel != sel;
            if (!noDouble) {
                lastSel = Helper.UNDEFINED;
                gameStage = TR_AI.GAME_STAGE_WAIT_SELECT;
                // On this path sel equals lastSel, so this restores the dimmed stone.
                ImageView selected = getImageForPosition(sel);
                if (selected != null) {
                    selected.setAlpha(1.0f);
                }
                return;
            }

            move.fromPos = lastSel;
            move.toPos = sel;
            move.firstPlayer = firstPlayer;
            // A move TR_AI rejects leaves the stage at GAME_STAGE_WAIT_MOVE with the stone still
            // dimmed, so the player can pick another target or tap the stone again to cancel.
            if (!TR_AI.doMove(move)) {
                return;
            }

            // Stage 0 makes further taps return at the top until the end action below sets the
            // stage back.
            gameStage = 0;
            ImageView stone = getImageForPosition(lastSel);
            stone.setAlpha(1.0f);
            // Retagging before the slide keeps getImageForPosition in step with TR_AI's board.
            stone.setTag(sel);
            stone.bringToFront();
            // Taps, the computer's reply and the end check wait until the stone arrives, through
            // the end action below.
            firstPlayer = !firstPlayer;

            // The new position of the stone.
            float x = buttons[sel].getX();
            float y = buttons[sel].getY();
            Runnable endAction = new Runnable() {
                @Override
                public void run() {
                    gameStage = TR_AI.GAME_STAGE_WAIT_SELECT;
                    animationDone(ANIM_STONE_MOVED);
                }
            };
            stone.animate().x(x).y(y).withEndAction(endAction);
        }
    }

    /**
     * Finds the stone image whose tag equals pos, checking white before black in each slot, and
     * returns null for an empty field. Tags are compared by parsing their text form.
     */
    private ImageView getImageForPosition(int pos) {
        for (int i=0; i<3; i++) {
            if (Integer.parseInt(whiteImages[i].getTag().toString()) == pos)
                return whiteImages[i];
            if (Integer.parseInt(blackImages[i].getTag().toString()) == pos)
                return blackImages[i];
        }
        return null;
    }

    /**
     * Leaving an unfinished game with level above 0 once any stone is on the board records a win
     * for player2, which GameStat saves; statistics are then reloaded and the home screen started
     * while this activity finishes. Example: level 1, one white stone placed, stage 1: player2Wins
     * goes up by one.
     */
    public void btnBackOnClick(View view) {
        int currentPlayerStones = TR_AI.getNumberOfStones(firstPlayer);
        int otherPlayerStones = TR_AI.getNumberOfStones(!firstPlayer);

        if (level > 0 && gameStage != TR_AI.GAME_STAGE_OVER && !(currentPlayerStones == 0 && otherPlayerStones == 0)) {
            Helper.currentGame.addWin(false);
        }
        Helper.loadStatistics(this);
        Intent intent = new Intent(GameActivity.this, HomeScreen.class);
        startNewActivity(view, intent);
    }

    /**
     * Builds the two player rows, each a small stone icon and a single-line score label, the
     * second row anchored below the first icon. Icon sizes are xPos * 0.3 taken as dp, e.g. 135 *
     * 0.3 = 40.5, cast to 40 dp. Must run after Helper.currentGame is set, since the labels read
     * its names and counts.
     */
    void setPlayerLabels() {

        // Create the Player 1 stone and set the layout parameters
        RelativeLayout.LayoutParams player1StoneLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        player1StoneLayoutParams.leftMargin = (int) (yPos * 0.2);
        player1StoneLayoutParams.topMargin = (int) (yPos * 0.15);
        player1StoneLayoutParams.height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (int) (xPos * 0.3),
                getResources().getDisplayMetrics());
        player1StoneLayoutParams.width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (int) (xPos * 0.3),
                getResources().getDisplayMetrics());
        player1StoneLayoutParams.addRule(RelativeLayout.BELOW, backButton.getId());

        firstPlayerStone = new ImageView(this);
        firstPlayerStone.setId(View.generateViewId());
        firstPlayerStone.setBackgroundResource(R.drawable.white1small);
        firstPlayerStone.setLayoutParams(player1StoneLayoutParams);

        // Create the Player 1 TextView and set the layout parameters
        RelativeLayout.LayoutParams player1LayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        player1LayoutParams.leftMargin = (int) (yPos * 0.2);
        player1LayoutParams.addRule(RelativeLayout.END_OF, firstPlayerStone.getId());
        player1LayoutParams.addRule(RelativeLayout.START_OF);
        player1LayoutParams.addRule(RelativeLayout.BELOW, backButton.getId());

        player1 = new SingleLineTextView(this);
        player1.setId(View.generateViewId());
        String text = player1Name + ": " + Helper.currentGame.player1WinsCurrent;
        player1.setText(text);
        mHelper.styleTextView(player1, this);
        player1.setLayoutParams(player1LayoutParams);
        player1.setTextSize(80);
        player1.setHeight(xPos);


        RelativeLayout.LayoutParams secondPlayerStoneLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        secondPlayerStoneLayoutParams.leftMargin = (int) (yPos * 0.2);
        secondPlayerStoneLayoutParams.topMargin = (int) (yPos * 0.15);
        secondPlayerStoneLayoutParams.height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (int) (xPos * 0.3),
                getResources().getDisplayMetrics());
        secondPlayerStoneLayoutParams.width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (int) (xPos * 0.3),
                getResources().getDisplayMetrics());
        secondPlayerStoneLayoutParams.addRule(RelativeLayout.BELOW, firstPlayerStone.getId());

        secondPlayerStone = new ImageView(this);
        secondPlayerStone.setId(View.generateViewId());
        secondPlayerStone.setBackgroundResource(R.drawable.black1small);
        secondPlayerStone.setLayoutParams(secondPlayerStoneLayoutParams);

        // Create the Player 2 TextView and set the layout parameters
        RelativeLayout.LayoutParams player2LayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        player2LayoutParams.leftMargin = (int) (yPos * 0.2);
        player2LayoutParams.addRule(RelativeLayout.START_OF);
        player2LayoutParams.addRule(RelativeLayout.END_OF, secondPlayerStone.getId());
        player2LayoutParams.addRule(RelativeLayout.BELOW, firstPlayerStone.getId());

        player2 = new SingleLineTextView(this);
        text = Helper.currentGame.player2Name() + ": " + Helper.currentGame.player2WinsCurrent;
        player2.setText(text);
        mHelper.styleTextView(player2, this);
        player2.setLayoutParams(player2LayoutParams);
        player2.setTextSize(80);
        player2.setHeight(xPos);
    }

    void setGridBackground() {
        // Create the grid background image and set the layout paramenters
        RelativeLayout.LayoutParams gridBackgroundLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gridBackgroundLayoutParams.addRule(RelativeLayout.BELOW, secondPlayerStone.getId());
        // Three rows of 2.7 xPos each, 1093 px when xPos is 135; the yPos top margin matches the
        // buttons' top offset.
        gridBackgroundLayoutParams.height = (int) (xPos * 3 * 2.7);
        gridBackgroundLayoutParams.topMargin = yPos;

        gridBackground = new ImageView(this);
        gridBackground.setBackgroundResource(R.drawable.grid1);
        gridBackground.setLayoutParams(gridBackgroundLayoutParams);
    }

    /**
     * Lays the nine fields out as a 3 x 3 block below the second player's stone icon; each button
     * is transparent, tagged with its index and forwards clicks to gameButtonPressed.
     */
    void createGrid() {
        // Create 9 Buttons(Empty places) to the mechanism of the gaming field.
        for (int i = 0; i < 9; i++) {
            int y = i / 3;
            int x = i % 3;

            RelativeLayout.LayoutParams emptyLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyLayoutParams.addRule(RelativeLayout.BELOW, secondPlayerStone.getId());
            emptyLayoutParams.width = (int) (xPos * 2.62);
            emptyLayoutParams.height = (int) (xPos * 2.62);
            // Example with xPos 135 and yPos 160: field 5 is row 1, column 2, so top = (int)(364.5
            // + 160) = 524 and left = 360 * 2 = 720; the button is 353 px square, a little under
            // the 360 px spacing.
            emptyLayoutParams.topMargin = (int) (xPos * 2.7 * y + (yPos));
            emptyLayoutParams.leftMargin = (int) (xPos * 2.67) * x;
            buttons[i] = new Button(this);
            buttons[i].setBackgroundColor(0x00000000);
            buttons[i].setTag(i);
            buttons[i].setLayoutParams(emptyLayoutParams);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gameButtonPressed((Button) v);
                }
            });
            gameActivity_layout.addView(buttons[i]);
            buttons[i].bringToFront();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Button button = (Button) v;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            button.setTextColor(mHelper.getHighlightedColor(this));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            button.setTextColor(mHelper.getThemeColor(this));
            button.performClick();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        int currentPlayerStones = TR_AI.getNumberOfStones(firstPlayer);
        int otherPlayerStones = TR_AI.getNumberOfStones(!firstPlayer);

        if (level > 0 && gameStage != TR_AI.GAME_STAGE_OVER && !(currentPlayerStones == 0 && otherPlayerStones == 0)) {
            Helper.currentGame.addWin(false);
        }
        Helper.loadStatistics(this);
        startActivity(new Intent(this, HomeScreen.class));
        finish();
    }

    /**
     * Starts the target activity and finishes this one, so going back from it does not return
     * here.
     */
    public void startNewActivity(View view, Intent intent) {
        startActivity(intent);
        finish();
    }
}

package nortatra.com.a3stones;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.Charset;

/**
 * Player setup screen: reads and saves the two names, picks the AI level, and starts GameActivity
 * with them.
 */
public class SetPlayers extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    private boolean isPremium;
    RelativeLayout setPlayers_layout;
    String p1_name, p2_name;
    /**
     * level starts at 1, the value the seek bar label shows for progress 0; it is sent to
     * GameActivity as "LEVEL".
     */
    int xPos, yPos, width, height, level = 1;
    Context context;
    TextView player1TextView, player2TextView, levelTextView, easy, medium, hard;
    EditText player1EditText, player2EditText;
    private Animation animTranslate;
    SeekBar seekBar;
    Button playButton, backButton;
    SharedPreferences preferences;
    Helper mHelper;

    /*key assembled from four Base64-decoded parts*/
    byte[] base64piece1 = Base64.decode("a2lXOC9CL2JCWlZXaG40U20vZ0xkSG1LdWxFSmNHZUlqV0ZkRHVhQ0RldUpGNENv\n" +
            "QW4yVXZ0VWQ4eGlZZmQzc0Z1bzExS09PYW1zV3FBMVduckcxMytINkc4OTFYbURh", Base64.DEFAULT);
    byte[] base64piece2 = Base64.decode("Z040QW9wTTF1SUhYM3dzUnVhd1FuMExzMjdTSFNkODA1alRRS3QrOUliV0E2Y2Jo\n" +
            "RnFEQkRMb0oxb3hXcFhRUUlldTQ4Q1d5b1p3ajVsSzRSSkxlQ09CU0d1eFVTdEhP\n" +
            "MFFJREFRQUI=", Base64.DEFAULT);
    byte[] base64piece3 = Base64.decode("TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFzcWZI\n" +
            "NjZubVBIWTB1Q0kvTjUycFk5SWN0YW5vblJLcG5xSkxXRXovZ0JJdXVkMVlYVUpi", Base64.DEFAULT);
    byte[] base64piece4 = Base64.decode("c2tKVXpLbnRTY3hpZ214a0pGZnRvUE9yc216ejBuTld0elVDOFYyR3lONXFtTnJS\n" +
            "VkJ5MnEybmxWRmZMYlFGWXAvSFhEYXA5ZTZ5OXdSOG9ZZngrT2ZpbnlXVkRMYXhN", Base64.DEFAULT);
    final String piece1String = new String(base64piece1, Charset.defaultCharset());
    final String piece2String = new String(base64piece2, Charset.defaultCharset());
    final String piece3String = new String(base64piece3, Charset.defaultCharset());
    final String piece4String = new String(base64piece4, Charset.defaultCharset());
    /**
     * Joined in the order 3, 1, 4, 2, not in field order; reordering the parts or their Base64
     * text changes key.
     */
    String key = (piece3String + piece1String + piece4String + piece2String);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or requesting the window feature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //hide the title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//prevents soft keyboard from opening automatically
        // API 26 is the first with autofill; this keeps autofill suggestions off every field in
        // the window, including the name inputs.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        setContentView(R.layout.activity_set_players);
        // The name-check dialogs size their paper from this height.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        context = getApplicationContext();
        preferences = context.getSharedPreferences(
                "PLAYERS", Context.MODE_PRIVATE);

        // Names saved by the last successful Play are restored here; a first run shows empty
        // fields.
        p1_name = preferences.getString("P1", ""); //check for saved values of player's names, default is empty string
        p2_name = preferences.getString("P2", "");
        animTranslate = AnimationUtils.loadAnimation(this, R.anim.anim_translate_r_to_l);
        mHelper = new Helper();

        // Listeners and saved names must be in place before the first frame, so this runs before
        // returning from onCreate.
        createViewElements(); //create textviews, buttons and input fields from xml, assign action listeners, set initial values
        isPremium=true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain, so the labels slide in again after a dialog closes or the app
        // resumes.
        if (hasFocus) {
            player1TextView.startAnimation(animTranslate);
            player2TextView.startAnimation(animTranslate);
        }
    }

    /**
     * Returning true consumes the event, so the click listener fires only through performClick on
     * ACTION_UP. Other actions leave the colour as it is.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //highlight button on touch - change The text color to highlighted color
        Button b = (Button) v;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            b.setTextColor(mHelper.getHighlightedColor(this));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            b.setTextColor(mHelper.getThemeColor(this));
            b.performClick();
        }
        return true;
    }

    public void btnBackOnClick(View v) {
        //open intent to load HomeScreen activity
        startActivity(new Intent(this, HomeScreen.class));
        finish(); // end current activity process
    }

    public void btnPlayOnClick(View v) {
        /*execute upon click on play button. if a name is not provided, show error message.
        if a name is longer than 20 characters show error message.
        if level is more than 1 (AI enabled) but version is not premium do nothing.
        otherwise accept values.*/
        Bundle bundle = new Bundle();
        // One dialog serves every check; only title, message and tag differ.
        DialogFragment dialog = new NameMissingDialog();
        bundle.putInt("height", height);
        bundle.putBoolean("hasCancel", false);
        bundle.putBoolean("restart", false);
        // Checks run in this order and stop at the first failure: player 1 empty, player 1 over
        // 20, player 2 over 20. Lengths are measured after trimming, so "  Ann  " counts as 3.
        if (player1EditText.getText().toString().trim().equals("")) {
            bundle.putString("title", "Player 1");
            bundle.putString("message", "Please choose name for first player.");
            dialog.setArguments(bundle);
            dialog.show(this.getFragmentManager(), "name_missing");
        } else if (player1EditText.getText().toString().trim().length() > 20) {
            bundle.putString("title", "Player 1");
            bundle.putString("message", "The name entered is more than 20 characters.");
            dialog.setArguments(bundle);
            dialog.show(this.getFragmentManager(), "name_too_long");

        } else if (player2EditText.getText().toString().trim().length() > 20) {
            bundle.putString("title", "Player 2");
            bundle.putString("message", "The name entered is more than 20 characters.");
            dialog.setArguments(bundle);
            dialog.show(this.getFragmentManager(), "name_too_long");

        } else if (level <= 1 || isPremium) {
            Intent intent = new Intent(this, GameActivity.class);
            // Any non-blank player 2 forces level 0, so the seek bar value is ignored for a
            // two-player game.
            if (player2EditText.getText().toString().trim().length() > 0) {
                level = 0;
            }
            // The names are sent and saved untrimmed, as typed.
            intent.putExtra("PLAYER1", player1EditText.getText().toString());
            intent.putExtra("PLAYER2", player2EditText.getText().toString());
            intent.putExtra("LEVEL", level);
            preferences = context.getSharedPreferences(
                    "PLAYERS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("P1", player1EditText.getText().toString());
            editor.putString("P2", player2EditText.getText().toString());
            // apply writes in the background, so the saved names may not be on disk yet when
            // GameActivity starts.
            editor.apply();
            startNewActivity(intent);
        }
    }

    private void showErrorAlertDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Error completing the transaction.");
        alertDialogBuilder.setTitle("Error");
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Must run after show(): before that the dialog has no content views, and every lookup
        // below returns null.
        applyCustomFontToDialog(this,alertDialog);
    }

    private void showNoProAlertDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("To unlock next levels you need to buy the 3 Stones Pro pack.");
        alertDialogBuilder.setTitle("Unlock levels");
        alertDialogBuilder.setPositiveButton("Buy",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
        alertDialogBuilder.setNegativeButton("Restore purchase",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
        alertDialogBuilder.setNeutralButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        applyCustomFontToDialog(this,alertDialog);
    }

    /**
     * If the custom font cannot be loaded, nothing is restyled, not even the colours.
     */
    public void applyCustomFontToDialog(Context context,Dialog dialog) {
        //set theme custom typeface to dialog's texts and change text color
        Typeface customTF = mHelper.getCustomFont(this);
        if (customTF != null) {
            TextView titleTv = dialog.findViewById(R.id.alertTitle);
            TextView msgTv = dialog.findViewById(android.R.id.message);
            // button1, button2 and button3 are the positive, negative and neutral buttons; any
            // button that was not set is null.
            Button btn1 = dialog.findViewById(android.R.id.button1);
            Button btn2 = dialog.findViewById(android.R.id.button2);
            Button btn3 = dialog.findViewById(android.R.id.button3);
            if(titleTv != null){
                titleTv.setTypeface(customTF, Typeface.BOLD);
                // Sizes are in sp, so 35 scales with the user's font size setting.
                titleTv.setTextSize(35);
                titleTv.setTextColor(mHelper.getThemeColor(this));
                titleTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            if(msgTv != null){
                msgTv.setTypeface(customTF);
                msgTv.setTextSize(35);
                msgTv.setTextColor(mHelper.getThemeColor(this));
                msgTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            if(btn1 != null){
                btn1.setTypeface(customTF);
                btn1.setTextSize(24);
                btn1.setTextColor(mHelper.getHighlightedColor(this));
            }
            if(btn2 != null){
                btn2.setTypeface(customTF);
                btn2.setTextSize(24);
                btn2.setTextColor(mHelper.getHighlightedColor(this));
            }
            if(btn3 != null){
                btn3.setTypeface(customTF);
                btn3.setTextSize(24);
                btn3.setTextColor(mHelper.getHighlightedColor(this));
            }
        }
    }

    private void createViewElements(){
        /*get viewElements from appropriate view ids in xml
        assign onClick and onTouch listeners to buttons
        set initial names and level*/
        backButton =  findViewById(R.id.back_button);
        playButton =  findViewById(R.id.play_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick(v);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPlayOnClick(v);
            }
        });
        backButton.setOnTouchListener(this);
        playButton.setOnTouchListener(this);

        player1TextView = findViewById(R.id.player_label1);
        player1EditText =  findViewById(R.id.name_input1);
        player1EditText.setOnClickListener(this);
        player1EditText.setText(p1_name);
        player2TextView = findViewById(R.id.player_label2);
        player2EditText =  findViewById(R.id.name_input2);
        player2EditText.setOnClickListener(this);
        player2EditText.setText(p2_name);

        levelTextView =  findViewById(R.id.level_label);
        // Replacing the XML ids means findViewById(R.id.level_label) or R.id.seekBar no longer
        // finds these views after this point.
        levelTextView.setId(View.generateViewId());
        seekBar = findViewById(R.id.seekBar);
        seekBar.setId(View.generateViewId());
        // Resets the shared AI level each time the screen is built, so it matches the initial
        // level of 1.
        TR_AI.AILevel=1;
        // Progress is 0-based and the level is 1-based: progress 2 shows "Level: 3".
        levelTextView.setText("Level: "+(seekBar.getProgress()+1)); //level is based on seek bar value
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               //accept changes from touch only
                if(fromUser){
                    levelTextView.setText("Level: "+(progress+1));
                    level=progress+1;
                    TR_AI.AILevel=level;      //assign level to level static variable
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public 	void onBackPressed(){
        // if back button on device touched return to home screen
        startActivity(new Intent(this, HomeScreen.class));
        finish();
    }
    /*Function that starts a new activity and closes the current one*/
    public void startNewActivity(Intent intent) {
        startActivity(intent); // open GameActivity activity
        finish(); //end current activity
    }
    @Override
    public void onClick(View v) {
        // The cursor is shown only once a field is tapped; both checks run, so each field is
        // handled on its own.
        if(v.getId()==player1EditText.getId()){
            player1EditText.setCursorVisible(true);
        }
        if(v.getId()==player2EditText.getId()){
            player2EditText.setCursorVisible(true);
        }
    }
}

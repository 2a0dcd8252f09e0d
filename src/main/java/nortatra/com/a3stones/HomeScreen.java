/*
 * Full-screen main menu that builds its title, a divider image and four text buttons in code,
 * inside the layout's `RelativeLayout`. In `onCreate` it loads stored games to decide whether
 * Statistics is usable, and it fills `Helper.stats`. When the window gains focus, the title and
 * divider animate in, and each animation's end reveals the next button in the order Play,
 * Statistics, Rules, About. Touches are handled in `onTouch`, which highlights a button and turns
 * a release into a click. `onClick` then opens the matching screen and finishes this one.
 */
package nortatra.com.a3stones;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Map;

public class HomeScreen extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Screen size in pixels, read once in `onCreate`; `xPos` and `yPos` derived from it serve as
     * margin units.
     */
    private int width;
    private int height;
    private int xPos;
    private int yPos;
    private SingleLineTextView gameName;
    private SingleLineTextView btnPlay;
    private SingleLineTextView btnStats;
    private SingleLineTextView btnRules;
    private SingleLineTextView btnAbout;
    private ImageView imageLine;
    private Helper mHelper;
    /**
     * Filled only so its size can tell whether any stored game exists.
     */
    private ArrayList<GameStat> gamesList;

    // Animations
    Animation aboutAnim;
    Animation lineAnim;
    Animation playAnim;
    Animation rulesAnim;
    Animation statsAnim;
    Animation titleAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set, so this call has to stay ahead
        // of `setContentView`.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_screen);

        //set dimensions
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // One fifth of the height is the vertical spacing unit. On a 1920 px tall screen it is
        // 384, giving a title top margin of 153 and button gaps of 172.
        yPos = height / 5;
        // One eighth of the width sets the divider's side margins, for example 135 px on a 1080 px
        // wide screen.
        xPos = width / 8;

        mHelper = new Helper();
        RelativeLayout homeLayout = findViewById(R.id.home_layout);
        mHelper.setBackground(homeLayout);


        // Each stored value is parsed into a `GameStat` here only to count games. `loadStatistics`
        // below reads the same preferences again into the shared `Helper.stats` map.
        gamesList = new ArrayList<>();
        SharedPreferences prefs = getSharedPreferences("GAMES", MODE_PRIVATE);
        Map<String, ?> keys = prefs.getAll();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            String value = entry.getValue().toString();
            GameStat game = GameStat.factory(value, this);
            gamesList.add(game);
        }
        Helper.loadStatistics(this);

        createViewElements();
        manageAnimations();

        // With no saved games the Statistics button is disabled and drawn in the highlight color,
        // so it looks inactive.
        if (gamesList.size() <= 0) {
            btnStats.setEnabled(false);
            btnStats.setTextColor(mHelper.getHighlightedColor(this));
        }

        // Views must be created before they are added here, and all of them start GONE until the
        // focus-driven animation reveals them.
        homeLayout.addView(gameName);
        homeLayout.addView(imageLine);
        homeLayout.addView(btnPlay);
        homeLayout.addView(btnStats);
        homeLayout.addView(btnRules);
        homeLayout.addView(btnAbout);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameName.setVisibility(View.GONE);
        imageLine.setVisibility(View.GONE);
        btnPlay.setVisibility(View.GONE);
        btnStats.setVisibility(View.GONE);
        btnRules.setVisibility(View.GONE);
        btnAbout.setVisibility(View.GONE);
    }

    /**
     * Each view needs its own `Animation` instance, even though all six share one resource,
     * because the listeners differ. Each listener sets the next view VISIBLE before starting its
     * animation, since the views are created GONE. `titleAnim` and `aboutAnim` have no listener:
     * the title runs alongside the divider, and About ends the chain.
     */
    void manageAnimations() {
        titleAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_upwards_home);
        lineAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_upwards_home);
        playAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_upwards_home);
        statsAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_upwards_home);
        rulesAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_upwards_home);
        aboutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_upwards_home);

        lineAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btnPlay.setVisibility(View.VISIBLE);
                btnPlay.startAnimation(playAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        playAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btnStats.setVisibility(View.VISIBLE);
                btnStats.startAnimation(statsAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        statsAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btnRules.setVisibility(View.VISIBLE);
                btnRules.startAnimation(rulesAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        rulesAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btnAbout.setVisibility(View.VISIBLE);
                btnAbout.startAnimation(aboutAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Every view is placed below the previous one through `RelativeLayout.BELOW`, so its id must
     * be assigned before the next view's rule reads `getId()`. The title sets its id directly, and
     * the buttons get theirs from `styleTextView`. Heights are fractions of the screen height; for
     * example, 8% of 1920 px gives 153 px per button.
     */
    void createViewElements() {


        RelativeLayout.LayoutParams gameNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gameNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        gameNameParams.topMargin = (int) (yPos * 0.4);
        gameName = new SingleLineTextView(this);
        gameName.setId(View.generateViewId());
        gameName.setText(R.string.app_name);
        gameName.setGravity(Gravity.CENTER);
        gameName.setTypeface(mHelper.getCustomFont(this));
        gameName.setTextColor(mHelper.getThemeColor(this));
        gameName.setHeight((int) (height * 0.1));
        // Set after `styleTextView` so the larger menu size replaces the helper's default of 36.
        gameName.setTextSize(150);
        gameName.setLayoutParams(gameNameParams);
        gameName.setVisibility(View.GONE);

        RelativeLayout.LayoutParams imgLineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgLineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgLineParams.addRule(RelativeLayout.BELOW, gameName.getId());
        imgLineParams.topMargin = (int) (yPos * 0.1);
        imgLineParams.leftMargin = xPos;
        imgLineParams.rightMargin = xPos;
        imageLine = new ImageView(this);
        imageLine.setBackgroundResource(R.drawable.line1);
        imageLine.setId(View.generateViewId());
        imageLine.setLayoutParams(imgLineParams);
        imageLine.setVisibility(View.GONE);

        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        playParams.addRule(RelativeLayout.BELOW, imageLine.getId());
        playParams.topMargin = (int) (yPos * 0.45);
        btnPlay = new SingleLineTextView(this);
        mHelper.styleTextView(btnPlay, this);
        btnPlay.setTextSize(80);
        btnPlay.setText("Play");
        btnPlay.setOnClickListener(this);
        btnPlay.setLayoutParams(playParams);
        btnPlay.setHeight((int) (height * 0.08));
        btnPlay.setVisibility(View.GONE);


        RelativeLayout.LayoutParams statsBTNParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statsBTNParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        statsBTNParams.addRule(RelativeLayout.BELOW, btnPlay.getId());
        statsBTNParams.topMargin = (int) (yPos * 0.45);
        btnStats = new SingleLineTextView(this);
        mHelper.styleTextView(btnStats, this);
        btnStats.setTextSize(80);
        btnStats.setText("Statistics");
        btnStats.setOnClickListener(this);
        btnStats.setLayoutParams(statsBTNParams);
        btnStats.setHeight((int) (height * 0.08));
        btnStats.setVisibility(View.GONE);


        RelativeLayout.LayoutParams rulesParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rulesParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rulesParams.addRule(RelativeLayout.BELOW, btnStats.getId());
        rulesParams.topMargin = (int) (yPos * 0.45);
        btnRules = new SingleLineTextView(this);
        mHelper.styleTextView(btnRules, this);
        btnRules.setTextSize(80);
        btnRules.setText("Rules");
        btnRules.setOnClickListener(this);
        btnRules.setLayoutParams(rulesParams);
        btnRules.setHeight((int) (height * 0.08));
        btnRules.setVisibility(View.GONE);

        RelativeLayout.LayoutParams aboutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        aboutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        aboutParams.addRule(RelativeLayout.BELOW, btnRules.getId());
        aboutParams.topMargin = (int) (yPos * 0.45);
        btnAbout = new SingleLineTextView(this);
        mHelper.styleTextView(btnAbout, this);
        btnAbout.setTextSize(80);
        btnAbout.setText("About");
        btnAbout.setOnClickListener(this);
        btnAbout.setLayoutParams(aboutParams);
        btnAbout.setHeight((int) (height * 0.08));
        btnAbout.setVisibility(View.GONE);

        // Presses on the four buttons go through `onTouch`, which calls `performClick` and so
        // reaches `onClick`.
        btnPlay.setOnTouchListener(this);
        btnStats.setOnTouchListener(this);
        btnRules.setOnTouchListener(this);
        btnAbout.setOnTouchListener(this);
    }

    /**
     * Runs on every focus gain, including after a dialog or a return to this screen, so the entry
     * animation replays each time. Only the title and divider start here; the buttons follow
     * through the animation listeners.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            gameName.setVisibility(View.VISIBLE);
            imageLine.setVisibility(View.VISIBLE);
            gameName.startAnimation(titleAnim);
            imageLine.startAnimation(lineAnim);
        }
    }

    /**
     * `finish` ends this menu as the new screen starts, so it is not left running beneath it.
     */
    public void startNewActivity(View button, Intent intent) {
        startActivity(intent);
        finish();
    }

    /**
     * The cast assumes the listener is attached only to the four menu text views. Press highlights
     * the text; release or cancel restores the theme color, and only a release clicks, so a
     * cancelled gesture opens nothing. Returning true consumes every event, so the view's own
     * click handling never runs and `performClick` here is the single click.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        SingleLineTextView btn = (SingleLineTextView) view;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            btn.setTextColor(mHelper.getHighlightedColor(this));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            btn.setTextColor(mHelper.getThemeColor(this));
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                btn.performClick();
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == btnPlay) {
            startNewActivity(v, new Intent(this, SetPlayers.class));
        }
        if (v == btnStats) {
            startNewActivity(v, new Intent(this, StatisticsActivity.class));
        }
        if (v == btnRules) {
            startNewActivity(v, new Intent(this, RulesActivity.class));
        }
        if (v == btnAbout) {
            startNewActivity(v, new Intent(this, AboutActivity.class));
        }
    }
}

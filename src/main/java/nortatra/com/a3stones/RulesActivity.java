package nortatra.com.a3stones;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the rules text under a Back button, built in code instead of from a layout.
 */
public class RulesActivity extends AppCompatActivity implements View.OnTouchListener {

    private RelativeLayout rules_layout;
    private int width, height, yPos;
    Animation viewAnim;
    Button backButton;
    private ScrollView scrollView;
    private Helper mHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); //hide the title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mHelper = new Helper();
        rules_layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rules_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rules_layout.setLayoutParams(rules_params);
        mHelper.setBackground(rules_layout);

        //create back button , set back button content and style. assign action listener to new back button. add back button to the parent layout
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // Margins scale with screen height: at 1920 px, yPos is 160 and 0.2 * yPos gives a 32 px
        // margin.
        yPos = height / 12;
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = (int) (yPos * 0.2);
        buttonParams.leftMargin = (int) (yPos * 0.2);
        buttonParams.bottomMargin = (int) (yPos * 0.2);
        // 36 x 75 dp converted to pixels for this density; at density 2.0 that is 72 x 150 px.
        buttonParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        buttonParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());
        backButton = new Button(this);
        backButton.setText("Back");
        mHelper.styleButton(backButton,this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick(v);
            }
        });
        backButton.setLayoutParams(buttonParams);
        backButton.setOnTouchListener(this);

        RelativeLayout.LayoutParams newRulesOuterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        newRulesOuterParams.leftMargin = (int) (yPos * 0.2);
        newRulesOuterParams.rightMargin = (int) (yPos * 0.2);
        RelativeLayout newRulesParent = new RelativeLayout(this);
        newRulesParent.setLayoutParams(newRulesOuterParams);


        RelativeLayout.LayoutParams rulesTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rulesTitleParams.addRule(RelativeLayout.BELOW, backButton.getId());
        rulesTitleParams.setMargins((int) (0.2*yPos), (int) (0.2*yPos), (int) (0.2*yPos), (int) (0.2*yPos));
        TextView rulesTitle = new TextView(this);
        rulesTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        rulesTitle.setText("Rules");
        rulesTitle.setLayoutParams(rulesTitleParams);
        mHelper.styleTextView(rulesTitle,this);

        RelativeLayout.LayoutParams newRulesParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        newRulesParams.addRule(RelativeLayout.BELOW, rulesTitle.getId());
        newRulesParams.setMargins((int) (0.2*yPos), (int) (0.2*yPos), (int) (0.2*yPos), (int) (0.2*yPos));
        TextView newRules = new TextView(this);
        newRules.setText(getString(R.string.rules_text));
        newRules.setVerticalScrollBarEnabled(true);
        newRules.setLayoutParams(newRulesParams);
        // The outer ScrollView does the scrolling, but the TextView also gets its own movement
        // method and scroll bar.
        newRules.setMovementMethod(new ScrollingMovementMethod());
        // setJustificationMode exists only from API 26; older devices keep the default alignment.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            newRules.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        mHelper.styleTextView(newRules,this);


        // The title goes in before the rules text, which is placed below the title's id.
        newRulesParent.addView(rulesTitle);
        newRulesParent.addView(newRules);


        scrollView = new ScrollView(this);

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollParams.addRule(RelativeLayout.BELOW, backButton.getId());
        scrollView.setLayoutParams(scrollParams);
        scrollView.addView(newRulesParent);

        rules_layout.addView(backButton);
        rules_layout.addView(scrollView);
        viewAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_upwards_rules);


        // Must be set last, after the whole view tree is built; the title bar request above must
        // also come before it.
        setContentView(rules_layout); // set the root layout as the layout to display
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain, so the upward slide replays each time the screen comes back
        // into focus.
        if (hasFocus) {
            scrollView.startAnimation(viewAnim);
        }
    }

    /*Function that starts a new activity and closes the current one*/
    public void startNewActivity(View v, Intent intent) {
        startActivity(intent); // open the requested activity
        finish(); //end current activity
    }

    private void btnBackOnClick(View v) {
        startNewActivity(v,new Intent(this, HomeScreen.class));
    }

    /**
     * Returning true consumes the event, so the click listener fires only through performClick on
     * ACTION_UP.
     */
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        Button b = (Button) v;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            b.setTextColor(mHelper.getHighlightedColor(this));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            b.setTextColor(mHelper.getThemeColor(this));
            b.performClick();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // System Back opens HomeScreen and finishes this screen, just like the on-screen Back
        // button.
        startActivity(new Intent(this, HomeScreen.class));
        finish();
    }
}

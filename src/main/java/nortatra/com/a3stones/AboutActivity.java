/*
 * Builds a full-screen about screen entirely in code: a back button above a scroll view holding
 * the app name, a credit line, three paragraphs of text, a tappable web address and a tappable
 * email address. Margins scale with yPos, which is one twelfth of the screen height in pixels. The
 * button size is given in density-independent pixels. Colours, fonts and backgrounds come from a
 * Helper instance. The scroll view plays the animation loaded from anim_translate_upwards_rules
 * whenever the window gains focus. The back button and the system back key both start HomeScreen
 * and then finish this activity, so this activity does not stay on the back stack.
 */
package nortatra.com.a3stones;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Acts as its own touch listener so it can recolour the back button while the button is pressed.
 */
public class AboutActivity extends AppCompatActivity implements OnTouchListener
{
    Button backButton;
    ScrollView scrollView;
    Animation viewAnim;
    /**
     * Screen size in pixels, plus yPos, which is one twelfth of the height and serves as the unit
     * for margins.
     */
    private int width, height, yPos;
    private RelativeLayout about_layout;
    private Helper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, which is why this
        // call comes first; the fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE); getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // One Helper instance serves every styling and colour call on this screen.
        mHelper = new Helper();
        about_layout = new RelativeLayout(this);
        LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        about_layout.setLayoutParams(infoLayoutParams);
        mHelper.setBackground(about_layout);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a screen 1920 pixels tall gives yPos 160, so each 0.2 * yPos margin below
        // comes to 32 px.
        width = dm.widthPixels; height = dm.heightPixels; yPos = height / 12;

        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.topMargin = (int)(yPos * 0.2);
        buttonLayoutParams.leftMargin = (int)(yPos * 0.2);
        buttonLayoutParams.bottomMargin = (int)(yPos * 0.2);
        // The button has a fixed size of 75 by 36 dp, converted to pixels for this display; at
        // density 2.0 that is 150 by 72 px.
        buttonLayoutParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        buttonLayoutParams.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());

        backButton = new Button(this);
        backButton.setText("Back");
        // The button gets both a click listener and a touch listener; because onTouch returns
        // true, the click only fires through the explicit performClick on release.
        mHelper.styleButton(backButton, this);
        backButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) { btnBackOnClick(v); }
        });
        backButton.setLayoutParams(buttonLayoutParams);
        backButton.setOnTouchListener(this);

        // The text column fills the width, less a fifth of yPos on each side.
        RelativeLayout.LayoutParams mainTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainTextViewLayoutParams.leftMargin = (int)(yPos * 0.2);
        mainTextViewLayoutParams.rightMargin = (int)(yPos * 0.2);

        RelativeLayout textLayout = new RelativeLayout(this);
        textLayout.setLayoutParams(mainTextViewLayoutParams);
        SingleLineTextView appInfoTextView = new SingleLineTextView(this);
        SingleLineTextView authorTextView = new SingleLineTextView(this);
        TextView infoTextView = new TextView(this);
        TextView secondInfoTextView = new TextView(this);
        SingleLineTextView websiteTextView = new SingleLineTextView(this);
        TextView thirdInfoTextView = new TextView(this);
        SingleLineTextView thirdInfoEmail = new SingleLineTextView(this);

        LayoutParams appInfoTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        appInfoTextView.setLayoutParams(appInfoTextViewLayoutParams);
        appInfoTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        appInfoTextView.setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()), 0,
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()), 0);
        appInfoTextView.setText(getResources().getText(R.string.app_name));
        mHelper.styleTextView(appInfoTextView, this);
        // setTextSize(float) takes scaled pixels, and it is called after styleTextView, so it wins
        // over any size that styleTextView sets.
        appInfoTextView.setTextSize(150);

        LayoutParams authorTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        authorTextViewLayoutParams.addRule(RelativeLayout.BELOW, appInfoTextView.getId());
        authorTextView.setLayoutParams(authorTextViewLayoutParams);
        authorTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        authorTextView.setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics()), 0,
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics()), 0);
        authorTextView.setText("by Pebbleworks");
        mHelper.styleTextView(authorTextView, this);
        authorTextView.setTextSize(40);

        LayoutParams infoTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoTextViewLayoutParams.addRule(RelativeLayout.BELOW, authorTextView.getId());
        // A top margin of a full yPos adds a vertical gap above this block and each of the
        // following ones.
        infoTextViewLayoutParams.topMargin = yPos;
        infoTextView.setLayoutParams(infoTextViewLayoutParams);
        infoTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        infoTextView.setText("We are a group of developers with a passion for great art that serves a practical purpose.");
        infoTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        mHelper.styleTextView(infoTextView, this);

        LayoutParams secondInfoTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        secondInfoTextViewLayoutParams.addRule(RelativeLayout.BELOW, infoTextView.getId());
        secondInfoTextViewLayoutParams.topMargin = yPos;
        secondInfoTextView.setLayoutParams(secondInfoTextViewLayoutParams);
        secondInfoTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        secondInfoTextView.setText("You can find more Pebbleworks mobile applications at our website.");
        secondInfoTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        mHelper.styleTextView(secondInfoTextView, this);

        LayoutParams websiteTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        websiteTextViewLayoutParams.addRule(RelativeLayout.BELOW, secondInfoTextView.getId());
        websiteTextViewLayoutParams.topMargin = yPos;
        websiteTextView.setLayoutParams(websiteTextViewLayoutParams);
        websiteTextView.setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), 0,
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), 0);
        websiteTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        websiteTextView.setText("http://apps.pebbleworks.example");
        websiteTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        mHelper.styleTextView(websiteTextView, this);
        websiteTextView.setTextSize(60);
        // The address takes the highlight colour, the same colour the back button shows while
        // pressed; a tap sends an ACTION_VIEW intent for the address, so the system picks an app
        // that opens web links.
        websiteTextView.setTextColor(mHelper.getHighlightedColor(AboutActivity.this));
        websiteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://apps.pebbleworks.example/"));
                startActivity(i);
            }
        });

        LayoutParams thirdInfoTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        thirdInfoTextViewLayoutParams.addRule(RelativeLayout.BELOW, websiteTextView.getId());
        thirdInfoTextViewLayoutParams.topMargin = yPos;
        thirdInfoTextView.setLayoutParams(thirdInfoTextViewLayoutParams);
        thirdInfoTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        thirdInfoTextView.setText("Do not hesitate to contact us in case you need help with this or any other mobile application by Pebbleworks.");
        thirdInfoTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        mHelper.styleTextView(thirdInfoTextView, this);

        LayoutParams thirdInfoTextViewEmailLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        thirdInfoTextViewEmailLayoutParams.addRule(RelativeLayout.BELOW, thirdInfoTextView.getId());
        thirdInfoTextViewEmailLayoutParams.topMargin = yPos;
        thirdInfoEmail.setLayoutParams(thirdInfoTextViewEmailLayoutParams);
        // The bottom padding of 50 dp leaves space after the last item at the end of the scroll.
        thirdInfoEmail.setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), 0,
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        thirdInfoEmail.setGravity(Gravity.CENTER_HORIZONTAL);
        thirdInfoEmail.setText("apps@pebbleworks.example");
        thirdInfoEmail.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        mHelper.styleTextView(thirdInfoEmail, this);
        thirdInfoEmail.setTextSize(60);
        thirdInfoEmail.setTextColor(mHelper.getHighlightedColor(AboutActivity.this));
        thirdInfoEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // ACTION_SEND with type text/plain, plus EXTRA_EMAIL as a String array, pre-fills
                // the recipient, subject and body; wrapping the intent in a chooser asks the user
                // which app to use each time instead of taking a default.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                String emailTo[] = {"apps@pebbleworks.example"};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, emailTo);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from 3 Stones");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Some test text");

                startActivity(Intent.createChooser(emailIntent, "Feedback from 3 Stones"));
            }
        });

        textLayout.addView(appInfoTextView);
        textLayout.addView(authorTextView);
        textLayout.addView(infoTextView);
        textLayout.addView(secondInfoTextView);
        textLayout.addView(websiteTextView);
        textLayout.addView(thirdInfoTextView);
        textLayout.addView(thirdInfoEmail);

        // The scroll view wraps the single text container, because a ScrollView accepts only one
        // direct child.
        scrollView = new ScrollView(this);
        RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollViewLayoutParams.addRule(RelativeLayout.BELOW, backButton.getId());
        scrollView.setLayoutParams(scrollViewLayoutParams);
        scrollView.addView(textLayout);

        about_layout.addView(backButton);
        about_layout.addView(scrollView);
        // The animation is only loaded here; it starts in onWindowFocusChanged once the window has
        // focus.
        viewAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_upwards_rules);
        setContentView(about_layout);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs each time focus returns, so coming back from the browser or the email chooser
        // replays the animation.
        if(hasFocus) {
            scrollView.startAnimation(viewAnim);
        }
    }

    /**
     * Starting the target and then finishing means that pressing back in the target does not
     * return here.
     */
    public void startNewActivity(View v, Intent intent)
    {
        startActivity(intent);
        finish();
    }

    private void btnBackOnClick(View v)
    {
        startNewActivity(v, new Intent(this, HomeScreen.class));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only the back button registers this listener, so the cast holds.
        Button myButton = (Button)v;
        // A press shows the highlight colour, and a release restores the theme colour and fires
        // the click; other actions change nothing but are still consumed.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
            myButton.setTextColor(mHelper.getHighlightedColor(AboutActivity.this));
        else if(event.getAction() == MotionEvent.ACTION_UP)
        {
            myButton.setTextColor(mHelper.getThemeColor(AboutActivity.this));
            myButton.performClick();
        }
        // Returning true consumes the whole gesture, which is why the click has to be triggered by
        // hand above.
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Replaces the default back behaviour, which would only finish, so that it goes to
        // HomeScreen explicitly, as the Back button does.
        startActivity(new Intent(this, HomeScreen.class));
        finish();
    }
}

package nortatra.com.a3stones;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

/*Activity used for displaying the logo splash screen - one screen before activity HomeScreen is loaded*/
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //hide the title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        int xPos;
        int yPos;
        int width;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        // Places the logo a little below the middle of the screen: a height of 1920 gives yPos
        // 834.
        yPos = (int) (displayMetrics.heightPixels/2.3);
        // One eighth of the width sets both side margins and the logo height; at 1080 px wide that
        // is 135 px.
        xPos = (width/8);
        RelativeLayout splashLayout = findViewById(R.id.splash_layout);
        RelativeLayout.LayoutParams splashParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        splashParams.leftMargin =xPos;
        splashParams.rightMargin =xPos;
        splashParams.height = xPos;
        ImageView iv = new ImageView(this);
        iv.setBackgroundResource(R.drawable.nortatra_logo);
        iv.setY(yPos);
        iv.setLayoutParams(splashParams);
        splashLayout.addView(iv);
        /*open a thread to implement a timer*/
        Thread timerThread = new Thread() {
            @Override
            public void run() {
                // Navigation sits in finally, so HomeScreen opens even if the sleep is
                // interrupted.
                try {
                    super.run();
                    // The splash is shown for 500 ms before moving on.
                    sleep(500);      //change if more time is needed to display splash screen
                } catch (Exception ex) {
                    // Do nothing.
                } finally {
                    Intent i = new Intent(SplashActivity.this, HomeScreen.class); //open HomeScreen activity
                    startActivity(i);
                    // Finishing means Back from HomeScreen does not return to the splash.
                    finish();
                }
            }
        };
        timerThread.start();
    }
}

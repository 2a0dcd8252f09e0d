package nortatra.com.a3stones;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Activity that displays statistics of every past game played.
 *
 */

public class StatisticsActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener{

    private Button backButton,resetButton;
    private ArrayList<GameStat> gamesList;
    private CustomAdapter adapter;
    /**
     * Static, so any code reading it through the class sees the value from the last onCreate.
     */
    static int yPos;
    private Helper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_statistics);
        RelativeLayout statisticsLayout;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // One twelfth of the screen height; the margins below use 0.2 of it, so 1920 px gives a 32
        // px gap.
        yPos = displayMetrics.heightPixels/12;
        mHelper=new Helper();

        statisticsLayout =  findViewById(R.id.stats_layout);
        mHelper.setBackground(statisticsLayout);

        backButton = new Button(this);
        backButton.setText("Back");
        mHelper.styleButton(backButton,this);
        resetButton = new Button(this);
        resetButton.setText("Reset");
        mHelper.styleButton(resetButton,this);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = (int)(yPos*0.2);
        buttonParams.leftMargin = (int) (yPos*0.2);
        buttonParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,36,getResources().getDisplayMetrics());
        buttonParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,75,getResources().getDisplayMetrics());

        backButton.setOnClickListener(this);
        backButton.setLayoutParams(buttonParams);

        RelativeLayout.LayoutParams buttonRParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the top-right corner, so it sits opposite the Back button.
        buttonRParams.addRule( RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        buttonRParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        buttonRParams.topMargin = (int)(yPos*0.2);
        buttonRParams.rightMargin = (int)(yPos*0.2);
        buttonRParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,36,getResources().getDisplayMetrics());
        buttonRParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,75,getResources().getDisplayMetrics());

        resetButton.setOnClickListener(this);
        resetButton.setLayoutParams(buttonRParams);

        backButton.setOnTouchListener(this);
        resetButton.setOnTouchListener(this);

        gamesList = new ArrayList<>();
        adapter = new CustomAdapter(this, gamesList);

        ListView lv = new ListView(this);
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parms.addRule(RelativeLayout.BELOW,backButton.getId());
        parms.topMargin = (int)(yPos*0.2);
        lv.setLayoutParams(parms);
        lv.setAdapter(adapter);
        lv.setSmoothScrollbarEnabled(true);
        lv.setScrollingCacheEnabled(false);
        lv.setAnimationCacheEnabled(false);

        // Every entry in "GAMES" is read as one game. getAll gives no fixed order, so rows do not
        // follow play order. With no stored games the list is empty.
        SharedPreferences prefs = getSharedPreferences("GAMES", MODE_PRIVATE);
        Map<String,?> keys = prefs.getAll();

        for(Map.Entry<String,?> entry : keys.entrySet()){
            // Each stored value is turned into text and parsed by GameStat.factory; the key is not
            // used.
            GameStat gameStat = GameStat.factory(entry.getValue().toString(),this);
            gamesList.add(gameStat);
            adapter.notifyDataSetChanged();
        }
        statisticsLayout.addView(backButton);
        statisticsLayout.addView(resetButton);
        statisticsLayout.addView(lv);
    }

    @Override
    public void onClick(View view) {
        if(view == backButton){
            Intent intent = new Intent(this,HomeScreen.class);
            startNewActivity(view,intent);
        }
        if(view == resetButton){
            // After clearing the statistics the screen is left for HomeScreen instead of showing
            // an empty list.
            Helper.resetStatistics(this);
            Intent intent = new Intent(this,HomeScreen.class);
            startNewActivity(view,intent);
        }
    }

    /*open a new instance of an intent*/
    public void startNewActivity(View v, Intent intent) {
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeScreen.class));
        finish();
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


}

/*
 * Binds a list of GameStat records to rows inflated from stat_layout; each row shows a game label,
 * the two players' win counts, and a PercentView with the first player's share of wins. Child
 * views are looked up once per inflated row and cached in a ViewHolder stored as the row's tag.
 * Fonts and colours come from a Helper instance.
 */
package nortatra.com.a3stones;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomAdapter extends ArrayAdapter<GameStat>
{
    private ArrayList<GameStat> dataSet;
    Activity activity;
    Helper mHelper;

    Map<Integer, View> map;

    public CustomAdapter(Activity activity, ArrayList<GameStat> dataSet)
    {
        super(activity, R.layout.stat_layout, dataSet);
        this.dataSet = dataSet;
        this.activity = activity;
        mHelper = new Helper();

        map = new HashMap<Integer, View>();
    }

    private static class ViewHolder
    {
        RelativeLayout relativeLayout;
        SingleLineTextView title;
        SingleLineTextView score1;
        SingleLineTextView score2;
        PercentView percentView;
    }

    /**
     * Reads from the list passed to the constructor, so a position outside that list throws
     * IndexOutOfBoundsException.
     */
    public GameStat getItem(int position)
    {
        return dataSet.get(position);
    }

    @Override
    public int getItemViewType(int position)
    {
        // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, which tells the list not to keep rows for
        // recycling, so convertView is usually null and most rows are inflated anew.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GameStat dataModel = getItem(position);
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null)
        {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.stat_layout, parent, false);

            viewHolder.relativeLayout = convertView.findViewById(R.id.chart_layout);
            viewHolder.title = convertView.findViewById(R.id.sltv);
            viewHolder.percentView = convertView.findViewById(R.id.percentView);
            viewHolder.score1 = convertView.findViewById(R.id.score1);
            viewHolder.score2 = convertView.findViewById(R.id.score2);

            result = convertView;

            convertView.setTag(viewHolder);
        }

        else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // The padding is a fifth of the static StatisticsActivity.yPos, truncated; for example,
        // yPos 160 gives 32 px on each side.
        int size_border = (int)(StatisticsActivity.yPos * 0.2);
        viewHolder.relativeLayout.setPadding(size_border, size_border, size_border, size_border);

        viewHolder.title.setText(dataModel.gameLabel);
        viewHolder.title.setTextSize(50);
        viewHolder.title.setTypeface(mHelper.getCustomFont(activity));
        viewHolder.title.setTextColor(mHelper.getThemeColor(activity));

        viewHolder.score1.setText(dataModel.player1 + " wins: " + dataModel.player1Wins);
        viewHolder.score1.setTextSize(30);
        viewHolder.score1.setTypeface(mHelper.getCustomFont(activity));
        viewHolder.score1.setTextColor(mHelper.getThemeColor(activity));

        viewHolder.score2.setText(dataModel.player2Name() + " wins: " + dataModel.player2Wins);
        viewHolder.score2.setTextSize(30);
        viewHolder.score2.setTypeface(mHelper.getCustomFont(activity));
        viewHolder.score2.setTextColor(mHelper.getHighlightedColor(activity));

        // The percentage is player 1's share of all wins; for example, 3 and 1 wins give 3 / 4.0 *
        // 100 = 75, and dividing by a double keeps the fraction. When player 1 has no wins but
        // player 2 has some, the same formula yields 0.
        if (dataModel.player1Wins != 0) {
            double totalWins = ((double) dataModel.player1Wins + dataModel.player2Wins);
            float percentage = (float)(dataModel.player1Wins / totalWins) * 100f;
            viewHolder.percentView.setPercentage(percentage);
        } else if (dataModel.player2Wins != 0) {
            double totalWins = (dataModel.player1Wins + dataModel.player2Wins);
            float percentage = (float)(dataModel.player1Wins / totalWins) * 100f;
            viewHolder.percentView.setPercentage(percentage);
        }

        // Neither branch above runs when both counts are zero, so in that case the bar is hidden
        // instead.
        if(dataModel.player1Wins == 0 && dataModel.player2Wins == 0) {
            viewHolder.percentView.setVisibility(View.INVISIBLE);
        }

        return result;
    }
}

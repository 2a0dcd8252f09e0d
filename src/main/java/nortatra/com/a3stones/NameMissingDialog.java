/*
 * Builds a message dialog on a paper-style layout, driven entirely by its arguments: "height",
 * "title", "message", "playerName", "restart" and "hasCancel". Text size, background height,
 * padding and button margins all scale with the given height. OK either just dismisses or, when
 * "restart" is set, also calls `GameActivity.playAgain` and reloads the statistics. Cancel is
 * shown only on request, dismisses and reloads the statistics. Back and outside touches do not
 * close the dialog.
 */
package nortatra.com.a3stones;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

public class NameMissingDialog extends DialogFragment implements View.OnTouchListener {

    /**
     * Created in `onCreateDialog` and later used by `onTouch` for the theme colors.
     */
    Helper mHelper;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mHelper = new Helper();
        AlertDialog.Builder messageBuilder = new AlertDialog.Builder(getActivity());
// Get the layout inflater.
        LayoutInflater messageInflater = getActivity().getLayoutInflater();
        View fragView = messageInflater.inflate(R.layout.paper_background, null);


        //bg image
        ImageView bgImage = fragView.findViewById(R.id.bg_image);
        //title
        TextView tvTitle = fragView.findViewById(R.id.title);
        //message
        TextView tvMessage = fragView.findViewById(R.id.message);
        //additional Message
        SingleLineTextView tvPlayerName = fragView.findViewById(R.id.playerName);
        //button ok
        Button btnOk = fragView.findViewById(R.id.btn_ok);
        //button cancel
        Button btnCancel = fragView.findViewById(R.id.btn_cancel);

        int textSize = 36;    // default

        // Heights under 1000 px keep size 36, and anything larger uses 46; a height of 1920 gives
        // 46.
        if (getArguments().getInt("height") < 1000) {
            textSize = 36;
        } else {
            textSize = 46;
        }


        //modify backgroundImage
        ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
        // Integer arithmetic, so a height of 1920 makes the background 1280 px tall.
        layoutParams.height = getArguments().getInt("height") * 8 / 12;

        //modify additional message
        tvPlayerName.setText(getArguments().getString("playerName"));
        tvPlayerName.setTypeface(mHelper.getCustomFont(getActivity()));
        tvPlayerName.setTextSize(textSize);

        //modify title
        tvTitle.setText(getArguments().getString("title"));
        tvTitle.setTypeface(mHelper.getCustomFont(getActivity()));
        tvTitle.setTextSize(textSize);

        //modify message
        tvMessage.setText(getArguments().getString("message"));
        tvMessage.setTypeface(mHelper.getCustomFont(getActivity()));
        // Side padding is 0.3/12 of the height; 1920 × 0.3 = 576, divided by 12 gives 48 px.
        tvMessage.setPadding((int) (getArguments().getInt("height") * 0.3) / 12, 0, (int) (getArguments().getInt("height") * 0.3) / 12, 0);
        tvMessage.setTextSize(textSize);

        //modify buttons
        btnOk.setTypeface(mHelper.getCustomFont(getActivity()));
        btnOk.setBackgroundColor(Color.TRANSPARENT);
        btnOk.setOnTouchListener(this);
        btnOk.setTextSize(textSize);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) btnOk.getLayoutParams();
        // Height divided by 10 and then by 12 with integer division, so 1920 gives a 16 px bottom
        // margin.
        params.bottomMargin = getArguments().getInt("height") / 10 / 12;
        btnOk.setTransformationMethod(null);
        // Read once and captured as final, so the click listener below can use it.
        final boolean restartGame = getArguments().getBoolean("restart");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOkOnClick(getDialog(), restartGame);
            }
        });


        btnCancel.setTypeface(mHelper.getCustomFont(getActivity()));
        btnCancel.setBackgroundColor(Color.TRANSPARENT);
        btnCancel.setOnTouchListener(this);
        btnCancel.setTransformationMethod(null);
        btnCancel.setTextSize(textSize);
        params = (ConstraintLayout.LayoutParams) btnCancel.getLayoutParams();
        params.bottomMargin = getArguments().getInt("height") / 10 / 12;
        // INVISIBLE rather than GONE keeps the button's space in the layout while hidden.
        btnCancel.setVisibility(View.INVISIBLE);


        if (getArguments().getBoolean("hasCancel")) {
            tvTitle.setTextSize(textSize);
            btnCancel.setVisibility(View.VISIBLE);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancelOnClick(getDialog());
                Helper.loadStatistics(getActivity());
            }
        });


        messageBuilder.setView(fragView);
        // The builder flag and the fragment's own `setCancelable(false)` in `onCreateView`
        // together keep Back from dismissing the dialog.
        messageBuilder.setCancelable(false);

        return messageBuilder.create();
    }


    /**
     * In both branches the dialog is dismissed first. Only a restart request also starts a new
     * round and refreshes `Helper.stats` from preferences.
     */
    public void btnOkOnClick(DialogInterface dialog, boolean restart) {

        if (restart) {
            dialog.dismiss();
            GameActivity.playAgain();
            Helper.loadStatistics(getActivity());
        } else {
            dialog.dismiss();
        }
    }

    public void btnCancelOnClick(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Pressing highlights the button; releasing restores the theme color and triggers the click.
     * Returning true consumes the events, so `performClick` is the only source of clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Button btn = (Button) v;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            btn.setTextColor(mHelper.getHighlightedColor(getActivity()));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            btn.setTextColor(mHelper.getThemeColor(getActivity()));
            btn.performClick();
        }
        return true;
    }

    /**
     * Returns an empty placeholder view while configuring the dialog window. The transparent
     * background lets the layout's paper image show without the default frame, and outside touches
     * and Back are disabled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = new View(getActivity());
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.AppTheme;
        setCancelable(false);
        return v;
    }
}

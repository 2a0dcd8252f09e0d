package nortatra.com.a3stones;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that keeps its text on one line and shrinks the text size until that line fits. The
 * line is ellipsized while it is too wide, which onMeasure takes as the sign to shrink.
 */
public class SingleLineTextView extends AppCompatTextView {
    public SingleLineTextView(Context context) {
        this(context, null);
    }

    public SingleLineTextView(Context context, AttributeSet attrs) {
        // The same default style that AppCompatTextView passes on.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SingleLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Shrinks the text one pixel at a time while the line is ellipsized or the text size is over
     * the set height, with the same loop as AutoSizingEditTextView.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AutoSizingEditTextView.shrinkToFit(this, widthMeasureSpec, heightMeasureSpec);
    }
}

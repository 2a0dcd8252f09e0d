/*
 * An edit field that, after each measure pass, lowers its own text size by one pixel while the
 * text still does not fit. The work is done by a static helper that any TextView can call from its
 * onMeasure. In this class each shrink calls measure again, which re-enters onMeasure, so the
 * steps repeat until the check passes.
 */
package nortatra.com.a3stones;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public class AutoSizingEditTextView extends AppCompatEditText {
    public AutoSizingEditTextView(Context context) {
        super(context);
    }

    public AutoSizingEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizingEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        shrinkToFit(this, widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The loop itself, which SingleLineTextView shares.
     */
    static void shrinkToFit(TextView view, int widthMeasureSpec, int heightMeasureSpec) {
        Layout layout = view.getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                float textSize = view.getTextSize();
                final int ellipsisCount = layout.getEllipsisCount(lineCount-1);
                // getMaxHeight is not positive when no pixel maximum is set, so in that case only
                // ellipsis drives the shrinking; for example, size 40 px with max height 36
                // shrinks through 39, 38 and so on down to 36.
                if (ellipsisCount > 0 || (view.getMaxHeight()>0 && textSize > view.getMaxHeight())) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize - 1);
                    view.measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }
}

/*
 * Draws a pie chart of one percentage inside a square whose side is the view's width. A full disk
 * in the highlight color is the background. A wedge in the theme color starts at twelve o'clock
 * and sweeps clockwise 3.6 degrees for each percent. Calling `setPercentage` stores the value and
 * schedules a redraw.
 */
package nortatra.com.a3stones;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PercentView extends View {
    Paint paint;
    Paint bgPaint;
    RectF rect;
    /**
     * Expected on a 0 to 100 scale, since `onDraw` multiplies it by 3.6 degrees.
     */
    float percentage = 0;

    public PercentView(Context context) {
        super(context);
        init();
    }

    public PercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public PercentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.themeColor));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        bgPaint = new Paint();
        bgPaint.setColor(getResources().getColor(R.color.themeColorHighlight));
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        // The circle's bounds use the width for both sides, so any height beyond the width stays
        // empty.
        rect.set(0, 0, w, w);

        canvas.drawArc(rect, -90, 360, true, bgPaint);
        // At zero, only the background disk is drawn. A value of 25 sweeps 90 degrees, filling the
        // quarter from twelve to three o'clock.
        if (percentage != 0)
            canvas.drawArc(rect, -90, Float.parseFloat(percentage * 3.6 + ""), true, paint);

    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }
}

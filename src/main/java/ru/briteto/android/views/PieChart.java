/*
 * Draws a filled outer disc, then a wedge per PieData fraction, then an inner disc of
 * mInnerCircleRadius on top, which turns the pie into a ring. XML attributes set the start angle,
 * inner radius and both disc colors. animatePieChart runs PieChartAnimation, which moves the
 * shared mMaxSweepAngle from 0 to 1 and redraws each frame, so the wedges grow. In the layout
 * editor only the two discs are drawn.
 */
package ru.briteto.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.List;

import ru.briteto.android.R;

@SuppressWarnings("NullableProblems")
public class PieChart extends View {

    /**
     * Multiplier in 0..1 applied to every wedge's sweep. It starts at 1, so a chart drawn without
     * animation shows full wedges. PieChartAnimation overwrites it on each frame.
     */
    private float mMaxSweepAngle = 1;
    private float mInnerCircleRadius;
    /**
     * Angle in degrees where the first wedge begins. Canvas measures angles clockwise from three
     * o'clock, so the XML default of -89 starts the wedges near the top.
     */
    private float mStartAngle;

    private int mColor;
    private int mInnerColor;

    Paint mPaint;
    RectF mRect;

    private List<PieData> mPieData;

    public PieChart(Context context) {
        super(context);
        init(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Keeps the given list reference, so later edits to that list show up on the next redraw.
     */
    public void setPieData(List<PieData> pieData) {
        mPieData = pieData;
        invalidate();
    }

    public float getStartAngle() {
        return mStartAngle;
    }

    /**
     * Does not call invalidate, so a new angle appears only when the view next redraws.
     */
    public void setStartAngle(float startAngle) {
        this.mStartAngle = startAngle;
    }

    /**
     * With null attrs (the one-argument constructor), the attribute reads are skipped. Start angle
     * and inner radius then stay 0, and both colors stay 0, which is fully transparent.
     */
    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mRect = new RectF();

        if (null != attrs) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.PieChart,
                    0,
                    0
            );

            // Attribute indices within R.styleable.PieChart
            mStartAngle = ta.getFloat(R.styleable.PieChart_pieStartAngle, -89);
            mInnerCircleRadius = ta.getDimension(R.styleable.PieChart_pieInnerRadius, 0);
            mColor = ta.getColor(R.styleable.PieChart_pieColor, 0xFFFFFFFF);
            mInnerColor = ta.getColor(R.styleable.PieChart_pieInnerColor, 0xFFFFFFFF);
            ta.recycle();

            mPaint.setColor(mColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(mColor);
        // The outer disc's radius and center come from the width alone, while the wedges use a
        // width-by-width square anchored at the top left. The two line up only when height equals
        // width.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mPaint);

        if (isInEditMode()) {
            mPaint.setColor(mInnerColor);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, mInnerCircleRadius, mPaint);
        } else {
            if (null == mPieData || mPieData.size() == 0) {
                return;
            }

            int width = getWidth();
            mRect.set(0, 0, width, width);

            float lastAngle = 0;
            // lastAngle adds up fractions, not degrees. Example with start -89 and full sweep:
            // fractions 0.25 and 0.5 draw wedges from -89 sweeping 90 and from 1 sweeping 180.
            // Start positions ignore mMaxSweepAngle, so mid-animation each wedge grows from its
            // final start. Fractions of zero or below are skipped and do not advance the start.
            for (PieData data : mPieData) {
                if (data.percentage <= 0) {
                    continue;
                }
                mPaint.setColor(data.color);
                canvas.drawArc(mRect, mStartAngle + lastAngle * 360,
                        mMaxSweepAngle * 360 * data.percentage, true, mPaint);
                lastAngle += data.percentage;
            }

            // Drawn last so it covers the wedge centers, which drawArc fills because useCenter is
            // true.
            mPaint.setColor(mInnerColor);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, mInnerCircleRadius, mPaint);
        }
    }

    /**
     * percentage is a fraction of the full circle, since it is multiplied by 360: 0.25 is a
     * quarter, not 0.25 percent. Note the constructor takes the fraction before the color.
     */
    public static class PieData {
        int color;
        float percentage;

        public PieData(float percentage, int color) {
            this.percentage = percentage;
            this.color = color;
        }
    }

    /**
     * Duration and startOffset are in milliseconds; the offset delays the first frame. The
     * animation attaches to this view, so it only runs while the view is attached and drawing.
     */
    public void animatePieChart(long duration, int startOffset) {
        PieChart.PieChartAnimation animation = new PieChart.PieChartAnimation(duration, startOffset);
        this.startAnimation(animation);
    }

    public class PieChartAnimation extends Animation {

        public PieChartAnimation(long duration, int startOffset) {
            this.setDuration(duration);
            this.setInterpolator(new AccelerateDecelerateInterpolator());
            this.setStartOffset(startOffset);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // interpolatedTime goes from 0 to 1, eased by AccelerateDecelerateInterpolator. It
            // becomes the sweep multiplier for the next onDraw, and the Transformation is left
            // untouched.
            mMaxSweepAngle = interpolatedTime;
            invalidate();
        }
    }
}

/*
 * Animation that rewrites a TextView's text on every frame rather than moving or transforming the
 * view.
 */
package ru.briteto.android.animations;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * Counts the target's text up from 0 to count, eased like PieChart.PieChartAnimation.
 */
public class TextCountAnimation extends Animation {

    private final int mCount;
    private final TextView mTarget;

    public TextCountAnimation(int duration, int startOffset, int count, TextView target) {
        mCount = count;
        mTarget = target;
        setDuration(duration);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setStartOffset(startOffset);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The cast truncates: with count 10 the text reads 0 until interpolatedTime reaches 0.1,
        // and it shows 10 only at the very end.
        mTarget.setText(String.valueOf((int) (mCount * interpolatedTime)));
    }
}

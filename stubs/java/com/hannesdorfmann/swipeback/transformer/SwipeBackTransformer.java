/*
 * Stands in for com.hannesdorfmann.swipeback.transformer.SwipeBackTransformer of hannesdorfmann's
 * SwipeBack (not served here): the callbacks SwipeBack makes while the user swipes.
 */
package com.hannesdorfmann.swipeback.transformer;

import android.app.Activity;
import android.view.View;

import com.hannesdorfmann.swipeback.SwipeBack;

public interface SwipeBackTransformer {
    void onSwipeBackCompleted(SwipeBack swipeBack, Activity activity);

    void onSwipeBackReseted(SwipeBack swipeBack, Activity activity);

    void onSwipeBackViewCreated(SwipeBack swipeBack, Activity activity, View swipeBackView);

    /**
     * @param openRatio how far the swipe-back view is revealed, 0 to 1
     * @param pixelOffset how far the content has moved, in pixels
     */
    void onSwiping(SwipeBack swipeBack, float openRatio, int pixelOffset);
}

/*
 * Swipe-back transformer that closes the activity with a slide-out animation once a swipe
 * completes. The reset, view-created and swiping callbacks do nothing.
 */
package ru.briteto.android.utils;

import android.app.Activity;
import android.view.View;

import com.hannesdorfmann.swipeback.SwipeBack;
import com.hannesdorfmann.swipeback.transformer.SwipeBackTransformer;

import ru.briteto.android.R;

public class SlideOutSwipeBackTransformer implements SwipeBackTransformer {

    @Override
    public void onSwipeBackCompleted(SwipeBack swipeBack, Activity scrollActivity) {
        scrollActivity.finish();
        // Must follow finish so that the pair applies to this close: the first resource animates
        // the screen coming back into view, and the second animates the closing one.
        scrollActivity.overridePendingTransition(R.anim.slide_nothing, R.anim.swipeback_slide_left_out);
    }

    @Override
    public void onSwipeBackReseted(SwipeBack swipeBack, Activity scrollActivity) {

    }

    @Override
    public void onSwipeBackViewCreated(SwipeBack swipeBack, Activity scrollActivity, View backView) {

    }

    @Override
    public void onSwiping(SwipeBack swipeBack, float v, int i) {

    }

}

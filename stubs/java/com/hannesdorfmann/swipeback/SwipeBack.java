/*
 * Stands in for com.hannesdorfmann.swipeback.SwipeBack of hannesdorfmann's SwipeBack (not served
 * here): becomes the activity's content view, holding the activity's content with a swipe-back
 * view behind it at the given edge. A horizontal drag starting at that edge moves the content
 * aside and reveals the swipe-back view, calling the transformer as it goes; released past half
 * the swipe-back view's width the swipe is completed, otherwise the content slides back.
 */
package com.hannesdorfmann.swipeback;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hannesdorfmann.swipeback.transformer.SwipeBackTransformer;

public class SwipeBack extends FrameLayout {

    /**
     * Width the swipe-back view is given when its layout does not set one.
     */
    private static final int DEFAULT_SWIPE_BACK_VIEW_WIDTH_DP = 50;

    /**
     * Width of the edge strip where a swipe back has to start.
     */
    private static final int BEZEL_SIZE_DP = 24;

    private final Activity mActivity;
    private final Position mPosition;
    private final FrameLayout mSwipeBackContainer;
    private final FrameLayout mContentContainer;
    private final int mTouchSlop;
    private final int mBezelSize;

    private SwipeBackTransformer mTransformer;
    private View mSwipeBackView;
    private boolean mDrawOverlay;

    private float mDownX;
    private float mDownY;
    private boolean mTouchAtEdge;
    private boolean mDragging;
    private int mOffset;

    private SwipeBack(Activity activity, Position position) {
        super(activity);
        mActivity = activity;
        mPosition = position;
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        mBezelSize = (int) (BEZEL_SIZE_DP * activity.getResources().getDisplayMetrics().density);

        mSwipeBackContainer = new FrameLayout(activity);
        addView(mSwipeBackContainer, new LayoutParams(
                (int) (DEFAULT_SWIPE_BACK_VIEW_WIDTH_DP * activity.getResources().getDisplayMetrics().density),
                ViewGroup.LayoutParams.MATCH_PARENT,
                position == Position.LEFT ? Gravity.START : Gravity.END));
        mContentContainer = new FrameLayout(activity);
        addView(mContentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public static SwipeBack attach(Activity activity, Position position) {
        SwipeBack swipeBack = new SwipeBack(activity, position);
        activity.setContentView(swipeBack);
        return swipeBack;
    }

    public SwipeBack setContentView(int layoutResId) {
        mContentContainer.removeAllViews();
        LayoutInflater.from(mActivity).inflate(layoutResId, mContentContainer, true);
        return this;
    }

    public SwipeBack setSwipeBackTransformer(SwipeBackTransformer transformer) {
        mTransformer = transformer;
        return this;
    }

    public SwipeBack setSwipeBackView(int layoutResId) {
        mSwipeBackContainer.removeAllViews();
        mSwipeBackView = LayoutInflater.from(mActivity).inflate(layoutResId, mSwipeBackContainer, false);
        ViewGroup.LayoutParams params = mSwipeBackView.getLayoutParams();
        if (params != null && params.width > 0) {
            mSwipeBackContainer.getLayoutParams().width = params.width;
        }
        mSwipeBackContainer.addView(mSwipeBackView);
        if (mTransformer != null) {
            mTransformer.onSwipeBackViewCreated(this, mActivity, mSwipeBackView);
        }
        return this;
    }

    /**
     * Dims the uncovered swipe-back view, less the further it is revealed.
     */
    public SwipeBack setDrawOverlay(boolean drawOverlay) {
        mDrawOverlay = drawOverlay;
        invalidate();
        return this;
    }

    public SwipeBack setSwipeBackContainerBackgroundColor(int color) {
        mSwipeBackContainer.setBackgroundColor(color);
        return this;
    }

    private int getSwipeBackViewWidth() {
        int width = mSwipeBackContainer.getWidth();
        return width > 0 ? width : mSwipeBackContainer.getLayoutParams().width;
    }

    /**
     * Positive when the finger moves away from the swipe-back edge, into the screen.
     */
    private float distanceFromEdge(MotionEvent event) {
        float dx = event.getX() - mDownX;
        return mPosition == Position.LEFT ? dx : -dx;
    }

    /**
     * Only a touch that starts at the swipe-back edge can swipe back, so horizontal drags elsewhere
     * (a pager, a list) stay with the content.
     */
    private boolean isAtEdge(float x) {
        return mPosition == Position.LEFT ? x <= mBezelSize : x >= getWidth() - mBezelSize;
    }

    private void startTouch(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        mTouchAtEdge = isAtEdge(mDownX);
        mDragging = false;
    }

    private void startDragIfSwiped(MotionEvent event) {
        float distance = distanceFromEdge(event);
        if (mTouchAtEdge && distance > mTouchSlop && distance > Math.abs(event.getY() - mDownY)) {
            mDragging = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSwiped(event);
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return mTouchAtEdge;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfSwiped(event);
                }
                if (mDragging) {
                    moveContent((int) Math.max(0, Math.min(distanceFromEdge(event), getSwipeBackViewWidth())));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return true;
                }
                mDragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && distanceFromEdge(event) >= getSwipeBackViewWidth() / 2f) {
                    moveContent(getSwipeBackViewWidth());
                    if (mTransformer != null) {
                        mTransformer.onSwipeBackCompleted(this, mActivity);
                    }
                } else {
                    moveContent(0);
                    if (mTransformer != null) {
                        mTransformer.onSwipeBackReseted(this, mActivity);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void moveContent(int offset) {
        mOffset = offset;
        mContentContainer.setTranslationX(mPosition == Position.LEFT ? offset : -offset);
        invalidate();
        if (mTransformer != null) {
            int width = getSwipeBackViewWidth();
            mTransformer.onSwiping(this, width > 0 ? (float) offset / width : 0f, offset);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getSwipeBackViewWidth();
        if (mDrawOverlay && mOffset > 0 && width > 0) {
            int alpha = (int) (0x99 * (1f - Math.min(1f, (float) mOffset / width)));
            canvas.save();
            if (mPosition == Position.LEFT) {
                canvas.clipRect(0, 0, mOffset, getHeight());
            } else {
                canvas.clipRect(getWidth() - mOffset, 0, getWidth(), getHeight());
            }
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
    }
}

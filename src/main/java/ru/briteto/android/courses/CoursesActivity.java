/*
 * Hosts the courses screen: onCreate wraps the layout in a swipe-back container on the right edge,
 * binds views, and makes sure the container view holds a CoursesPagerFragment. After a
 * configuration change the fragment manager has already restored the pager, so onCreate looks it
 * up by container id rather than adding a second one. A new pager is made only on a fresh start,
 * or when the container holds something other than a pager. start and onBackPressed set the slide
 * animations for entering and leaving the screen.
 */
package ru.briteto.android.courses;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;

import ru.briteto.android.R;
import ru.briteto.android.base.BritetoActivity;
import ru.briteto.android.utils.SlideOutSwipeBackTransformer;

public class CoursesActivity extends BritetoActivity {

    Unbinder mUnbinder;

    @Override
    protected int getContentLayoutId() {
        // This view id is both the key for finding the restored fragment in onCreate and the
        // target of replace in instantiateCoursesPagerFragment, so both uses must stay in step.
        return R.id.activity_container_root;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set here, before ButterKnife.bind runs, so binding has a laid-out
        // window to search.
        SwipeBack.attach(this, Position.RIGHT)
                .setContentView(R.layout.activity_container)
                .setSwipeBackTransformer(new SlideOutSwipeBackTransformer())
                .setSwipeBackView(R.layout.view_swipeback)
                .setDrawOverlay(true)
                .setSwipeBackContainerBackgroundColor(0)
        ;

        mUnbinder = ButterKnife.bind(this);

        // On a fresh start no fragment can exist yet, so the pager is always created; on a restore
        // the existing one is reused.
        if (savedInstanceState == null) {
            mCoursesPagerFragment = null;
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(getContentLayoutId());
            if (fragment instanceof CoursesPagerFragment) {
                mCoursesPagerFragment = (CoursesPagerFragment) fragment;
            } else {
                mCoursesPagerFragment = null;
            }
        }
        if (mCoursesPagerFragment == null) {
            instantiateCoursesPagerFragment();
        }

        setStatusBarColor(getResources().getColor(R.color.briteto_new_green));
    }

    @Override
    protected boolean requestOrientation() {
        return false;
    }


    private void instantiateCoursesPagerFragment(){
        mCoursesPagerFragment = CoursesPagerFragment.newInstance();

        // replace rather than add, so any other fragment left in the container is dropped instead
        // of stacked under the pager.
        getSupportFragmentManager().
                beginTransaction()
                .replace(getContentLayoutId(), mCoursesPagerFragment)
                .commit();
    }

    @Override
    public boolean onBackPressed(boolean backtosdk) {
        final boolean result = super.onBackPressed(backtosdk);
        // Called after the parent has handled back, so this exit transition overrides whatever
        // that call set up.
        overridePendingTransition(R.anim.slide_nothing, R.anim.swipeback_slide_left_out);
        return result;
    }

    CoursesPagerFragment mCoursesPagerFragment;

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, CoursesActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
    }

    @Override
    protected void onDestroy() {
        // Guards against onDestroy running without bind having completed.
        if (mUnbinder !=null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

}

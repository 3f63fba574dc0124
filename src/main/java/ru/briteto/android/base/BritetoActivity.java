package ru.briteto.android.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of every screen: places fragments into the container given by getContentLayoutId(), asks
 * the shown fragment about back presses and colours the status bar.
 */
public abstract class BritetoActivity extends AppCompatActivity {

    /**
     * Id of the container the fragment helpers without an explicit container work with.
     */
    protected abstract int getContentLayoutId();

    /**
     * Screens are kept in portrait. Translucent activities (such as the swipe-back one) must not
     * request an orientation and return false.
     */
    protected boolean requestOrientation() {
        // Portrait is requested by default; override with false to leave orientation to the
        // system.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (requestOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressed(false);
    }

    /**
     * The fragment shown in the content container is asked first; when it keeps the activity
     * open, nothing else happens. Otherwise the back stack is popped or the activity finishes.
     *
     * @param fromToolbar true for the toolbar's navigation button, false for the back key
     * @return true when the fragment consumed the event
     */
    public boolean onBackPressed(boolean fromToolbar) {
        // Only the fragment in the content container is asked. Fragments in other containers, such
        // as overlays, are not.
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContentLayoutId());
        if (fragment instanceof OnBackPressedListener
                && ((OnBackPressedListener) fragment).onBackPressed(fromToolbar)) {
            return true;
        }
        // Pops the fragment back stack when it has entries, and otherwise finishes the activity.
        super.onBackPressed();
        // Returns false even after a pop, because the fragment did not consume the event.
        return false;
    }

    protected void setStatusBarColor(int color) {
        // Has an effect only when the window draws system bar backgrounds, and requires API 21.
        getWindow().setStatusBarColor(color);
    }

    /**
     * Height of the system status bar in pixels, 0 when the system does not define it.
     */
    public int getStatusBarHeight() {
        // Looked up by name among the framework's dimens. An id of 0 means the platform has no
        // such value.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public void addFragment(Fragment fragment, String tag) {
        // commit() runs later, so findFragmentById does not see the fragment yet. commit() also
        // throws once onSaveInstanceState has run.
        getSupportFragmentManager().beginTransaction()
                .add(getContentLayoutId(), fragment, tag)
                .commit();
    }

    public void replaceFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(getContentLayoutId(), fragment, tag)
                .commit();
    }

    public void addFragmentWithBackStack(Fragment fragment, String tag, String backStackName) {
        addFragmentWithBackStack(fragment, tag, backStackName, getContentLayoutId());
    }

    /**
     * containerViewId lets a fragment go somewhere other than the content frame, such as the
     * drawer's full-screen frame.
     */
    public void addFragmentWithBackStack(Fragment fragment, String tag, String backStackName, int containerViewId) {
        getSupportFragmentManager().beginTransaction()
                .add(containerViewId, fragment, tag)
                .addToBackStack(backStackName)
                .commit();
    }

    public void replaceFragmentWithBackStack(Fragment fragment, String tag, String backStackName) {
        getSupportFragmentManager().beginTransaction()
                .replace(getContentLayoutId(), fragment, tag)
                .addToBackStack(backStackName)
                .commit();
    }
}

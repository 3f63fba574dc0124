package ru.briteto.android.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Drawer screen that shows one fragment, made by createFragment(), in the content frame.
 */
public abstract class SimpleFragmentContainerActivity extends DrawerToolbarActivity {

    /**
     * Called only on a fresh start, never after recreation.
     */
    protected abstract Fragment createFragment();

    /**
     * The fragment is made after the subclass's onCreate has run, so createFragment can use what
     * it read from the intent. After recreation the fragment manager has restored the fragment and
     * none is made.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Without this check, the fragment restored after recreation would be replaced and lose
        // its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(getContentLayoutId(), createFragment())
                    .commit();
        }
    }
}

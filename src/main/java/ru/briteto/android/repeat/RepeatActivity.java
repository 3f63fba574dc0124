/*
 * Hosts a RepeatPagerFragment and hands it the Parcelable stored under THEME_KEY in the launching
 * intent's extras, as the fragment's arguments.
 */
package ru.briteto.android.repeat;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.briteto.android.base.SimpleFragmentContainerActivity;

public class RepeatActivity extends SimpleFragmentContainerActivity {

    public static final String THEME_KEY = "theme key";

    @Override
    protected Fragment createFragment() {
        RepeatPagerFragment repeatPagerFragment = new RepeatPagerFragment();

        Bundle bdl = new Bundle();
        // Forwarded unchanged under the same key, so the intent must carry extras.
        bdl.putParcelable(THEME_KEY, getIntent().getExtras().getParcelable(THEME_KEY));
        repeatPagerFragment.setArguments(bdl);
        return repeatPagerFragment;
    }

}

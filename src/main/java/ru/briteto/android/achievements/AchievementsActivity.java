/*
 * Shows a new AchievementsPagerFragment, supplied through createFragment, as the single content of
 * a SimpleFragmentContainerActivity.
 */
package ru.briteto.android.achievements;

import androidx.fragment.app.Fragment;

import ru.briteto.android.base.SimpleFragmentContainerActivity;

/**
 * Activity that contains AchievementsPagerFragment
 */
public class AchievementsActivity extends SimpleFragmentContainerActivity {

    @Override
    protected Fragment createFragment() {
        return new AchievementsPagerFragment();
    }

}

/*
 * Hosts CategoriesPagerFragment as the single fragment of a fragment container activity.
 */
package ru.briteto.android.categories;

import androidx.fragment.app.Fragment;

import ru.briteto.android.base.SimpleFragmentContainerActivity;

public class CategoriesActivity extends SimpleFragmentContainerActivity {
    @Override
    protected Fragment createFragment() {
        return new CategoriesPagerFragment();
    }
}

/*
 * Hosts a ThemesFragment and passes it the Category that the launching intent carries under
 * CATEGORY_KEY, unwrapping the Parceler wrapper and wrapping it again into the fragment arguments
 * under the same key.
 */
package ru.briteto.android.themes;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import org.parceler.Parcels;

import ru.briteto.android.alibrasdk.pojo.model.Category;
import ru.briteto.android.base.SimpleFragmentContainerActivity;

public class ThemesActivity extends SimpleFragmentContainerActivity {

    public static final String CATEGORY_KEY = "category id";


    @Override
    protected Fragment createFragment() {
        // Requires the starting intent to include extras containing this key.
        Parcelable parcel = getIntent().getExtras().getParcelable(CATEGORY_KEY);
        Category category =  Parcels.unwrap(parcel);

        ThemesFragment fragment = new ThemesFragment();

        Bundle args = new Bundle();
        args.putParcelable(CATEGORY_KEY, Parcels.wrap(category));
        fragment.setArguments(args);

        return fragment;
    }
}

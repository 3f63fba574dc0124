/*
 * Starts the learning flow by passing the Theme from the launching intent on to a new
 * LearningPagerFragment under the same key.
 */
package ru.briteto.android.learning;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.parceler.Parcels;

import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.base.SimpleFragmentContainerActivity;

public class LearningActivity extends SimpleFragmentContainerActivity {

  public static final String THEME_KEY = "theme key";

  @Override
  protected Fragment createFragment() {
    Bundle extras = getIntent().getExtras();
    // The launching intent must carry extras holding a wrapped Theme under THEME_KEY.
    Theme theme = Parcels.unwrap(extras.getParcelable(THEME_KEY));

    LearningPagerFragment learningPagerFragment = new LearningPagerFragment();
    Bundle bundle = new Bundle();
    // Wrapped again because Parcels.unwrap returned the plain Theme object.
    bundle.putParcelable(THEME_KEY, Parcels.wrap(theme));
    learningPagerFragment.setArguments(bundle);

    return learningPagerFragment;
  }

}

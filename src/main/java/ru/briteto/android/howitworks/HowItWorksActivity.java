/*
 * Opens the how-it-works screen by hosting a fresh HowItWorksFragment in the shared container
 * activity.
 */
package ru.briteto.android.howitworks;

import androidx.fragment.app.Fragment;

import ru.briteto.android.base.SimpleFragmentContainerActivity;

public class HowItWorksActivity extends SimpleFragmentContainerActivity {

  @Override
  protected Fragment createFragment() {
    return new HowItWorksFragment();
  }

}

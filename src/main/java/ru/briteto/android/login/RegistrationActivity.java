/*
 * Hosts a single RegistrationFragment that fills the window's content area. The fragment is
 * created on first launch and looked up by tag after recreation, and activity results are
 * forwarded to it.
 */
package ru.briteto.android.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.briteto.android.base.BritetoActivity;

public class RegistrationActivity extends BritetoActivity {

  public static final String REGISTRATION_FRAGMENT_TAG = "Registration fragment tag";

  RegistrationFragment mRegistrationFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On recreation the fragment manager has already restored the fragment, so adding another
    // would stack a duplicate; it is found by tag instead.
    if (null == savedInstanceState) {
      mRegistrationFragment = new RegistrationFragment();
      getSupportFragmentManager().beginTransaction().replace(getContentLayoutId(),
        mRegistrationFragment, REGISTRATION_FRAGMENT_TAG).commit();
    } else {
      mRegistrationFragment = (RegistrationFragment) getSupportFragmentManager().findFragmentByTag(
        REGISTRATION_FRAGMENT_TAG);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes results on so that the fragment's social login helpers see them.
    mRegistrationFragment.onActivityResult(requestCode, resultCode, data);
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, RegistrationActivity.class);
    context.startActivity(intent);
  }

  @Override protected int getContentLayoutId() {
    return android.R.id.content;
  }
}

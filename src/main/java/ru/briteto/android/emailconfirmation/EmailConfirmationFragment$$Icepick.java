/*
 * Copies the fragment's mLastEmailToChangeTo into a Bundle on save and back on restore through the
 * Injector.Helper, and chains to the parent injector in both directions.
 */
package ru.briteto.android.emailconfirmation;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EmailConfirmationFragment$$Icepick<T extends EmailConfirmationFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("ru.briteto.android.emailconfirmation.EmailConfirmationFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved state, restore returns early and leaves both the field and the parent's state
    // untouched.
    if (state == null) {
      return;
    }
    target.mLastEmailToChangeTo = H.getString(state, "mLastEmailToChangeTo");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mLastEmailToChangeTo", target.mLastEmailToChangeTo);
  }
}

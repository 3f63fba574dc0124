/*
 * Saves and restores the fragment's mRepeatType in a Bundle as a serializable value under the key
 * "mRepeatType", calling the superclass injector too so inherited saved state is handled.
 */
package ru.briteto.android.repeat;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RepeatPagerFragment$$Icepick<T extends RepeatPagerFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("ru.briteto.android.repeat.RepeatPagerFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the field keeps its default.
    if (state == null) {
      return;
    }
    target.mRepeatType = (RepeatType) H.getSerializable(state, "mRepeatType");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "mRepeatType", target.mRepeatType);
  }
}

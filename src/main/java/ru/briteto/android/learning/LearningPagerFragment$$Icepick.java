/*
 * Copies the six @State counters and flags of a LearningPagerFragment into a Bundle and back, each
 * under its field name through a shared helper whose key prefix is this class's name. The
 * superclass fields are written before this class's own in save and restored after them.
 */
package ru.briteto.android.learning;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class LearningPagerFragment$$Icepick<T extends LearningPagerFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("ru.briteto.android.learning.LearningPagerFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state means nothing was saved, so the fields keep their initial values, such as
    // mCurrentItem at -1.
    if (state == null) {
      return;
    }
    target.mLearnedAmount = H.getInt(state, "mLearnedAmount");
    target.mNotLearnedAmount = H.getInt(state, "mNotLearnedAmount");
    target.mCurrentItem = H.getInt(state, "mCurrentItem");
    target.mThemeWasLearned = H.getBoolean(state, "mThemeWasLearned");
    target.mAllLearned = H.getBoolean(state, "mAllLearned");
    target.mUsingCached = H.getBoolean(state, "mUsingCached");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mLearnedAmount", target.mLearnedAmount);
    H.putInt(state, "mNotLearnedAmount", target.mNotLearnedAmount);
    H.putInt(state, "mCurrentItem", target.mCurrentItem);
    H.putBoolean(state, "mThemeWasLearned", target.mThemeWasLearned);
    H.putBoolean(state, "mAllLearned", target.mAllLearned);
    H.putBoolean(state, "mUsingCached", target.mUsingCached);
  }
}

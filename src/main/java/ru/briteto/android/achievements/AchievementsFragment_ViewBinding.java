/*
 * Looks up the achievements grid by id in the fragment's root view and assigns it to mGridView,
 * failing if it is missing or not a HeaderGridView. unbind clears the field and the stored target,
 * and calling it twice throws IllegalStateException.
 */
package ru.briteto.android.achievements;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;
import ru.briteto.android.views.HeaderGridView;

public class AchievementsFragment_ViewBinding implements Unbinder {
  private AchievementsFragment target;

  @UiThread
  public AchievementsFragment_ViewBinding(AchievementsFragment target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.achievements_grid, "field 'mGridView'", HeaderGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
  }
}

/*
 * Binds LearningPagerFragment's count text and view pager to views in the inflated layout when it
 * is constructed, and nulls both fields on unbind.
 */
package ru.briteto.android.learning;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;
import ru.briteto.android.views.NonSwipeableViewPager;

public class LearningPagerFragment_ViewBinding implements Unbinder {
  private LearningPagerFragment target;

  @UiThread
  public LearningPagerFragment_ViewBinding(LearningPagerFragment target, View source) {
    this.target = target;

    target.mCountText = Utils.findRequiredViewAsType(source, R.id.learning_pager_count_text, "field 'mCountText'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.learning_pager_view_pager, "field 'mViewPager'", NonSwipeableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningPagerFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountText = null;
    target.mViewPager = null;
  }
}

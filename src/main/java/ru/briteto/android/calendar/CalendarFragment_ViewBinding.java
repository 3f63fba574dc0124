/*
 * Connects CalendarFragment's list and swipe container fields to their views in the inflated
 * layout, and clears them again in unbind(). Each lookup throws if its view is missing or has a
 * different class. A second unbind() throws IllegalStateException because the target is already
 * null.
 */
package ru.briteto.android.calendar;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  @UiThread
  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.calendar_theme_list, "field 'mListView'", ListView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.calendar_swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binding cannot be released twice.
    this.target = null;

    target.mListView = null;
    target.mSwipeRefreshLayout = null;
  }
}

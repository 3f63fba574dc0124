/*
 * Connects a calendar row holder to its views and later disconnects it. The constructor looks up
 * each of the six child views by id in the row view and assigns it to the holder's matching field.
 * unbind() then clears those fields so the holder no longer references the views. The lookups must
 * finish before the holder's fields are used.
 */
package ru.briteto.android.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;
import ru.briteto.android.views.PieChart;

public class CalendarFragment$CalendarAdapter$CalendarViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind() sets it to null; the null is what marks the binding as
   * already cleared.
   */
  private CalendarFragment.CalendarAdapter.CalendarViewHolder target;

  @UiThread
  public CalendarFragment$CalendarAdapter$CalendarViewHolder_ViewBinding(
          CalendarFragment.CalendarAdapter.CalendarViewHolder target, View source) {
    this.target = target;

    // Each lookup checks that the view exists and has the expected class, and throws if it does
    // not. The quoted field name is used only in that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.calendar_item_title, "field 'title'", TextView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.calendar_item_pie_chart, "field 'pieChart'", PieChart.class);
    target.pieCounter = Utils.findRequiredViewAsType(source, R.id.calendar_item_pie_counter, "field 'pieCounter'", TextView.class);
    target.nextDate = Utils.findRequiredViewAsType(source, R.id.calendar_item_next_date_text, "field 'nextDate'", TextView.class);
    target.unavailableInOffline = Utils.findRequiredViewAsType(source, R.id.calendar_item_unavailable_in_offline, "field 'unavailableInOffline'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.calendar_item_root_linear, "field 'root'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment.CalendarAdapter.CalendarViewHolder target = this.target;
    // A second unbind() call lands here and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a failure part way still leaves the binding
    // marked as cleared.
    this.target = null;

    target.title = null;
    target.pieChart = null;
    target.pieCounter = null;
    target.nextDate = null;
    target.unavailableInOffline = null;
    target.root = null;
  }
}

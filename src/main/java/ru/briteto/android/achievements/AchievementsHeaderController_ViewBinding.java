/*
 * Looks up the header's counter text, goal text and pie chart by id in the header view and assigns
 * them to AchievementsHeaderController. Each lookup fails if the view is missing or has another
 * type. unbind nulls all three fields and the stored target.
 */
package ru.briteto.android.achievements;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;
import ru.briteto.android.views.PieChart;

public class AchievementsHeaderController_ViewBinding implements Unbinder {
  private AchievementsHeaderController target;

  @UiThread
  public AchievementsHeaderController_ViewBinding(AchievementsHeaderController target,
      View source) {
    this.target = target;

    target.mPieChartCounter = Utils.findRequiredViewAsType(source, R.id.achievements_pie_chart_counter, "field 'mPieChartCounter'", TextView.class);
    target.mGoalText = Utils.findRequiredViewAsType(source, R.id.achievements_goal_text, "field 'mGoalText'", TextView.class);
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.achievements_pie_chart, "field 'mPieChart'", PieChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementsHeaderController target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPieChartCounter = null;
    target.mGoalText = null;
    target.mPieChart = null;
  }
}

/*
 * Assigns the four views of an achievement grid item to the matching ViewHolder fields, looking
 * each one up by id in the source view. Utils.findRequiredViewAsType fails if a view is missing or
 * has another type. unbind clears those fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package ru.briteto.android.achievements;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;
import ru.briteto.android.achievements.AchievementsFragment.AchievementsAdapter.ViewHolder;
import ru.briteto.android.views.PieChart;

public class AchievementsFragment$AchievementsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public AchievementsFragment$AchievementsAdapter$ViewHolder_ViewBinding(ViewHolder target,
      View source) {
    this.target = target;

    target.mCountText = Utils.findRequiredViewAsType(source, R.id.achievements_item_text, "field 'mCountText'", TextView.class);
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.achievements_item_pie_chart, "field 'mPieChart'", PieChart.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.achievements_item_cup_image, "field 'mImageView'", ImageView.class);
    target.mCheckImage = Utils.findRequiredViewAsType(source, R.id.achievements_item_check_image, "field 'mCheckImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // A null target marks an earlier unbind; it is cleared right after this check, so the method
    // works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountText = null;
    target.mPieChart = null;
    target.mImageView = null;
    target.mCheckImage = null;
  }
}

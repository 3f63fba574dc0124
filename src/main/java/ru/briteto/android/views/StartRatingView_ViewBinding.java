/*
 * Fills StartRatingView.mStars with the five star ImageViews, looked up by id in a source view,
 * and clears the field on unbind. The one-argument constructor searches the view itself. A missing
 * id or a view of the wrong type makes findRequiredViewAsType throw, and listFilteringNull drops
 * any null entries.
 */
package ru.briteto.android.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class StartRatingView_ViewBinding implements Unbinder {
  private StartRatingView target;

  public StartRatingView_ViewBinding(StartRatingView target) {
    this(target, target);
  }

  public StartRatingView_ViewBinding(StartRatingView target, View source) {
    this.target = target;

    target.mStars = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.view_star_rating_star_0, "field 'mStars'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_star_rating_star_1, "field 'mStars'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_star_rating_star_2, "field 'mStars'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_star_rating_star_3, "field 'mStars'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_star_rating_star_4, "field 'mStars'", ImageView.class));
  }

  @Override
  public void unbind() {
    StartRatingView target = this.target;
    // target is nulled below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStars = null;
  }
}

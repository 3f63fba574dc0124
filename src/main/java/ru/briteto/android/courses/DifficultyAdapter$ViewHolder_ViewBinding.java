/*
 * Wires a DifficultyAdapter row holder to its layout. The constructor finds the star image, the
 * title and the buy button in the row view, and it resolves four colors from that view's context
 * into the holder's fields. unbind later drops the view references. The holder's bind reads every
 * field set here, so this must run first.
 */
package ru.briteto.android.courses;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class DifficultyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DifficultyAdapter.ViewHolder target;

  @UiThread
  public DifficultyAdapter$ViewHolder_ViewBinding(DifficultyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // field name is what the error names when the view is absent.
    target.mStarView = Utils.findRequiredViewAsType(source, R.id.item_course_difficulty_star, "field 'mStarView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.item_course_difficulty_title, "field 'mTitleView'", TextView.class);
    target.mBuyButton = Utils.findRequiredViewAsType(source, R.id.item_course_difficulty_buy, "field 'mBuyButton'", Button.class);
    Context context = source.getContext();
    target.mYellowColor = ContextCompat.getColor(context, R.color.courses_switch_star);
    target.mGrayColor = ContextCompat.getColor(context, R.color.courses_gray_color);
    target.mPrimaryTextColor = ContextCompat.getColor(context, R.color.briteto_black);
    target.mSecondaryTextColor = ContextCompat.getColor(context, R.color.courses_switch_secondary_text);
  }

  @Override
  @CallSuper
  public void unbind() {
    DifficultyAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are cleared; the four color ints stay on the holder.
    target.mStarView = null;
    target.mTitleView = null;
    target.mBuyButton = null;
  }
}

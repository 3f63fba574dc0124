/*
 * ButterKnife view binding for CategoriesDifficultyExplanationFragment. The constructor finds the
 * row container, image and title views and assigns them to the fragment's fields. It also attaches
 * a debouncing click listener so the close icon calls onCloseClick. unbind nulls the fields,
 * removes the listener and drops the target, so calling it a second time throws.
 */
package ru.briteto.android.categories;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class CategoriesDifficultyExplanationFragment_ViewBinding implements Unbinder {
  private CategoriesDifficultyExplanationFragment target;

  /**
   * Holds the close icon so unbind can remove its listener.
   */
  private View view7f0900a1;

  public CategoriesDifficultyExplanationFragment_ViewBinding(
      final CategoriesDifficultyExplanationFragment target, View source) {
    this.target = target;

    View view;
    target.mParent = Utils.findRequiredViewAsType(source, R.id.categories_difficulty_explanation_linear, "field 'mParent'", ViewGroup.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.categories_difficulty_explanation_image, "field 'mImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.categories_difficulty_explanation_title, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.categories_difficulty_explanation_close_image, "method 'onCloseClick'");
    view7f0900a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    CategoriesDifficultyExplanationFragment target = this.target;
    // Guards against a second unbind, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParent = null;
    target.mImageView = null;
    target.mTitleView = null;

    view7f0900a1.setOnClickListener(null);
    view7f0900a1 = null;
  }
}

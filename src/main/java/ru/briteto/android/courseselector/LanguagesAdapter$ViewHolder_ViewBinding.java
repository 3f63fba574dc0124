/*
 * Fills a LanguagesAdapter.ViewHolder's image and title fields from the row view passed in,
 * failing if either id is missing or has another type, and clears both fields again on unbind.
 */
package ru.briteto.android.courseselector;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class LanguagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LanguagesAdapter.ViewHolder target;

  public LanguagesAdapter$ViewHolder_ViewBinding(LanguagesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_language_image, "field 'mImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.item_language_title, "field 'mTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguagesAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitleView = null;
  }
}

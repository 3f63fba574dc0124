/*
 * Binds the logo, title and body views of the how-it-works layout into HowItWorksFragment and
 * clears them on unbind.
 */
package ru.briteto.android.howitworks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class HowItWorksFragment_ViewBinding implements Unbinder {
  private HowItWorksFragment target;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type.
   */
  public HowItWorksFragment_ViewBinding(HowItWorksFragment target, View source) {
    this.target = target;

    target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.how_it_works_image, "field 'mLogoImage'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.how_it_works_content_title, "field 'mTitleView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.how_it_works_content, "field 'mContentView'", TextView.class);
  }

  @Override
  public void unbind() {
    HowItWorksFragment target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogoImage = null;
    target.mTitleView = null;
    target.mContentView = null;
  }
}

/*
 * Sets and clears GalleryFragment's two view fields for ButterKnife. The constructor looks them up
 * in the inflated layout, and unbind nulls them so the fragment keeps no views after
 * onDestroyView.
 */
package ru.briteto.android.gallery;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class GalleryFragment_ViewBinding implements Unbinder {
  private GalleryFragment target;

  public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
    this.target = target;

    target.mGalleryViewPager = Utils.findRequiredViewAsType(source, R.id.gallery_view_pager, "field 'mGalleryViewPager'", ViewPager.class);
    target.mIndicatorsLinearLayout = Utils.findRequiredViewAsType(source, R.id.gallery_indicators_linear, "field 'mIndicatorsLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GalleryFragment target = this.target;
    // A second call throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGalleryViewPager = null;
    target.mIndicatorsLinearLayout = null;
  }
}

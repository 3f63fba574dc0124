/*
 * Looks up the tab strip, pager and shadow view of a CategoriesPagerFragment in its inflated
 * layout, stores them in the fragment's fields and releases them once on unbind.
 */
package ru.briteto.android.categories;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ru.briteto.android.R;

public class CategoriesPagerFragment_ViewBinding implements Unbinder {
  private CategoriesPagerFragment target;

  public CategoriesPagerFragment_ViewBinding(CategoriesPagerFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.categories_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.categories_view_pager, "field 'mViewPager'", ViewPager.class);
    // The shadow is used only as a plain View, so this lookup makes no type check.
    target.mShadow = Utils.findRequiredView(source, R.id.categories_tab_shadow_view, "field 'mShadow'");
  }

  @Override
  public void unbind() {
    CategoriesPagerFragment target = this.target;
    // Unbinding twice throws, since target is cleared before the fragment's fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mShadow = null;
  }
}

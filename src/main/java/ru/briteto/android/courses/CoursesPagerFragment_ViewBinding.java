/*
 * Fills CoursesPagerFragment's tab layout and pager fields from its layout, throwing if either id
 * is missing or has another type, and sets both back to null on unbind.
 */
package ru.briteto.android.courses;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ru.briteto.android.R;

public class CoursesPagerFragment_ViewBinding implements Unbinder {
  private CoursesPagerFragment target;

  public CoursesPagerFragment_ViewBinding(CoursesPagerFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.courses_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.courses_pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CoursesPagerFragment target = this.target;
    // The first unbind clears target, so any further call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mPager = null;
  }
}

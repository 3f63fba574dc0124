/*
 * Fills the six view fields of CoursesFragment from its inflated layout and clears them again on
 * unbind. Each lookup throws if the id is missing or the view has another type, so a layout change
 * fails when the fragment binds, not on first use.
 */
package ru.briteto.android.courses;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class CoursesFragment_ViewBinding implements Unbinder {
  private CoursesFragment target;

  public CoursesFragment_ViewBinding(CoursesFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.courses_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mFlagDeutsch = Utils.findRequiredViewAsType(source, R.id.courses_flag_deutsch, "field 'mFlagDeutsch'", ImageView.class);
    target.mFlagEnglish = Utils.findRequiredViewAsType(source, R.id.courses_flag_english, "field 'mFlagEnglish'", ImageView.class);
    target.mFlagFrench = Utils.findRequiredViewAsType(source, R.id.courses_flag_french, "field 'mFlagFrench'", ImageView.class);
    target.mFlagSpanish = Utils.findRequiredViewAsType(source, R.id.courses_flag_spanish, "field 'mFlagSpanish'", ImageView.class);
    target.mFlagItalian = Utils.findRequiredViewAsType(source, R.id.courses_flag_italian, "field 'mFlagItalian'", ImageView.class);
  }

  @Override
  public void unbind() {
    CoursesFragment target = this.target;
    // unbind works only once; the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mFlagDeutsch = null;
    target.mFlagEnglish = null;
    target.mFlagFrench = null;
    target.mFlagSpanish = null;
    target.mFlagItalian = null;
  }
}

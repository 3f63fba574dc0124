/*
 * Attaches CourseSelectFragment's five view fields to the views of an inflated layout by id, and
 * clears them in unbind. A missing id, or a view of the wrong class for the typed fields, throws
 * while binding. unbind throws if called a second time on the same instance.
 */
package ru.briteto.android.courseselector;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class CourseSelectFragment_ViewBinding implements Unbinder {
  private CourseSelectFragment target;

  @UiThread
  public CourseSelectFragment_ViewBinding(CourseSelectFragment target, View source) {
    this.target = target;

    target.mBritetoImage = Utils.findRequiredViewAsType(source, R.id.course_select_briteto_image, "field 'mBritetoImage'", ImageView.class);
    target.mEnterButton = Utils.findRequiredViewAsType(source, R.id.course_select_enter_button, "field 'mEnterButton'", Button.class);
    target.mRegisterButton = Utils.findRequiredViewAsType(source, R.id.course_select_register_button, "field 'mRegisterButton'", Button.class);
    // The separator field is a plain View, so only the presence of the id is checked and no class
    // check is made.
    target.mSeparatorView = Utils.findRequiredView(source, R.id.course_select_top_separator, "field 'mSeparatorView'");
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.course_select_recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseSelectFragment target = this.target;
    // Clearing the target reference first lets a repeated unbind fail here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBritetoImage = null;
    target.mEnterButton = null;
    target.mRegisterButton = null;
    target.mSeparatorView = null;
    target.mRecycler = null;
  }
}

/*
 * Attaches CourseSelectAdapter.ViewHolder's image, title and subtitle fields to the views of an
 * item layout by id, and clears them in unbind. Each lookup throws if the view is missing or of
 * the wrong class. unbind can run only once per instance.
 */
package ru.briteto.android.courseselector;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class CourseSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseSelectAdapter.ViewHolder target;

  @UiThread
  public CourseSelectAdapter$ViewHolder_ViewBinding(CourseSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCourseImage = Utils.findRequiredViewAsType(source, R.id.item_course_image, "field 'mCourseImage'", ImageView.class);
    target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.item_course_title, "field 'mCourseTitle'", TextView.class);
    target.mCourseSubtitle = Utils.findRequiredViewAsType(source, R.id.item_course_subtitle, "field 'mCourseSubtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseSelectAdapter.ViewHolder target = this.target;
    // The target is read and cleared before the fields are touched, so a repeated call reaches
    // this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the three fields releases the holder's references to the item's views.
    target.mCourseImage = null;
    target.mCourseTitle = null;
    target.mCourseSubtitle = null;
  }
}

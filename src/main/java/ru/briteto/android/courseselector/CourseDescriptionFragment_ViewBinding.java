/*
 * Connects CourseDescriptionFragment's eight view fields to the views of an inflated layout, and
 * disconnects them again. The constructor finds each view by id in the source view, checks its
 * class and assigns it to the matching field on the target. unbind sets all eight fields and the
 * target reference back to null. Each instance can be unbound only once; a second call throws.
 */
package ru.briteto.android.courseselector;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class CourseDescriptionFragment_ViewBinding implements Unbinder {
  private CourseDescriptionFragment target;

  @UiThread
  public CourseDescriptionFragment_ViewBinding(CourseDescriptionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted string names the field in that exception's message.
    target.mBritetoImage = Utils.findRequiredViewAsType(source, R.id.course_description_briteto_image, "field 'mBritetoImage'", ImageView.class);
    target.mCourseImage = Utils.findRequiredViewAsType(source, R.id.course_description_course_image, "field 'mCourseImage'", ImageView.class);
    target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.course_description_course_title, "field 'mCourseTitle'", TextView.class);
    target.mCourseSubtitle = Utils.findRequiredViewAsType(source, R.id.course_description_subtitle, "field 'mCourseSubtitle'", TextView.class);
    target.mCourseText = Utils.findRequiredViewAsType(source, R.id.course_description_text, "field 'mCourseText'", TextView.class);
    target.mGoButton = Utils.findRequiredViewAsType(source, R.id.course_description_go, "field 'mGoButton'", Button.class);
    target.mRegisterButton = Utils.findRequiredViewAsType(source, R.id.course_description_register, "field 'mRegisterButton'", Button.class);
    target.mEnterButton = Utils.findRequiredViewAsType(source, R.id.course_description_enter, "field 'mEnterButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDescriptionFragment target = this.target;
    // Clearing the target reference first marks this binding as spent, so a second unbind stops
    // here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy, so later
    // access finds null rather than views from a layout that is gone.
    target.mBritetoImage = null;
    target.mCourseImage = null;
    target.mCourseTitle = null;
    target.mCourseSubtitle = null;
    target.mCourseText = null;
    target.mGoButton = null;
    target.mRegisterButton = null;
    target.mEnterButton = null;
  }
}

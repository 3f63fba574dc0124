/*
 * Connects a MyCoursesAdapter row holder to its layout. The constructor resolves eight views into
 * the holder's fields: the course image, title and subtitle, the notification icon and count, the
 * determine-level button, the difficulty header and the nested list of levels. unbind sets the
 * same eight fields back to null. The holder's bind uses all eight.
 */
package ru.briteto.android.courses;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class MyCoursesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyCoursesAdapter.ViewHolder target;

  @UiThread
  public MyCoursesAdapter$ViewHolder_ViewBinding(MyCoursesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // field name appears in the error raised when the view is absent.
    target.mCourseImage = Utils.findRequiredViewAsType(source, R.id.my_courses_item_course_image, "field 'mCourseImage'", ImageView.class);
    target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.my_courses_item_course_title, "field 'mCourseTitle'", TextView.class);
    target.mCourseSubtitle = Utils.findRequiredViewAsType(source, R.id.my_courses_item_course_subtitle, "field 'mCourseSubtitle'", TextView.class);
    target.mNotificationItem = Utils.findRequiredViewAsType(source, R.id.my_courses_item_notification_icon, "field 'mNotificationItem'", ImageView.class);
    target.mNotificationCount = Utils.findRequiredViewAsType(source, R.id.my_courses_item_notification_count, "field 'mNotificationCount'", TextView.class);
    target.mDetermineButton = Utils.findRequiredViewAsType(source, R.id.my_courses_item_determine_level, "field 'mDetermineButton'", Button.class);
    target.mDifficultyHeader = Utils.findRequiredViewAsType(source, R.id.my_courses_item_difficulty_header, "field 'mDifficultyHeader'", LinearLayout.class);
    target.mDifficultiesRecycler = Utils.findRequiredViewAsType(source, R.id.my_courses_item_difficulty_levels_recycler, "field 'mDifficultiesRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCoursesAdapter.ViewHolder target = this.target;
    // Unbinding twice fails here, since the first call cleared target before it nulled the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCourseImage = null;
    target.mCourseTitle = null;
    target.mCourseSubtitle = null;
    target.mNotificationItem = null;
    target.mNotificationCount = null;
    target.mDetermineButton = null;
    target.mDifficultyHeader = null;
    target.mDifficultiesRecycler = null;
  }
}

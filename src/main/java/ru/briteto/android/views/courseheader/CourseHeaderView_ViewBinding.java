/*
 * Fills the three child-view fields of a course header by id and clears them again on unbind.
 */
package ru.briteto.android.views.courseheader;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class CourseHeaderView_ViewBinding implements Unbinder {
	private CourseHeaderView target;

	@UiThread
	public CourseHeaderView_ViewBinding(CourseHeaderView target) {
		// Passing the header as its own source makes the lookups search the header's inflated
		// children.
		this(target, target);
	}

	@UiThread
	public CourseHeaderView_ViewBinding(CourseHeaderView target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has another type, and the quoted
		// text names the field in that error.
		target.mMenuImage = Utils.findRequiredViewAsType(source, R.id.course_header_menu, "field 'mMenuImage'", ImageView.class);
		target.mCourseImage = Utils.findRequiredViewAsType(source, R.id.course_header_image, "field 'mCourseImage'", ImageView.class);
		target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.course_header_title, "field 'mCourseTitle'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CourseHeaderView target = this.target;
		// A second unbind is rejected with this exception.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mMenuImage = null;
		target.mCourseImage = null;
		target.mCourseTitle = null;
	}
}

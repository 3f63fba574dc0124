/*
 * Shows a course header made of an image, a title and a menu icon, and passes taps on the title
 * and the menu to one optional listener. Every constructor runs initView, which inflates the
 * layout into this view, binds the three child views and attaches the click handlers. Callers then
 * fill the header through setCourseImage and setCourseTitle. Either can be called again at any
 * time to replace what is shown.
 */
package ru.briteto.android.views.courseheader;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ru.briteto.android.R;

public class CourseHeaderView extends ConstraintLayout {

	/**
	 * Matched case-insensitively against the title; its length (7) is where bold starts, so
	 * "Briteto English" shows "English" in bold.
	 */
	private static final String  BRITETO_PREFIX = "briteto ";
	@BindView(R.id.course_header_image) ImageView mCourseImage;
	@BindView(R.id.course_header_title) TextView  mCourseTitle;
	@BindView(R.id.course_header_menu) ImageView  mMenuImage;

	/**
	 * Package-visible and null until setListener is called; taps that arrive before then are
	 * ignored.
	 */
	CourseHeaderViewListener mListener;

	public CourseHeaderView(Context context) {
		super(context);
		initView();
	}

	public CourseHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CourseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// Inflation must come before binding, because the bind step looks up the children by id
		// inside this view and fails if any of them is missing.
		inflate(getContext(), R.layout.view_course_header, this);
		ButterKnife.bind(this);
		mMenuImage.setOnClickListener(view -> {
			if (mListener != null) {
				mListener.onCourseMenuClick();
			}
		});
		mCourseTitle.setOnClickListener(view -> {
			if (mListener != null) {
				mListener.onCourseTitleClick();
			}
		});
	}

	/**
	 * Picasso loads the image asynchronously and sets it on the image view when it is ready, so
	 * the picture can appear after this method returns.
	 */
	public void setCourseImage(String imageUrl) {
		Picasso.get().load(imageUrl).into(mCourseImage);
	}

	public void setCourseImage(@DrawableRes int imageRes) {
		Picasso.get().load(imageRes).into(mCourseImage);
	}

	/**
	 * The prefix test ignores case, but the span is laid on the original text: for "BRITETO Math"
	 * the span covers indices 8 to 12, so "Math" is bold. A null title throws
	 * NullPointerException.
	 */
	public void setCourseTitle(String title) {
		if (title.toLowerCase().startsWith(BRITETO_PREFIX)) {
			SpannableStringBuilder spannableString = new SpannableStringBuilder(title);
			spannableString.setSpan(new StyleSpan(Typeface.BOLD),
									BRITETO_PREFIX.length(),
									title.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mCourseTitle.setText(spannableString);
		}
		else {
			mCourseTitle.setText(title);
		}
	}

	public void setListener(CourseHeaderViewListener listener) {
		mListener = listener;
	}

}

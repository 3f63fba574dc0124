/*
 * Shows one course's image, title, subtitle and description. If the user is not signed in, it
 * offers sign-in and registration buttons; if they are, it shows a single go button instead.
 * newInstance packs the signed flag, the nested flag and the Parceler-wrapped course into the
 * fragment arguments. onCreateView binds the views, reads those arguments back, fills the views
 * through bindCourse and keeps the course's app type. The go button hands that app type to
 * BritetoData and then opens HomeActivity with the same value.
 */
package ru.briteto.android.courseselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import org.parceler.Parcels;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.pojo.model.BritetoLanguage;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.home.HomeActivity;
import ru.briteto.android.login.LoginActivity;
import ru.briteto.android.login.RegistrationActivity;

public class CourseDescriptionFragment extends BritetoFragment {

    private static final String TAG = "course-description-fragment-tag";
    private static final String ARGS_SIGNED = "ARGS_SIGNED";
    private static final String ARGS_NESTED = "ARGS_NESTED";
    private static final String ARGS_COURSE = "ARGS_COURSE";

    @BindView(R.id.course_description_briteto_image) ImageView     mBritetoImage;
    @BindView(R.id.course_description_course_image) ImageView     mCourseImage;
    @BindView(R.id.course_description_course_title) TextView      mCourseTitle;
    @BindView(R.id.course_description_subtitle)     TextView      mCourseSubtitle;
    @BindView(R.id.course_description_text)         TextView      mCourseText;
    @BindView(R.id.course_description_go)           Button        mGoButton;
    @BindView(R.id.course_description_register)     Button        mRegisterButton;
    @BindView(R.id.course_description_enter)        Button        mEnterButton;

    /**
     * Copied from the course when the view is created. It stays null when the arguments or the
     * course are missing, and then the go button does nothing.
     */
    private String mAppType;
    private boolean mSigned = false;
    private boolean mNested = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_description, container, false);
        // Binding comes first because the argument handling and the visibility calls below touch
        // the bound view fields. The returned unbinder goes into mUnbinder, which this class
        // inherits from BritetoFragment.
        mUnbinder = ButterKnife.bind(this, view);

        if (getArguments() != null) {
            mSigned = getArguments().getBoolean(ARGS_SIGNED, false);
            mNested = getArguments().getBoolean(ARGS_NESTED, false);
            Course course = Parcels.unwrap(getArguments().getParcelable(ARGS_COURSE));
            if (course != null) {
                bindCourse(course);
                mAppType = course.getAppType();
            }
        }

        // The signed flag picks one of two button sets: true hides enter and register and shows
        // go, false does the reverse. The nested flag, checked separately, hides the top image
        // when true.
        mEnterButton.setVisibility(mSigned ? View.GONE : View.VISIBLE);
        mRegisterButton.setVisibility(mSigned ? View.GONE : View.VISIBLE);
        mGoButton.setVisibility(mSigned ? View.VISIBLE : View.GONE);
        mBritetoImage.setVisibility(mNested ? View.GONE : View.VISIBLE);

        mEnterButton.setOnClickListener(v -> LoginActivity.start(getContext(), false));
        mRegisterButton.setOnClickListener(v -> RegistrationActivity.start(getContext()));
        mGoButton.setOnClickListener(v -> {
            if (mAppType != null) {
                // Called before HomeActivity starts, and HomeActivity receives the same app type
                // value.
                BritetoData.setAppType(mAppType, requireContext());
                HomeActivity.start(requireContext(), mAppType);
            }
        });

        return view;
    }

    private void bindCourse(Course course) {
        // A course with an image URL has it loaded by Picasso. Without one, the image falls back
        // to the flag resource chosen from the course's language code.
        if (course.getImageUrl() != null) {
            Picasso.get().load(course.getImageUrl()).into(mCourseImage);
        } else {
            mCourseImage.setImageResource(BritetoLanguage.getFlagResource(course.getLanguage()));
        }
        mCourseTitle.setText(course.getTitle());
        mCourseSubtitle.setText(course.getSubtitle());
        mCourseText.setText(course.getDescription());
    }

    /**
     * Values travel in the arguments bundle rather than in fields, so onCreateView can read them
     * again after the system recreates the fragment.
     */
    public static CourseDescriptionFragment newInstance(boolean signed, boolean nested, Course course) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_SIGNED, signed);
        args.putBoolean(ARGS_NESTED, nested);
        args.putParcelable(ARGS_COURSE, Parcels.wrap(course));
        CourseDescriptionFragment fragment = new CourseDescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

}

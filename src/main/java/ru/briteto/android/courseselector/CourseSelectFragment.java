/*
 * Lists the courses of one language and lets the user pick one. newInstance supplies the
 * arguments: a language code, falling back to "en" if missing, plus the signed and nested flags.
 * The sign-in buttons show only when the user is not signed in. While resumed, the fragment is
 * registered on the default EventBus and asks the learning service for courses from the local
 * source. Each CoursesResponse is filtered to the chosen language and handed to the adapter. A
 * tapped course goes to the listener set through setListener; if there is none, its app type is
 * passed to BritetoData and a CourseDescriptionFragment is pushed onto the activity's back stack.
 */
package ru.briteto.android.courseselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.alibrasdk.pojo.responses.CoursesResponse;
import ru.briteto.android.alibrasdk.services.DataRequestSource;
import ru.briteto.android.base.BritetoActivity;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.login.LoginActivity;
import ru.briteto.android.login.RegistrationActivity;

public class CourseSelectFragment extends BritetoFragment implements CourseSelectAdapter.Listener {

    private static final String TAG = "course-select-fragment-tag";
    private static final String ARGS_SIGNED = "ARGS_SIGNED";
    private static final String ARGS_LANGUAGE = "ARGS_LANGUAGE";
    private static final String ARGS_NESTED = "ARGS_NESTED";

    @BindView(R.id.course_select_briteto_image)    ImageView     mBritetoImage;
    @BindView(R.id.course_select_enter_button)    Button        mEnterButton;
    @BindView(R.id.course_select_register_button) Button        mRegisterButton;
    @BindView(R.id.course_select_top_separator)   View          mSeparatorView;
    @BindView(R.id.course_select_recycler)        RecyclerView  mRecycler;

    private boolean mSignedIn = false;
    private boolean mNested = false;
    @NonNull
    private String mLanguage = "en";

    private CourseSelectAdapter mAdapter;
    private CourseSelectFragmentListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_select, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        mEnterButton.setOnClickListener(v -> LoginActivity.start(getContext(), false));
        mRegisterButton.setOnClickListener(v -> RegistrationActivity.start(getContext()));

        // The adapter starts empty, and rows appear only once onEvent delivers courses. A new
        // adapter is built each time the view is created, so the list fills again after that.
        mAdapter = new CourseSelectAdapter(this, new ArrayList<>());
        mRecycler.setAdapter(mAdapter);

        Bundle args = getArguments();
        if (args != null) {
            mSignedIn = args.getBoolean(ARGS_SIGNED, false);
            mNested = args.getBoolean(ARGS_NESTED, false);
            mLanguage = args.getString(ARGS_LANGUAGE, "en");
        }

        // The separator shows only when signed in and not nested. For example, signed=true and
        // nested=true hides the separator, both buttons and the image, leaving only the list.
        mSeparatorView.setVisibility((mSignedIn && !mNested) ? View.VISIBLE : View.GONE);
        mEnterButton.setVisibility(mSignedIn ? View.GONE : View.VISIBLE);
        mRegisterButton.setVisibility(mSignedIn ? View.GONE : View.VISIBLE);
        mBritetoImage.setVisibility(mNested ? View.GONE : View.VISIBLE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before loadData, so a response posted while the load is requested can
        // already reach this fragment.
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override
    public void onPause() {
        // While paused the fragment is not registered, so responses in that time are not received.
        // onResume requests the data again.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * EventBus matches this subscriber by the method name onEvent and the CoursesResponse
     * parameter type. Only courses whose language equals mLanguage pass: with mLanguage "en", a
     * course in "de" is skipped. A null course list leaves the adapter as it was.
     */
    public void onEvent(CoursesResponse response) {
        if (response.getCourses() != null) {
            List<Course> courses = new ArrayList<>();
            for (Course course : response.getCourses()) {
                if (course.getLanguage().equals(mLanguage)) courses.add(course);
            }
            // Guards against an event reaching the fragment before onCreateView has built the
            // adapter.
            if (mAdapter != null) {
                mAdapter.setCourses(courses);
            }
        }
    }

    @Override
    public void onCourseSelect(Course course) {
        // A set listener takes precedence. Without one, the host must be a BritetoActivity, since
        // the cast throws for any other activity.
        if (mListener == null) {
            BritetoActivity activity = (BritetoActivity) getActivity();
            if (activity != null) {
                BritetoData.setAppType(course.getAppType(), activity);
                // The description always opens un-nested, with the signed flag carried over, so a
                // signed-in user sees its go button there.
                activity.replaceFragmentWithBackStack(CourseDescriptionFragment.newInstance(mSignedIn, false, course), TAG, null);
            }
        } else {
            mListener.onCourseSelect(course);
        }
    }

    /**
     * Returns this so the call can chain after newInstance. The listener is not put into the
     * arguments, so it is gone after the system recreates the fragment.
     */
    public CourseSelectFragment setListener(CourseSelectFragmentListener listener) {
        mListener = listener;
        return this;
    }

    private void loadData() {
        // Requests the LOCAL source, while LanguageSelectFragment asks for ALL. Results come back
        // as a CoursesResponse event through onEvent.
        BritetoServices.learning().loadCourses(DataRequestSource.LOCAL);
    }

    public static CourseSelectFragment newInstance(@NonNull String language, boolean signedIn, boolean nested) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_SIGNED, signedIn);
        args.putBoolean(ARGS_NESTED, nested);
        args.putString(ARGS_LANGUAGE, language);
        CourseSelectFragment fragment = new CourseSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

}

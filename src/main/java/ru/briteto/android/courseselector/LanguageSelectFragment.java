/*
 * First step of course selection: builds a list of the distinct languages found among all courses
 * and lets the user pick one. While resumed, the fragment is registered on the default EventBus
 * and requests courses from all sources. Each CoursesResponse is reduced to a set of languages for
 * the adapter. A tapped language goes to a listener set through setListener; without one, a
 * CourseSelectFragment for that language is pushed onto the activity's back stack. When exactly
 * one language exists, the fragment takes that step by itself, at most once per instance.
 */
package ru.briteto.android.courseselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.model.BritetoLanguage;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.alibrasdk.pojo.responses.CoursesResponse;
import ru.briteto.android.alibrasdk.services.DataRequestSource;
import ru.briteto.android.base.BritetoActivity;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.login.LoginActivity;
import ru.briteto.android.login.RegistrationActivity;

public class LanguageSelectFragment extends BritetoFragment implements LanguagesAdapter.Listener {

    private static final String TAG = "language-select-fragment-tag";
    private static final String ARGS_SIGNED = "ARGS_SIGNED";
    private static final String ARGS_NESTED = "ARGS_NESTED";

    @BindView(R.id.language_select_briteto_image)    ImageView     mBritetoImage;
    @BindView(R.id.language_select_enter_button)    Button        mEnterButton;
    @BindView(R.id.language_select_register_button) Button        mRegisterButton;
    @BindView(R.id.language_select_top_separator)   View          mSeparatorView;
    @BindView(R.id.language_select_recycler)        RecyclerView  mRecycler;

    private boolean mSigned = false;
    private boolean mNested = false;
    /**
     * Created together with the fragment, not with the view, so the same adapter and its languages
     * are reattached when the view is rebuilt.
     */
    private LanguagesAdapter mAdapter = new LanguagesAdapter(this);
    private LanguageSelectFragmentListener mListener;
    /** Set once this screen has moved on by itself, so coming back to it stays here. */
    private boolean mMovedOn = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language_select, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        Bundle args = getArguments();
        if (args != null) {
            mSigned = args.getBoolean(ARGS_SIGNED, false);
            mNested = args.getBoolean(ARGS_NESTED, false);
        }

        mEnterButton.setVisibility(mSigned ? View.GONE : View.VISIBLE);
        mRegisterButton.setVisibility(mSigned ? View.GONE : View.VISIBLE);
        // The separator shows only for a signed-in user on a non-nested screen; the nested flag
        // alone hides the top image.
        mSeparatorView.setVisibility((mSigned && !mNested) ? View.VISIBLE : View.GONE);
        mBritetoImage.setVisibility(mNested ? View.GONE : View.VISIBLE);

        mEnterButton.setOnClickListener(v -> LoginActivity.start(getContext(), false));
        mRegisterButton.setOnClickListener(v -> RegistrationActivity.start(getContext()));

        mRecycler.setAdapter(mAdapter);
        // The RecyclerView is inflated anew with each view, so dividers are added to a fresh list
        // each time.
        mRecycler.addItemDecoration(new DividerItemDecoration(mRecycler.getContext(), DividerItemDecoration.VERTICAL));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before loadData, so a response posted while the load is requested can
        // reach this fragment.
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns this for chaining after newInstance. The listener is not part of the arguments, so
     * it does not survive the system recreating the fragment.
     */
    public LanguageSelectFragment setListener(LanguageSelectFragmentListener listener) {
        mListener = listener;
        return this;
    }

    public static LanguageSelectFragment newInstance(boolean signedIn, boolean nested) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_SIGNED, signedIn);
        args.putBoolean(ARGS_NESTED, nested);
        LanguageSelectFragment fragment = new LanguageSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLanguageClick(String language) {
        // A set listener takes precedence. The fallback needs the host to be a BritetoActivity,
        // and it opens CourseSelectFragment un-nested with the signed flag carried over.
        if (mListener == null) {
            BritetoActivity activity = (BritetoActivity) getActivity();
            if (activity != null) {
                activity.replaceFragmentWithBackStack(CourseSelectFragment.newInstance(language, mSigned, false), TAG, null);
            }
        } else {
            mListener.onLanguageSelect(language);
        }
    }

    public void onEvent(CoursesResponse response) {
        if (response.getCourses() != null) {
            // Duplicates collapse by BritetoLanguage equality: courses in "en", "en" and "de" give
            // two entries. The list order then follows the set's iteration, not the order of the
            // courses.
            Set<BritetoLanguage> languages = new HashSet<>();
            for (Course course : response.getCourses()) {
                languages.add(BritetoLanguage.getLanguage(course.getLanguage()));
            }

            if (languages.size() == 1) {
                // A vertical linear layout manager is set only when a single language is found.
                // For any other count, the recycler keeps whatever layout manager it already has.
                mRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
            }

            // The set is copied into a new list on every event, replacing the adapter's contents
            // each time.
            mAdapter.setLanguages(new ArrayList<>(languages));

            // The automatic move runs once; each resume triggers a new load, and a user who went
            // back from the courses stays on this screen.
            if (languages.size() == 1 && !mMovedOn) {
                mMovedOn = true;
                // если на выходе один язык, сразу подставляем его в обработчик
                onLanguageClick(languages.iterator().next().getCode());
            }
        }
    }

    private void loadData() {
        // Requests ALL sources, whereas CourseSelectFragment asks only for LOCAL. The result
        // arrives as a CoursesResponse event through onEvent.
        BritetoServices.learning().loadCourses(DataRequestSource.ALL);
    }
}

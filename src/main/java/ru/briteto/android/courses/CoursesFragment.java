/*
 * Shows the user's courses in a list above five language flags, and links buying a level to the
 * store billing flow. While the fragment is resumed it listens on the default EventBus. loadData
 * asks the learning service for courses, and the MyCoursesResponse that comes back fills the
 * adapter, the cached levels and the SKU set handed to BillingController. A purchase started from
 * the adapter returns through onPurchased, which reports it to the server. The server's
 * BuyingBooleanResponse then hides the progress dialog and forces a reload. Prices reported by
 * billing are passed to the adapter by SKU.
 */
package ru.briteto.android.courses;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;
import ru.briteto.android.alibrasdk.pojo.responses.BuyingBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.MyCourse;
import ru.briteto.android.alibrasdk.pojo.responses.MyCoursesResponse;
import ru.briteto.android.base.BritetoActivity;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.categories.BillingController;
import ru.briteto.android.categories.CategoriesDifficultyExplanationFragment;
import ru.briteto.android.courseselector.CourseSelectFragment;
import ru.briteto.android.home.HomeActivity;

public class CoursesFragment extends BritetoFragment
        implements MyCoursesAdapter.Listener, BillingController.NewBillingListener {

    @BindView(R.id.courses_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.courses_flag_deutsch)
    ImageView mFlagDeutsch;
    @BindView(R.id.courses_flag_english)
    ImageView mFlagEnglish;
    @BindView(R.id.courses_flag_french)
    ImageView mFlagFrench;
    @BindView(R.id.courses_flag_spanish)
    ImageView mFlagSpanish;
    @BindView(R.id.courses_flag_italian)
    ImageView mFlagItalian;

    private MyCoursesAdapter mAdapter;
    private BillingController mBillingController;

    private final static String TAG = "courses-fragment-tag";

    /**
     * A flat list of every level in all loaded courses. onPurchased searches it to map a SKU to
     * its level, so it is rebuilt on each courses response.
     */
    private List<DifficultyLevel> mDifficultyLevels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_courses, container, false);
        mUnbinder = ButterKnife.bind(this, parentView);
        // One listener serves all five flags by comparing the clicked view with the bound fields.
        // Any view that matches none of them, mFlagEnglish included, maps to "en".
        final View.OnClickListener onClick = selectedFlag -> {
            String languageCode;
            if (selectedFlag.equals(mFlagDeutsch)) {
                languageCode = "de";
            } else if (selectedFlag.equals(mFlagFrench)) {
                languageCode = "fr";
            } else if (selectedFlag.equals(mFlagSpanish)) {
                languageCode = "es";
            } else if (selectedFlag.equals(mFlagItalian)) {
                languageCode = "it";
            } else {
                languageCode = "en";
            }
            openCourseSelector(languageCode);
        };
        mFlagEnglish.setOnClickListener(onClick);
        mFlagFrench.setOnClickListener(onClick);
        mFlagDeutsch.setOnClickListener(onClick);
        mFlagSpanish.setOnClickListener(onClick);
        mFlagItalian.setOnClickListener(onClick);

        mAdapter = new MyCoursesAdapter(new ArrayList<>(), this);
        mRecycler.setAdapter(mAdapter);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.addItemDecoration(new DividerItemDecoration(mRecycler.getContext(), DividerItemDecoration.VERTICAL));
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only from onResume to onPause, so responses that arrive while paused
        // are not received. Registering before loadData keeps the reply to this load from being
        // missed.
        EventBus.getDefault().register(this);
        // Passes false on every resume; only a confirmed purchase passes true to force a fresh
        // load.
        loadData(false);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    private void openCourseSelector(String languageCode) {
        BritetoActivity activity = (BritetoActivity) getActivity();
        if (activity != null) {
            activity.replaceFragmentWithBackStack(CourseSelectFragment.newInstance(languageCode, true, false), TAG, null);
        }
    }

    private void loadData(boolean forceReload) {
        BritetoServices.learning().loadMyCourses(forceReload);
    }

    /**
     * Acts only when the list is non-null. An empty list gets the course of the current app type
     * from local storage, added to the response's own list. If that read throws SQLException, the
     * error is logged and the list stays empty.
     */
    public void onEvent(MyCoursesResponse response) {
        if (response.getMyCourses() != null) {
            if (response.getMyCourses().size() == 0) {
                //try to get current app course
                try {
                    Course course = BritetoData.loadCourse(BritetoData.getAppType(requireContext()));
                    List<DifficultyLevel> difficultyLevels = BritetoData.loadDifficultyLevels(course);
                    MyCourse myCourse = new MyCourse(course);
                    myCourse.setDifficultyLevels(difficultyLevels);
                    response.getMyCourses().add(myCourse);
                } catch (SQLException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
            if (mAdapter != null) {
                mAdapter.setCourses(response.getMyCourses());
            }
            // Cleared first so that levels from an earlier response do not linger and match a SKU
            // in onPurchased.
            mDifficultyLevels.clear();
            for (MyCourse course : response.getMyCourses()) {
                mDifficultyLevels.addAll(course.getDifficultyLevels());
            }
            // The HashSet drops duplicate SKUs. The first response creates the controller bound to
            // this activity and sets its listener; later responses only replace its product ids.
            Set<String> products = new HashSet<>();
            for (MyCourse myCourse : response.getMyCourses()) {
                for (DifficultyLevel difficultyLevel : myCourse.getDifficultyLevels()) {
                    products.add(difficultyLevel.getStoreSku());
                }
            }
            if (mBillingController == null) {
                mBillingController = new BillingController(requireActivity(), products);
                mBillingController.setBillingListener(this);
            } else {
                mBillingController.setProductIds(products);
            }
        }
    }

    /**
     * Whatever the outcome, the progress dialog shown by onPurchased is hidden. On true the list
     * is reloaded with force, and the SKU is marked purchased locally; if that write fails it is
     * only logged. On false a toast tells the user.
     */
    public void onEvent(BuyingBooleanResponse response) {
        if (onLoadedDataErrorTest(response)) {
            hideProgress();
        } else {
            if (response.getValue()) {
                hideProgress();
                loadData(true);
                try {
                    BritetoData.setIsKnownToBePurchased(response.getSku(), true);
                } catch (SQLException e) {
                    Log.e(TAG, "Unable to set purchased for sku" + response.getSku());
                }
            } else {
                hideProgress();
                Toast.makeText(requireActivity(), R.string.categories_billing_false_from_server_ru, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.hide();
        }
    }

    public static CoursesFragment newInstance() {
        Bundle args = new Bundle();
        CoursesFragment fragment = new CoursesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // MyCoursesAdapter.Listener

    @Override
    public void onCourseClick(String course) {
        // The chosen app type is stored before HomeActivity starts with the same value.
        BritetoData.setAppType(course, requireContext());
        HomeActivity.start(requireContext(), course);
    }


    @Override
    public void onBuyClick(DifficultyLevel difficultyLevel) {
        final String sku = difficultyLevel.getStoreSku();
        Log.d(TAG, "Buying sku " + sku);
        // The controller is null until the first courses response arrives, so buy clicks before
        // then do nothing.
        if (mBillingController != null) {
            mBillingController.launchPurchaseFlow(sku);
        }
    }

    @Override
    public void onDetermineLevelClick(String course) {
        BritetoActivity activity = (BritetoActivity) getActivity();
        if (activity != null) {
            activity.addFragmentWithBackStack(CategoriesDifficultyExplanationFragment.newInstance(course, true),
                    "CategoriesDifficultyExplanationFragment", null);
        }
    }

    // BillingController.NewBillingListener

    @Override
    public void onPurchased(String sku) {
        Log.d(TAG, "Purchased " + sku);
        // A null or empty SKU does nothing. Otherwise the loop stops at the first level whose SKU
        // matches, and returns whether or not it acts. Example: SKU "x" matches a level not yet
        // known as purchased → buyDifficultyLevel(its course's app type, level), and a progress
        // dialog opens. A match that is already purchased, or whose course is null, reports
        // nothing.
        if (!TextUtils.isEmpty(sku)) {
            for (DifficultyLevel difficultyLevel : mDifficultyLevels) {
                if (sku.equals(difficultyLevel.getStoreSku())) {
                    if (difficultyLevel.isKnownToBePurchased()) {
                        return;
                    } else {
                        if (difficultyLevel.getCourse() != null) {
                            BritetoServices.learning().buyDifficultyLevel(difficultyLevel.getCourse().getAppType(), difficultyLevel);

                            // No second dialog is stacked while one is showing. If the fragment
                            // has no context, the dialog is skipped, but the server request has
                            // already been sent.
                            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                                Context context = getContext();
                                if (context != null) {
                                    mProgressDialog = new MaterialDialog.Builder(context)
                                            .content(R.string.categories_buying_progress_ru)
                                            .progress(true, 0)
                                            .widgetColor(getResources().getColor(R.color.learning_theme))
                                            .show();
                                }
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void setPrice(String sku, String price) {
        // The adapter exists only after onCreateView, so a price that arrives earlier is dropped.
        if (mAdapter != null) {
            mAdapter.setPrice(sku, price);
        }
    }
}

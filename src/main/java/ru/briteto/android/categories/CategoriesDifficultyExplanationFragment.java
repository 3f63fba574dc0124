/*
 * Full-screen explanation of a course's difficulty levels. newInstance stores the app type and a
 * Russian-language flag. onCreateView loads the course and its levels from BritetoData, loads the
 * course image with Picasso, and sets the description text in the course's learning colour. It
 * then inflates one row per level into mParent. The close icon triggers the activity's back press.
 * If loading throws SQLException, the bare layout is returned.
 */
package ru.briteto.android.categories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.sql.SQLException;
import java.util.List;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.themes.CourseParameters;

public class CategoriesDifficultyExplanationFragment extends BritetoFragment {
    public static final String TAG = "CategoriesDifficultyExplanationFragment";

    private static final String ARGS_APP_TYPE = "ARGS_APP_TYPE";
    private static final String ARGS_IS_RUSSIAN = "ARGS_IS_RUSSIAN";

    @BindView(R.id.categories_difficulty_explanation_linear)
    ViewGroup mParent;
    @BindView(R.id.categories_difficulty_explanation_image)
    ImageView mImageView;
    @BindView(R.id.categories_difficulty_explanation_title)
    TextView mTitleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories_difficulty_explanation, container, false);
        ButterKnife.bind(this, view);

        // Without arguments the layout is shown with no image, text or rows.
        if (getArguments() != null) {
            // Falls back to "sky" when no app type was passed; the language flag defaults to
            // false.
            String appType = getArguments().getString(ARGS_APP_TYPE, "sky");
            boolean isRussianApp = getArguments().getBoolean(ARGS_IS_RUSSIAN, false);

            CourseParameters courseParameters = CourseParameters.getCourseParams(appType);

            Course course;
            List<DifficultyLevel> levels;

            // On SQLException the stack trace is printed and the unfilled view is returned.
            try {
                course = BritetoData.loadCourse(appType);
                levels = BritetoData.loadDifficultyLevels(course);
            } catch(SQLException e) {
                e.printStackTrace();
                return view;
            }

            Picasso.get().load(course.getDifficultyLevelImage()).into(mImageView);

            if (isRussianApp) {
                mTitleView.setText(course.getDifficultyLevelRussianDescription());
            } else {
                mTitleView.setText(course.getDifficultyLevelNativeDescription());
            }
            // The colour comes from the CourseParameters chosen by app type.
            mTitleView.setTextColor(ContextCompat.getColor(requireContext(), courseParameters.getLearningColor()));

            // Rows are appended in the order the levels are loaded. They are inflated with
            // attachToRoot false so that addView can attach them.
            for(DifficultyLevel level : levels) {
                View child = inflater.inflate(R.layout.categories_difficulty_explanation_item, mParent, false);

                TextView levelName = child.findViewById(R.id.categories_difficulty_explanation_item_level_name);
                levelName.setTextColor(ContextCompat.getColor(requireContext(), courseParameters.getLearningColor()));
                // The "level" string resource is used as a format pattern with the level's long
                // title.
                levelName.setText(String.format(getString(R.string.level), level.getPublicLongTitle()));

                TextView levelDescription = child.findViewById(R.id.categories_difficulty_explanation_item_text);
                if (isRussianApp) {
                    levelDescription.setText(level.getRussianDescription());
                } else {
                    levelDescription.setText(level.getNativeDescription());
                }

                mParent.addView(child);
            }
        }

        return view;
    }

    @OnClick(R.id.categories_difficulty_explanation_close_image)
    void onCloseClick() {
        // getActivity is null when the fragment is detached, so the click is then ignored.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Factory that stores the parameters as arguments, read back in onCreateView.
     */
    public static CategoriesDifficultyExplanationFragment newInstance(String appType, boolean isRussianApp) {
        Bundle args = new Bundle();
        args.putString(ARGS_APP_TYPE, appType);
        args.putBoolean(ARGS_IS_RUSSIAN, isRussianApp);

        CategoriesDifficultyExplanationFragment fragment = new CategoriesDifficultyExplanationFragment();
        fragment.setArguments(args);

        return fragment;
    }
}

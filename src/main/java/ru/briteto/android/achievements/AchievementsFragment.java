/*
 * Shows one tab of the achievements screen: a grid of milestone thresholds for words, categories
 * or themes, topped by a header with overall progress. initialize packs the type and the whole
 * statistics response into the arguments. onCreate picks the matching sub-response, and
 * onCreateView builds the threshold list, the header controller and the adapter from it. Each cell
 * compares its threshold with the finished count. Reached cells are bold, checked, fully red and
 * are the only ones that open a share screen. An unreached cell whose previous threshold is passed
 * shows a partial slice.
 */
package ru.briteto.android.achievements;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.Collections;

import org.parceler.Parcels;

import ru.briteto.android.R;
import ru.briteto.android.adapters.MonkeyAdapter;
import ru.briteto.android.adapters.MonkeyArrayAdapter;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.pojo.responses.StatisticsResponse;
import ru.briteto.android.alibrasdk.pojo.responses.StatisticsSubResponse;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.utils.GaUtils;
import ru.briteto.android.views.HeaderGridView;
import ru.briteto.android.views.PieChart;

/**
 * The fragment which handles the achievements page for each type
 */
public class AchievementsFragment extends BritetoFragment {

    private static final String ACHIEVEMENTS_TYPE_ARG = "type";
    /**
     * The response is wrapped with Parceler so it can travel in the argument Bundle; onCreate
     * unwraps it under the same key.
     */
    private static final String STATISTICS_RESPONSE_ARG = "stat response";

    /**
     * Factory method for creating the fragment with the achievements type and
     * the statistics response
     */
    public static Fragment initialize(AchievementsType type, StatisticsResponse response) {
        AchievementsFragment fragment = new AchievementsFragment();

        Bundle args = new Bundle();
        args.putSerializable(ACHIEVEMENTS_TYPE_ARG, type);
        args.putParcelable(STATISTICS_RESPONSE_ARG, Parcels.wrap(response));
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Picks the sub-response, thresholds and goal text. AchievementsPagerFragment maps tabs 0, 1
     * and 2 to WORDS, THEMES and CATEGORIES.
     */
    public enum AchievementsType {
        WORDS, CATEGORIES, THEMES;
    }

    private AchievementsType mAchievementsType;
    /**
     * Statistics of the chosen type: getAll becomes the last threshold, and getFinished decides
     * which cells are reached.
     */
    private StatisticsSubResponse mStatisticsSubResponse;

    @BindView(R.id.achievements_grid)
    HeaderGridView mGridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //we get the type of achievments and the statistics response from the parent fragment
        mAchievementsType = (AchievementsType) getArguments().getSerializable(ACHIEVEMENTS_TYPE_ARG);
        StatisticsResponse statResponse = Parcels.unwrap(getArguments().getParcelable(STATISTICS_RESPONSE_ARG));
        // The switch covers all three constants, so every type sets mStatisticsSubResponse before
        // onCreateView reads it.
        switch (mAchievementsType) {
            case WORDS:
                mStatisticsSubResponse = statResponse.getWords();
                break;
            case CATEGORIES:
                mStatisticsSubResponse = statResponse.getCategories();
                break;
            case THEMES:
                mStatisticsSubResponse = statResponse.getThemes();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_achievements, container, false);
        ButterKnife.bind(this, view);
        applyTheme();

        View headerView = inflater.inflate(R.layout.achievements_header, mGridView, false);
        // The header goes in as a non-selectable row before the adapter is set. The controller
        // fills and animates it right away.
        mGridView.addHeaderView(headerView, null, false);
        new AchievementsHeaderController(headerView, getActivity(), mAchievementsType, mStatisticsSubResponse);

        // Fixed ascending thresholds, ending with the type's total; for CATEGORIES with a total of
        // 42 the list is 5, 10, 42.
        Integer[] achievments;
        switch (mAchievementsType) {
            case CATEGORIES: achievments = new Integer[]{5, 10, mStatisticsSubResponse.getAll()}; break;
            case THEMES: achievments = new Integer[]{10, 20, 30, 40, 50, mStatisticsSubResponse.getAll()}; break;
            //WORDS
            default: achievments = new Integer[]{100, 250, 500, 750, 1000,
                        1250, 1500, 1750, mStatisticsSubResponse.getAll()}; break;
        }
        //The achievments adapter
        final AchievementsAdapter adapter = new AchievementsAdapter(achievments);
        mGridView.setAdapter(adapter);

        final Integer[] finalAchievments = achievments;
        mGridView.setOnItemClickListener((parent, view1, position, id) -> {
            // skip the header row
            if (position >= 3) {
                // For example, a click at position 5 becomes index 2, the third threshold.
                position -= 3;
            }
            // Only reached thresholds open the share screen. It is added with a back-stack entry
            // into the drawer activity's content layout.
            if (finalAchievments[position] <= mStatisticsSubResponse.getFinished()) {
                GaUtils.achievementClick();
                getDrawerToolbarActivity().addFragmentWithBackStack(AchievementsShareFragment.init(mAchievementsType,
                            finalAchievments[position]), null, "ach_share_back_stack",
                        getDrawerToolbarActivity().getAllContentLayoutId());
            }

        });

        return view;
    }

    /**
     * Apply the color for the toolbar
     */
    private void applyTheme() {
        // requireContext throws if the fragment is detached. The colour resource comes from the
        // current course theme.
        Context context = requireContext();
        int color = ContextCompat.getColor(context, BritetoApp.getCourseTheme(context).getAchievementsColor());
        setToolbarAndStatusBarColor(color);
    }


    /**
     * Adapter over the threshold array. isEnabled and onBindViewHolder both compare an item with
     * the finished count, so reached cells are exactly the enabled ones.
     */
    class AchievementsAdapter extends MonkeyArrayAdapter<AchievementsAdapter.ViewHolder, Integer> {

        @Override
        public void setObjects(Integer[] objects) {
            super.setObjects(objects);
        }

        protected AchievementsAdapter(Integer[] dataSet) {
            super(dataSet);
        }

        @Override
        protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public boolean isEnabled(int position) {
            return getItem(position) <= mStatisticsSubResponse.getFinished();
        }

        @Override
        protected void onBindViewHolder(ViewHolder holder, int position) {
            Integer item = getItem(position);
            holder.mCountText.setText(item.toString());

            if( item <= mStatisticsSubResponse.getFinished()) {
                //Achivment is enabled, the pie chart will have 1 slice
                holder.mPieChart.setPieData(Collections.singletonList(
                        new PieChart.PieData(1f, getResources().getColor(R.color.briteto_red))));
                holder.mImageView.setImageResource(R.drawable.achievement_enabled);
                holder.mCheckImage.setVisibility(View.VISIBLE);
                holder.mCountText.setTypeface(null, Typeface.BOLD);
            } else {
                //The achivment is disabled, we will check how many points is enough to enable it and create the pie chart
                holder.mCountText.setTypeface(null, Typeface.NORMAL);
                holder.mCheckImage.setVisibility(View.GONE);

                // Progress within a step is measured from the previous threshold, or from 0 for
                // the first cell.
                final int PREVIOUS_ACH = position > 0 ? getItem(position-1) : 0;
                final float PREVIOUS_FINISHED = mStatisticsSubResponse.getFinished() - PREVIOUS_ACH;
                // When finished does not exceed the previous threshold, the cell gets an all-grey
                // chart and the disabled cup.
                if(PREVIOUS_FINISHED>0) {
                    final float CURR_ACH = (float) item - PREVIOUS_ACH;
                    // Example: thresholds 250 to 500 with 300 finished gives CURR_ACH 250,
                    // FIRST_PART 0.2 and SECOND_PART 0.8.
                    final float FIRST_PART = PREVIOUS_FINISHED / CURR_ACH;
                    final float SECOND_PART = (CURR_ACH - PREVIOUS_FINISHED) / CURR_ACH;
                    holder.mPieChart.setPieData(Arrays.asList(
                            new PieChart.PieData(FIRST_PART, getResources().getColor(R.color.briteto_red)),
                            new PieChart.PieData(SECOND_PART, getResources().getColor(R.color.achievements_item_pie_chart_grey))));
                    holder.mImageView.setImageResource(R.drawable.achievement_enabled);

                }else{
                    holder.mPieChart.setPieData(Collections.singletonList(
                            new PieChart.PieData(1f, getResources().getColor(R.color.achievements_item_pie_chart_grey))));
                    holder.mImageView.setImageResource(R.drawable.achievement_disabled);
                }
            }

        }

        class ViewHolder extends MonkeyAdapter.ViewHolder {

            @BindView(R.id.achievements_item_text)
            TextView mCountText;

            @BindView(R.id.achievements_item_pie_chart)
            PieChart mPieChart;

            @BindView(R.id.achievements_item_cup_image)
            ImageView mImageView;

            @BindView(R.id.achievements_item_check_image)
            ImageView mCheckImage;

            public ViewHolder(ViewGroup parent) {
                // Inflates achievement_item without attaching it to the parent, binds the
                // annotated fields, then passes the view to the base holder through setView.
                View view = getActivity().getLayoutInflater().inflate(R.layout.achievement_item, parent, false);
                ButterKnife.bind(this, view);
                setView(view);
            }
        }
    }
}

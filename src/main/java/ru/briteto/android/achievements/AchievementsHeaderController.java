package ru.briteto.android.achievements;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;

import ru.briteto.android.R;
import ru.briteto.android.achievements.AchievementsFragment.AchievementsType;
import ru.briteto.android.alibrasdk.pojo.responses.StatisticsSubResponse;
import ru.briteto.android.animations.TextCountAnimation;
import ru.briteto.android.views.PieChart;

/**
 * It handles the header view for the achievments page
 */
public class AchievementsHeaderController {

    //The animations for updating the pie chart and the text
    private static int PROGRESS_ANIMATIONS_DURATION = 750;
    /**
     * Passed to both the pie and the counter animations so they start and run together; the values
     * are in milliseconds.
     */
    private static int PROGRESS_ANIMATIONS_OFFSET = 250;

    /**
     * The text that displayed under the pie chart.
     * It shows how many points you have from the total achievment points
     */
    @BindView(R.id.achievements_pie_chart_counter)
    TextView mPieChartCounter;

    /**
     * The body text of the header
     */
    @BindView(R.id.achievements_goal_text)
    TextView mGoalText;

    /**
     * The pie chart
     */
    @BindView(R.id.achievements_pie_chart)
    PieChart mPieChart;

    private AchievementsType mAchievementsType;

    public AchievementsHeaderController(View view, Context context, AchievementsType achievementsType,
                                        StatisticsSubResponse response) {

        ButterKnife.bind(this, view);
        mAchievementsType = achievementsType;

        //set the goal text
        String text = null;
        // The total is passed twice, once to pick the plural form and once as the formatted
        // number.
        switch (mAchievementsType) {
            case WORDS:
                text = context.getResources().getQuantityString(R.plurals.achievements_words_goal,
                        response.getAll(), response.getAll());
                break;
            case CATEGORIES:
                text = context.getResources().getQuantityString(R.plurals.achievements_categories_goal,
                        response.getAll(), response.getAll());
                break;
            case THEMES:
                text = context.getResources().getQuantityString(R.plurals.achievements_themes_goal,
                        response.getAll(), response.getAll());
                break;
        }
        mGoalText.setText(text);

        //Fill the pie chart
        float all = response.getAll();
        float finished = response.getFinished();
        // Example: 30 finished of 120 gives slices 0.25 and 0.75; the two always add up to 1 when
        // all is non-zero.
        final float FIRST_PART = finished / all;
        final float SECOND_PART = (all - finished) / all;
        mPieChart.setPieData(Arrays.asList(
                new PieChart.PieData(FIRST_PART, context.getResources().getColor(R.color.briteto_green)),
                new PieChart.PieData(SECOND_PART, context.getResources().getColor(R.color.calendar_pie_chart_color))));

        //set the start text
        mPieChartCounter.setText(response.getFinished().toString());

        //animate everything
        mPieChart.animatePieChart(PROGRESS_ANIMATIONS_DURATION, PROGRESS_ANIMATIONS_OFFSET);
        TextCountAnimation textCountAnimation = new TextCountAnimation(PROGRESS_ANIMATIONS_DURATION,
                PROGRESS_ANIMATIONS_OFFSET, response.getFinished(), mPieChartCounter);
        mPieChartCounter.startAnimation(textCountAnimation);

    }
}

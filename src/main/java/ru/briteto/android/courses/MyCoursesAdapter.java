/*
 * Shows the user's courses as rows. Each row has an image, titles and a count of themes to repeat
 * today, plus a nested DifficultyAdapter list when the course has more than one level. The
 * constructor and setCourses both sort the course list by id, and setCourses diffs the old list
 * against the new one through MyCoursesDiffUtilCallback. setPrice edits level prices in place and
 * saves them. Every click goes to one Listener.
 */
package ru.briteto.android.courses;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.pojo.model.BritetoLanguage;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;
import ru.briteto.android.alibrasdk.pojo.responses.MyCourse;

public class MyCoursesAdapter extends RecyclerView.Adapter<MyCoursesAdapter.ViewHolder> {

    private static final String TAG = "MyCoursesAdapter";

    public interface Listener {
        void onDetermineLevelClick(String appType);
        void onCourseClick(String appType);
        void onBuyClick(DifficultyLevel level);
    }

    private final Listener mListener;
    private List<MyCourse> mCourses;

    MyCoursesAdapter(List<MyCourse> courses, Listener listener) {
        // Sorts the caller's list in place, so the caller sees the new order too. Every id must be
        // non-null for compareTo.
        Collections.sort(courses, (o1, o2) -> o1.getId().compareTo(o2.getId()));
        mCourses = courses;
        mListener = listener;
    }

    public void setCourses(List<MyCourse> courses) {
        Collections.sort(courses, (o1, o2) -> o1.getId().compareTo(o2.getId()));
        // The diff is computed against the old list before mCourses is swapped and dispatched
        // after it. That way the adapter already reports the new size when the insert, remove and
        // change calls arrive.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MyCoursesDiffUtilCallback(mCourses, courses));
        mCourses = courses;
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Checks every level of every course whose store sku equals sku; level skus and newPrice must
     * be non-null. For example, if a level in the course at index 2 is priced "100" and gets
     * "120", the level is updated, saved and row 2 is redrawn. Passing the same price again
     * changes nothing. A failed save is only logged, and the row still shows the new price.
     */
    public void setPrice(String sku, String newPrice) {
        for (int i = 0; i < mCourses.size(); i++) {
            for (DifficultyLevel difficultyLevel : mCourses.get(i).getDifficultyLevels()) {
                if (difficultyLevel.getStoreSku().equals(sku)) {
                    if (!newPrice.equals(difficultyLevel.getPrice())) {
                        difficultyLevel.setPrice(newPrice);
                        try {
                            BritetoData.updateDifficultyLevel(difficultyLevel);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mCourses.get(position));
    }

    @Override
    public int getItemCount() {
        return mCourses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements DifficultyAdapter.Listener {

        @BindView(R.id.my_courses_item_course_image)
        ImageView mCourseImage;
        @BindView(R.id.my_courses_item_course_title)
        TextView mCourseTitle;
        @BindView(R.id.my_courses_item_course_subtitle)
        TextView mCourseSubtitle;
        @BindView(R.id.my_courses_item_notification_icon)
        ImageView mNotificationItem;
        @BindView(R.id.my_courses_item_notification_count)
        TextView mNotificationCount;
        @BindView(R.id.my_courses_item_determine_level)
        Button mDetermineButton;
        @BindView(R.id.my_courses_item_difficulty_header)
        LinearLayout mDifficultyHeader;
        @BindView(R.id.my_courses_item_difficulty_levels_recycler)
        RecyclerView mDifficultiesRecycler;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The image comes from the URL through Picasso when one is set; otherwise it is the flag
         * resource for the course language.
         */
        public void bind(MyCourse course) {
            if (course.getImageUrl() != null)
                Picasso.get().load(course.getImageUrl()).into(mCourseImage);
            else
                mCourseImage.setImageResource(BritetoLanguage.getFlagResource(course.getLanguage()));
            mCourseTitle.setText(course.getTitle());
            mCourseSubtitle.setText(course.getSubtitle());

            // Only the icon's visibility follows the count; the count text is set on every bind,
            // even to 0.
            mNotificationItem.setVisibility(course.getThemesToRepeatToday() > 0
                    ? View.VISIBLE
                    : View.GONE
            );
            mNotificationCount.setText(String.format(Locale.getDefault(), "%1$d", course.getThemesToRepeatToday()));

            List<DifficultyLevel> difficultyLevels = course.getDifficultyLevels();
            // With one level or none, the header and nested list are hidden. An existing nested
            // adapter is reused with the new levels, so a recycled row does not build a new
            // adapter on each bind.
            if (difficultyLevels.size() > 1) {
                mDifficultiesRecycler.setVisibility(View.VISIBLE);
                mDifficultyHeader.setVisibility(View.VISIBLE);
                if (mDifficultiesRecycler.getAdapter() != null)
                    ((DifficultyAdapter) mDifficultiesRecycler.getAdapter())
                            .setLevels(difficultyLevels);
                else
                    mDifficultiesRecycler.setAdapter(new DifficultyAdapter(difficultyLevels, this));
            } else {
                mDifficultiesRecycler.setVisibility(View.GONE);
                mDifficultyHeader.setVisibility(View.GONE);
            }

            // Both listeners are set again on each bind, so they capture the course this recycled
            // row now shows.
            mDetermineButton.setOnClickListener(v -> mListener.onDetermineLevelClick(course.getAppType()));

            itemView.setOnClickListener(v -> mListener.onCourseClick(course.getAppType()));
        }

        /**
         * Passes a buy click from the nested DifficultyAdapter on to the outer listener.
         */
        @Override
        public void buy(DifficultyLevel level) {
            mListener.onBuyClick(level);
        }
    }
}

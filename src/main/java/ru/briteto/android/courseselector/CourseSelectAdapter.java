/*
 * Feeds a RecyclerView with course rows. Each row shows the course image or a language flag, plus
 * the title and subtitle. A tap on a row reports its course to the Listener passed in at
 * construction. The list is held by reference and replaced as a whole through setCourses, which
 * redraws every row.
 */
package ru.briteto.android.courseselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.pojo.model.BritetoLanguage;
import ru.briteto.android.alibrasdk.pojo.model.Course;

public class CourseSelectAdapter extends RecyclerView.Adapter<CourseSelectAdapter.ViewHolder> {

    private final Listener mListener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_course_image)    ImageView mCourseImage;
        @BindView(R.id.item_course_title)    TextView  mCourseTitle;
        @BindView(R.id.item_course_subtitle) TextView  mCourseSubtitle;

        /**
         * Binding runs once per inflated row. bind afterwards only swaps content, because the
         * holder is reused for other positions as the list scrolls.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Course course) {
            // Picasso loads the image URL into the view. Without a URL, the flag resource for the
            // course's language is set directly.
            if (course.getImageUrl() != null) {
                Picasso.get().load(course.getImageUrl()).into(mCourseImage);
            } else {
                mCourseImage.setImageResource(BritetoLanguage.getFlagResource(course.getLanguage()));
            }

            mCourseTitle.setText(course.getTitle());
            mCourseSubtitle.setText(course.getSubtitle());

            // The click listener is replaced on every bind, so a reused row reports the course it
            // shows now, not the one it showed first.
            itemView.setOnClickListener(v-> mListener.onCourseSelect(course));
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false);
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

    /**
     * Held by reference, not copied. Changes the caller makes to this list appear only after a
     * notify call.
     */
    private List<Course> mCourses;

    CourseSelectAdapter(Listener listener, List<Course> courses) {
        mListener = listener;
        mCourses = courses;
    }

    /**
     * notifyDataSetChanged rebinds every visible row. The list must not be null, since
     * getItemCount calls size on it.
     */
    public void setCourses(List<Course> courses) {
        mCourses = courses;
        notifyDataSetChanged();
    }

    public interface Listener {
        void onCourseSelect(Course course);
    }
}

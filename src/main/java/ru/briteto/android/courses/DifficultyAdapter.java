/*
 * Lists a course's difficulty levels as rows. Each row shows a tinted star and a title, and levels
 * not known to be purchased also show a buy button whose click goes to a Listener with that level.
 * The adapter owns the level list and the listener. The inner ViewHolder is a non-static inner
 * class, so it reads the listener directly, and its views and colors are filled by
 * ButterKnife.bind in its constructor.
 */
package ru.briteto.android.courses;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;

public class DifficultyAdapter extends RecyclerView.Adapter<DifficultyAdapter.ViewHolder> {

    private List<DifficultyLevel> mLevels;
    private Listener mListener;

    DifficultyAdapter(List<DifficultyLevel> levels, Listener listener) {
        mListener = listener;
        mLevels = levels;
    }

    /**
     * Replaces the list reference and redraws every row, with no per-item diff. The list must not
     * be null, because getItemCount reads its size.
     */
    void setLevels(List<DifficultyLevel> levels) {
        mLevels = levels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course_difficulty, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mLevels.get(position));
    }

    @Override
    public int getItemCount() {
        return mLevels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_course_difficulty_star)
        ImageView mStarView;
        @BindView(R.id.item_course_difficulty_title)
        TextView mTitleView;
        @BindView(R.id.item_course_difficulty_buy)
        Button mBuyButton;

        @BindColor(R.color.courses_switch_star)
        int mYellowColor;
        @BindColor(R.color.courses_gray_color)
        int mGrayColor;
        @BindColor(R.color.briteto_black)
        int mPrimaryTextColor;
        @BindColor(R.color.courses_switch_secondary_text)
        int mSecondaryTextColor;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Purchased levels get the yellow star, the primary text color and no button. All others
         * get a gray star, the secondary text color and a visible button. A null or empty price
         * leaves the button's current text unchanged. The click listener is set only in the second
         * branch, where the button can be seen.
         */
        public void bind(DifficultyLevel level) {
            if (level.isKnownToBePurchased()) {
                ImageViewCompat.setImageTintList(mStarView, ColorStateList.valueOf(mYellowColor));
                mTitleView.setTextColor(mPrimaryTextColor);
                mBuyButton.setVisibility(View.GONE);
            } else {
                ImageViewCompat.setImageTintList(mStarView, ColorStateList.valueOf(mGrayColor));
                mTitleView.setTextColor(mSecondaryTextColor);
                mBuyButton.setVisibility(View.VISIBLE);
                if (level.getPrice() != null && !level.getPrice().isEmpty())
                    mBuyButton.setText(level.getPrice());
                mBuyButton.setOnClickListener(v -> mListener.buy(level));
            }
            mTitleView.setText(level.getPublicLongTitle());
        }
    }

    interface Listener {
        void buy(DifficultyLevel level);
    }
}

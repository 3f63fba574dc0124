/*
 * Shows a horizontal row of five star images inflated from view_star_rating. ButterKnife.bind
 * collects the stars into mStars. Tapping star n fills stars 1 to n, empties the rest, and makes
 * getRating return n.
 */
package ru.briteto.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;

import java.util.List;

import ru.briteto.android.R;

public class StartRatingView extends LinearLayout {

    @BindViews(value = {
            R.id.view_star_rating_star_0,
            R.id.view_star_rating_star_1,
            R.id.view_star_rating_star_2,
            R.id.view_star_rating_star_3,
            R.id.view_star_rating_star_4
    })
    List<ImageView> mStars;

    /**
     * Starts at 1 even though init sets no star image, so the first look comes from the layout
     * until a tap.
     */
    private int mRating = 1;

    /**
     * Skips init, so no stars are inflated, mStars stays null and getRating keeps returning 1.
     */
    public StartRatingView(Context context) {
        super(context);
    }

    public StartRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StartRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public StartRatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public int getRating() {
        return mRating;
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_star_rating, this);
        ButterKnife.bind(this);

        for (int i = 0; i < mStars.size(); i++) {
            // Copies the loop counter into a per-iteration local so each lambda captures its own
            // star. Example: tapping the third star (index 2) sets the rating to 3, fills stars 0
            // to 2 and empties stars 3 and 4.
            int index = i;
            mStars.get(i).setOnClickListener(view -> {
                mRating = index + 1;
                for (int j = 0; j < mStars.size(); j++) {
                    mStars.get(j).setImageResource(j < mRating ? R.drawable.star_fill : R.drawable.star_empty);
                }
            });
        }
    }
}

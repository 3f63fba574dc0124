/*
 * A horizontal LinearLayout holding an ImageView followed by a TextView. Both children are built
 * from the same AttributeSet as the container, so the XML attributes on this view reach both of
 * them. tintableTextMargin becomes the text's left margin. The getters hand out the children so
 * callers can set image, text or tint.
 */
package ru.briteto.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.briteto.android.R;

public class TextViewTintable extends LinearLayout {

    private ImageView mImageView;

    private TextView mTextView;

    /**
     * Skips init, so no children are created and both getters return null.
     */
    public TextViewTintable(Context context) {
        super(context);
    }

    public TextViewTintable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextViewTintable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TextViewTintable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    private void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);
        // Giving each child this view's attrs lets, for example, a drawable attribute reach the
        // image and text attributes reach the text. A child ignores attributes it does not read.
        mImageView = new ImageView(context, attrs);
        mTextView = new TextView(context, attrs);

        addView(mImageView);
        addView(mTextView);

        // getLayoutParams is non-null only after addView has assigned default LinearLayout params,
        // so this cast and the one below must come after the addView calls.
        LinearLayout.LayoutParams iParams = (LayoutParams) mImageView.getLayoutParams();
        iParams.gravity = Gravity.CENTER_VERTICAL;

        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TextViewTintable,
                0,
                0
        );
        // First attribute of R.styleable.TextViewTintable: spacing between image and text
        int maginLeft = (int) ta.getDimension(R.styleable.TextViewTintable_tintableTextMargin, 0);

        LinearLayout.LayoutParams tParams = (LayoutParams) mTextView.getLayoutParams();
        tParams.leftMargin = maginLeft;
        // The TypedArray is recycled only after its dimension has been read.
        ta.recycle();
    }
}

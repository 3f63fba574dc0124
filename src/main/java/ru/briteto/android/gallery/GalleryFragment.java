/*
 * Shows up to two pages in a ViewPager, an image loaded from a URL and a text example, with
 * indicator dots that follow the selected page. The caller sets the url and example before the
 * view is created. onCreateView counts the fields that are set into mCount, which the inner
 * adapter reports as its page count and which also sizes the indicator row. Page changes tint the
 * matching dot through highlightIndicator, which remembers the one tinted view so it can clear it
 * later. The bound views are released in onDestroyView.
 */
package ru.briteto.android.gallery;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import ru.briteto.android.R;

public class GalleryFragment extends Fragment {

    @BindView(R.id.gallery_view_pager)
    ViewPager mGalleryViewPager;

    @BindView(R.id.gallery_indicators_linear)
    LinearLayout mIndicatorsLinearLayout;

    /**
     * Number of pages, read by GalleryPagerAdapter.getCount; it must be set before the adapter is
     * attached.
     */
    private int mCount = 0;
    private String mExample;
    private String mUrl;
    /**
     * The single indicator currently tinted; it is cleared before another is tinted, so only one
     * stays highlighted.
     */
    private ImageView mSelectedPageIndicatorImageView;
    private Unbinder mUnbinder;

    public void setExample(String example) {
        mExample = example;
    }

    /**
     * Must be called before onCreateView, like setExample; the image is shown on page 0.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        // One page for each field that is set, counted afresh for each new view.
        mCount = 0;
        if (mExample != null) {
            mCount++;
        }
        if (mUrl != null) {
            mCount++;
        }
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(getActivity());
        mGalleryViewPager.setAdapter(adapter);
        // A listener is added for each new view; onPageSelected uses the page position as the
        // child index in the indicator row.
        mGalleryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ImageView indicatorImageView = (ImageView) mIndicatorsLinearLayout.getChildAt(position);
                highlightIndicator(indicatorImageView);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With one page, the loop still tints the single dot but never adds it, so no dots appear;
        // with two, both are added and the first is tinted.
        for (int i = 0; i < mCount; i++) {
            ImageView pageIndicatorImageView = (ImageView) inflater.inflate(R.layout.page_indicator, mIndicatorsLinearLayout, false);
            if (i == 0) {
                highlightIndicator(pageIndicatorImageView);
            }
            if (mCount > 1) {
                mIndicatorsLinearLayout.addView(pageIndicatorImageView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind on the same binding throws, so each binding
        // covers exactly one view lifetime.
        mUnbinder.unbind();
    }

    private void highlightIndicator(ImageView imageView) {
        if (mSelectedPageIndicatorImageView != null) {
            mSelectedPageIndicatorImageView.clearColorFilter();
        }
        mSelectedPageIndicatorImageView = imageView;
        imageView.setColorFilter(getResources().getColor(R.color.briteto_orange));
    }

    class GalleryPagerAdapter extends PagerAdapter {
        LayoutInflater mLayoutInflater;
        Context mContext;

        GalleryPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.event_gallery_item, container, false);
            ImageView imageView = itemView.findViewById(R.id.event_gallery_item_image);
            TextView textView = itemView.findViewById(R.id.event_gallery_item_text);
            // Example: with both fields set, mCount is 2, page 0 shows the image and page 1 the
            // text. With only the example set, mCount is 1 and page 0 falls through to the text
            // branch. With only the url set, page 0 shows the image.
            if (position == 0 && !TextUtils.isEmpty(mUrl)) {
                setImageVisible(imageView, textView);
                Picasso.get().load(mUrl).into(imageView);
            } else if (!TextUtils.isEmpty(mExample)) {
                setTextVisible(imageView, textView);
                textView.setText(mExample);
            }
            // The adapter must add the page to the container itself. The returned view is the key
            // that isViewFromObject compares and destroyItem removes.
            container.addView(itemView);
            return itemView;
        }

        private void setImageVisible(ImageView imageView, TextView textView) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }

        private void setTextVisible(ImageView imageView, TextView textView) {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

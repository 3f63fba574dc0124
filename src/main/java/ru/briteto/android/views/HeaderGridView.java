/*
 * Wraps the grid's adapter so that registered headers take the leading positions. addHeaderView
 * records each header in mHeaders, and setAdapter puts a HeaderAdapter in front of the caller's
 * adapter. That wrapper maps each position below mHeaders.size() × columns to a header and shifts
 * every later position back by that count. In a header row, the first cell is the header's
 * full-width container and the other cells are RowFiller views as tall as that container, so the
 * row keeps the grid's cell layout.
 */
package ru.briteto.android.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * GridView with header views above the items. Each header fills a whole row and takes one
 * position per column, so with 2 columns the first item sits at position 2 per header.
 */
public class HeaderGridView extends GridView {

    /**
     * Header rows in top-to-bottom order; header i covers positions i × columns up to (i + 1) ×
     * columns − 1.
     */
    private final ArrayList<Header> mHeaders = new ArrayList<>();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a header row. Must be called before setAdapter.
     *
     * @param data         returned by getItemAtPosition for the header's positions
     * @param isSelectable whether the header's positions can be clicked
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        Header header = new Header();
        // The view is wrapped because the adapter hands this container, not the bare view, to the
        // grid for the row's first cell, and the container is what forces the full width.
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(v);
        header.view = v;
        header.container = container;
        header.data = data;
        header.isSelectable = isSelectable;
        mHeaders.add(header);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers the caller's adapter is passed through unwrapped, so headers registered
        // later would get no positions; that is why they must come first.
        super.setAdapter(mHeaders.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    private int getColumnCount() {
        // Falls back to 1 when the grid reports no positive column count, so the divisions and
        // remainders in the adapter never divide by zero.
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    private static class Header {
        View view;
        FrameLayout container;
        Object data;
        boolean isSelectable;
    }

    /**
     * Measures its child at the grid's full inner width, so the header spans all columns of its
     * row.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's measured width minus its horizontal padding, whatever width the cell was
            // offered. For example, a 300px grid with 10px padding on each side gives the header
            // exactly 280px.
            int width = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Empty cell filling the rest of a header row, as tall as the header.
     */
    private static class RowFiller extends View {
        private final View mHeaderContainer;

        RowFiller(Context context, View headerContainer) {
            super(context);
            mHeaderContainer = headerContainer;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width comes from the cell the grid offers and the height from the header
            // container, so the filler cells line up with the header in the same row.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeaderContainer.getMeasuredHeight());
        }
    }

    /**
     * Puts the header positions before the items of the wrapped adapter.
     */
    private class HeaderAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        private int getHeaderPositions() {
            // For example, 2 headers in a 3-column grid give 6 header positions, so item 0 of the
            // wrapped adapter sits at position 6.
            return mHeaders.size() * getColumnCount();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            // A null wrapped adapter leaves only the header positions.
            return getHeaderPositions() + (mAdapter != null ? mAdapter.getCount() : 0);
        }

        @Override
        public Object getItem(int position) {
            if (position < getHeaderPositions()) {
                // Every cell of a header row yields the same data. With 3 columns, positions 3, 4
                // and 5 all map to header 1.
                return mHeaders.get(position / getColumnCount()).data;
            }
            return mAdapter.getItem(position - getHeaderPositions());
        }

        @Override
        public long getItemId(int position) {
            if (position < getHeaderPositions()) {
                return -1;
            }
            return mAdapter.getItemId(position - getHeaderPositions());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < getHeaderPositions()) {
                Header header = mHeaders.get(position / getColumnCount());
                // Only column 0 returns the container, and a new filler is made for each other
                // column on every call. For example, with 3 columns, position 4 is header 1,
                // column 1, so it gets a RowFiller.
                if (position % getColumnCount() == 0) {
                    return header.container;
                }
                return new RowFiller(parent.getContext(), header.container);
            }
            return mAdapter.getView(position - getHeaderPositions(), convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < getHeaderPositions()) {
                // Header cells are never recycled.
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return mAdapter.getItemViewType(position - getHeaderPositions());
        }

        @Override
        public int getViewTypeCount() {
            // Header cells report IGNORE_ITEM_VIEW_TYPE, so they need no slot of their own in this
            // count.
            return mAdapter != null ? mAdapter.getViewTypeCount() : 1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // A single non-selectable header makes this false, which leads the grid to ask
            // isEnabled position by position.
            for (Header header : mHeaders) {
                if (!header.isSelectable) {
                    return false;
                }
            }
            return mAdapter == null || mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < getHeaderPositions()) {
                // A header's selectability applies to every cell of its row, fillers included.
                return mHeaders.get(position / getColumnCount()).isSelectable;
            }
            return mAdapter.isEnabled(position - getHeaderPositions());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are handed to the wrapped adapter, so its data changes refresh the grid.
            // With no wrapped adapter, nothing is registered.
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
        }
    }
}

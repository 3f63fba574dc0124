/*
 * An EditText that forwards each selection change, after the framework's own handling, to at most
 * one listener set through setSelectionChangedListener. Passing null stops the forwarding.
 */
package ru.briteto.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SelectableEditText extends AppCompatEditText {

    public SelectableEditText(Context context) {
        super(context);
    }

    public SelectableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private SelectionChangedListener mSelectionChangedListener;

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The null check lets the view work normally when no listener has been set.
        if (null != mSelectionChangedListener) {
            mSelectionChangedListener.onSelectionChanged(selStart, selEnd);
        }
    }

    public SelectionChangedListener getSelectionChangedListener() {
        return mSelectionChangedListener;
    }

    public void setSelectionChangedListener(SelectionChangedListener selectionChangedListener) {
        this.mSelectionChangedListener = selectionChangedListener;
    }

    /**
     * selStart and selEnd are character offsets into the text. Equal values mean a bare cursor
     * with no selected range.
     */
    public interface SelectionChangedListener {

        void onSelectionChanged(int selStart, int selEnd);

    }
}

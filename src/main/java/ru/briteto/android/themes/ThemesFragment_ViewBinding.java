/*
 * Binds the fragment's grid and swipe-refresh container from its root view, and releases them. The
 * constructor assigns both fields by id, and unbind nulls them. A second unbind call throws
 * because target is already null, and after unbind the fragment must not touch either field.
 */
package ru.briteto.android.themes;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;
import ru.briteto.android.views.HeaderGridView;

public class ThemesFragment_ViewBinding implements Unbinder {
    private ThemesFragment target;

    public ThemesFragment_ViewBinding(ThemesFragment fragment, View source) {
        this.target = fragment;

        fragment.mGridView = Utils.findRequiredViewAsType(source, R.id.themes_grid, "field 'mGridView'", HeaderGridView.class);
        fragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.themes_swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ThemesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGridView = null;
        target.mSwipeRefreshLayout = null;
    }
}

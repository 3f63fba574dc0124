/*
 * Connects the seven row views of a theme list item to the fields of the theme adapter's view
 * holder, and clears them again. The constructor looks up each view by id in the inflated row and
 * assigns it to the holder. unbind nulls the same fields and can run only once.
 */
package ru.briteto.android.themes;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;
import ru.briteto.android.views.PieChart;

public class ThemesFragment$ThemesAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind. Its null value marks the bindings as already cleared, which is what
     * the check in unbind tests.
     */
    private ThemesFragment.ThemesAdapter.ViewHolder target;

    public ThemesFragment$ThemesAdapter$ViewHolder_ViewBinding(ThemesFragment.ThemesAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing from the row
        // or the view has another type. A layout change therefore surfaces as soon as the holder
        // is built.
        target.mThemesItemTitle = Utils.findRequiredViewAsType(source, R.id.themes_item_title, "field 'mThemesItemTitle'", TextView.class);
        target.mThemesItemCounterText = Utils.findRequiredViewAsType(source, R.id.themes_item_counter_text, "field 'mThemesItemCounterText'", TextView.class);
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.themes_item_relative, "field 'mRelativeLayout'", LinearLayout.class);
        target.mThemesItemStatus = Utils.findRequiredViewAsType(source, R.id.themes_item_status, "field 'mThemesItemStatus'", TextView.class);
        target.mCircleImage = Utils.findRequiredViewAsType(source, R.id.themes_item_counter_circle_image, "field 'mCircleImage'", ImageView.class);
        target.mCheckImage = Utils.findRequiredViewAsType(source, R.id.themes_item_counter_check_image, "field 'mCheckImage'", ImageView.class);
        target.mPieChart = Utils.findRequiredViewAsType(source, R.id.themes_item_counter_circle_pie_chart, "field 'mPieChart'", PieChart.class);
    }

    @Override
    public void unbind() {
        ThemesFragment.ThemesAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mThemesItemTitle = null;
        target.mThemesItemCounterText = null;
        target.mRelativeLayout = null;
        target.mThemesItemStatus = null;
        target.mCircleImage = null;
        target.mCheckImage = null;
        target.mPieChart = null;
    }
}

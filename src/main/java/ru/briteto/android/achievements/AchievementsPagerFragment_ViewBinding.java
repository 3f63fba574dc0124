/*
 * Butterknife binding for AchievementsPagerFragment. The constructor finds the tab layout and the
 * view pager in the root view and writes them into the fragment's fields. It fails if either id is
 * absent or names a view of another type, and unbind nulls the fields again.
 */
package ru.briteto.android.achievements;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ru.briteto.android.R;

public class AchievementsPagerFragment_ViewBinding implements Unbinder {
    private AchievementsPagerFragment target;

    public AchievementsPagerFragment_ViewBinding(AchievementsPagerFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.achievements_tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.achievements_view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        AchievementsPagerFragment target = this.target;
        // Clearing target first means unbind works only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}

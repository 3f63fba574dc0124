/*
 * Builds the courses tabs. Tab 1 runs a three-step flow: pick a language, then a course in that
 * language, then view the course description. The adapter keeps the current step in
 * mCourseFragment. Each listener callback removes the old step through the fragment manager,
 * stores the next one, and calls notifyDataSetChanged. getItemPosition then marks the old page as
 * gone, and the pager asks getItem for the new one. Reselecting tab 1 sends the flow back to
 * language selection.
 */
package ru.briteto.android.courses;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.courseselector.CourseDescriptionFragment;
import ru.briteto.android.courseselector.CourseSelectFragment;
import ru.briteto.android.courseselector.LanguageSelectFragment;

public class CoursesPagerFragment extends BritetoFragment {

    @BindView(R.id.courses_tabs)
    TabLayout mTabLayout;
    @BindView(R.id.courses_pager)
    ViewPager mPager;

    /**
     * Set when this code itself selects tab 1 after a reset. The reselect callback that select
     * fires is then skipped once instead of starting another reset.
     */
    private boolean mReselectedManually = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_pager_courses, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        final CoursesPagerAdapter adapter = new CoursesPagerAdapter(getChildFragmentManager(), getResources());
        mPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (mReselectedManually) {
                    mReselectedManually = false;
                    return;
                }
                // Only tab 1 has a flow to reset; reselecting tab 0 does nothing.
                if (tab.getPosition() == 1 && !mReselectedManually) {
                    adapter.resetCourseSelectTab();
                    mReselectedManually = true;
                    // Posted, so the select runs on a later pass of the main thread, after the
                    // reset has been handled.
                    mTabLayout.post(() -> {
                        TabLayout.Tab currentTab = mTabLayout.getTabAt(1);
                        if (currentTab != null) {
                            currentTab.select();
                        }
                    });
                }
            }
        });
        return rootView;
    }

    static CoursesPagerFragment newInstance() {
        return new CoursesPagerFragment();
    }

    public static class CoursesPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> headers = new ArrayList<>();
        private final FragmentManager mFragmentManager;

        private Fragment mCourseFragment;

        CoursesPagerAdapter(FragmentManager fm, Resources resources) {
            // Only the visible page's fragment is resumed. CoursesFragment therefore registers for
            // events and loads courses only while tab 0 is showing.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            // This is the child manager passed in by the pager fragment; the listeners use it
            // directly to remove replaced steps.
            mFragmentManager = fm;
            // Four titles are loaded, but getCount limits the pager to the first two.
            headers.add(resources.getString(R.string.menu_courses));
            headers.add(resources.getString(R.string.menu_add_course));
            headers.add(resources.getString(R.string.menu_schedule));
            headers.add(resources.getString(R.string.menu_payments));
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions below getCount, so cases 2 and 3 and the default
            // are not reached.
            switch (position) {
                case 0:
                    return CoursesFragment.newInstance();
                case 1:
                    // The current step is reused, so after notifyDataSetChanged getItem returns
                    // the step a listener stored instead of a new language list.
                    if (mCourseFragment == null) {
                        mCourseFragment = LanguageSelectFragment.newInstance(true, true)
                                .setListener(this::onLanguageSelect);
                    }
                    return mCourseFragment;
                case 2:
                    return ScheduleFragment.newInstance();
                case 3:
                    return PaymentsFragment.newInstance();
                default:
                    return new Fragment();
            }
        }

        /**
         * A restored pager hands back its tab-1 step without getItem, so it is kept and given its
         * listener here as well.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 1) {
                mCourseFragment = (Fragment) item;
                // A restored CourseDescriptionFragment is kept as the current step without a
                // listener, as it is the last step.
                if (item instanceof LanguageSelectFragment) {
                    ((LanguageSelectFragment) item).setListener(this::onLanguageSelect);
                } else if (item instanceof CourseSelectFragment) {
                    ((CourseSelectFragment) item).setListener(this::onCourseSelect);
                }
            }
            return item;
        }

        private void onLanguageSelect(String language) {
            // The old step is removed explicitly. getItemPosition then reports it as
            // POSITION_NONE, and the pager calls getItem(1) for the new value of the field.
            mFragmentManager.beginTransaction()
                    .remove(mCourseFragment)
                    .commit();
            mCourseFragment = CourseSelectFragment.newInstance(language, true, true)
                    .setListener(this::onCourseSelect);
            notifyDataSetChanged();
        }

        private void onCourseSelect(Course course) {
            mFragmentManager.beginTransaction()
                    .remove(mCourseFragment)
                    .commit();
            mCourseFragment = CourseDescriptionFragment.newInstance(true, true, course);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returns POSITION_NONE only for the four listed pairs, where the page's step differs
            // from the current one. Example: page is LanguageSelectFragment, current is
            // CourseSelectFragment → NONE. Same-type pairs and tab 0's CoursesFragment stay
            // unchanged.
            if ((object instanceof LanguageSelectFragment && mCourseFragment instanceof CourseSelectFragment)
                    || (object instanceof CourseSelectFragment && mCourseFragment instanceof CourseDescriptionFragment)
                    || (object instanceof CourseSelectFragment) && mCourseFragment instanceof LanguageSelectFragment
                    || (object instanceof CourseDescriptionFragment) && mCourseFragment instanceof LanguageSelectFragment) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        void resetCourseSelectTab() {
            // Nothing happens while the flow is already on language selection.
            if (mCourseFragment instanceof CourseSelectFragment || mCourseFragment instanceof CourseDescriptionFragment) {
                mFragmentManager.beginTransaction()
                        .remove(mCourseFragment)
                        .commit();
                mCourseFragment = LanguageSelectFragment.newInstance(true, true)
                        .setListener(this::onLanguageSelect);
                notifyDataSetChanged();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the four headers get no title.
            if (position < headers.size()) {
                return headers.get(position);
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            // Only two tabs show: the courses list and the course selection flow.
            return 2;
        }
    }
}

package ru.briteto.android.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import ru.briteto.android.R;
import ru.briteto.android.achievements.AchievementsActivity;
import ru.briteto.android.alarm.AlarmHelper;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.calendar.CalendarActivity;
import ru.briteto.android.categories.CategoriesActivity;
import ru.briteto.android.home.HomeActivity;
import ru.briteto.android.howitworks.HowItWorksActivity;
import ru.briteto.android.login.LoginActivity;
import ru.briteto.android.settings.SettingsFragment;
import ru.briteto.android.settings.WordsRestoreFragment;
import ru.briteto.android.utils.GaUtils;

/**
 * Activity with the side drawer that switches between the app's screens. The window draws under
 * the status bar; the drawer toolbar sits below it and the content frame below the toolbar.
 */
public class DrawerActivity extends BritetoActivity {

    /**
     * These are row positions in R.array.drawer_items, so they must match its row order.
     */
    public static final int ITEM_HOME = 0;
    public static final int ITEM_HOW_IT_WORKS = 1;
    public static final int ITEM_LEARNING = 2;
    public static final int ITEM_REPETITIONS = 3;
    public static final int ITEM_ACHIEVEMENTS = 4;
    public static final int ITEM_SETTINGS = 5;
    /** Last drawer row; it is an action, not a screen. */
    public static final int ITEM_LOGOUT = 6;
    /** Not a drawer row: the deleted-words screen opened from settings. */
    public static final int ITEM_WORDS_RESTORE = 7;

    /**
     * Screen activity of each drawer item up to ITEM_ACHIEVEMENTS. Settings and words restore have
     * no activity of their own; DrawerToolbarActivity shows them.
     */
    private static final Class<?>[] ITEM_SCREENS = {
            HomeActivity.class,
            HowItWorksActivity.class,
            CategoriesActivity.class,
            CalendarActivity.class,
            AchievementsActivity.class
    };

    /**
     * Written by newIntent and read back in onCreate.
     */
    private static final String REQUESTED_ITEM_KEY = "requested drawer item";
    private static final String RETAINED_FRAGMENT_TAG = "retained fragment tag";

    protected View mContentFrame;
    /** Item the start intent asks for, -1 when none. */
    protected int mRequestedCurrentItem = -1;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private View mAppBarShadow;
    /**
     * Stays -1 until setCurrentItem runs, so no row counts as the current one.
     */
    private int mCurrentItem = -1;
    private RetainedFragment mRetainedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mContentFrame = findViewById(R.id.drawer_content_frame);
        mAppBarShadow = findViewById(R.id.drawer_app_bar_shadow);
        mDrawerList = findViewById(R.id.drawer_list);

        // -1 unless the activity was started through newIntent.
        mRequestedCurrentItem = getIntent().getIntExtra(REQUESTED_ITEM_KEY, -1);

        // The layout runs under the status bar: the toolbar is pushed below it and the content
        // frame below the toolbar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        int statusBarHeight = getStatusBarHeight();
        // The toolbar sits a status bar's height down, and the content frame sits that plus the
        // toolbar's height down. For example, a 24 px bar and a 56 px toolbar put the content at
        // 80 px. Both views must have RelativeLayout parents for the casts below.
        View toolbar = findViewById(R.id.drawer_toolbar);
        ((RelativeLayout.LayoutParams) toolbar.getLayoutParams()).topMargin = statusBarHeight;
        ((RelativeLayout.LayoutParams) mContentFrame.getLayoutParams()).topMargin =
                (int) getResources().getDimension(R.dimen.abc_action_bar_default_height_material) + statusBarHeight;
        setStatusBarColor(getResources().getColor(R.color.primary));

        mDrawerList.setAdapter(new ArrayAdapter<>(this, R.layout.drawer_list_item,
                getResources().getStringArray(R.array.drawer_items)));
        // The row index is passed straight through, which is why the ITEM_ constants must follow
        // the array order.
        mDrawerList.setOnItemClickListener((parent, view, position, id) -> selectItem(position, true));
    }

    @Override
    protected int getContentLayoutId() {
        return R.id.drawer_content_frame;
    }

    /**
     * Full-screen container above the toolbar, for overlays such as share screens.
     */
    public int getAllContentLayoutId() {
        return R.id.drawer_all_content_frame;
    }

    /**
     * Shows the item's screen. Screens with an activity of their own are started (the current
     * screen is not started again); settings and words restore, which have none, are started in
     * a plain DrawerToolbarActivity that shows them in its content frame.
     *
     * @param fromDrawer true for a click on a drawer row: the click is tracked. False for the
     *                   initial selection of a plain DrawerToolbarActivity: settings and words
     *                   restore are shown here, other items hand over to their own activity.
     */
    void selectItem(int position, boolean fromDrawer) {
        // The drawer closes on every selection, logout included.
        mDrawerLayout.closeDrawer(GravityCompat.END);

        // Logout returns before tracking, so it is not counted as a drawer click; GaUtils.exit
        // reports it instead.
        if (position == ITEM_LOGOUT) {
            logout();
            return;
        }
        if (fromDrawer) {
            trackDrawerClick(position);
        }

        if (position == ITEM_SETTINGS || position == ITEM_WORDS_RESTORE) {
            if (fromDrawer) {
                // A click on the row of the screen already shown starts nothing.
                if (position != mCurrentItem) {
                    startActivity(newIntent(this, position));
                }
            } else if (position == ITEM_SETTINGS) {
                // A framework preference fragment; one restored after recreation is kept.
                if (!(getFragmentManager().findFragmentById(getContentLayoutId()) instanceof SettingsFragment)) {
                    // SettingsFragment lives in the framework fragment manager, so the lookup
                    // above uses that manager and not the support one.
                    getFragmentManager().beginTransaction()
                            .replace(getContentLayoutId(), new SettingsFragment())
                            .commit();
                }
            } else {
                // The same restored-fragment check as for settings, made with the support manager.
                if (!(getSupportFragmentManager().findFragmentById(getContentLayoutId()) instanceof WordsRestoreFragment)) {
                    replaceFragment(new WordsRestoreFragment(), null);
                }
                // The words screen sets up no toolbar itself.
                setTitle(R.string.settings_words_restore);
                ((DrawerToolbarActivity) this).setBackIcon(R.drawable.ic_arrow_back_white_24dp);
            }
            // Settings and words restore always return here. They never reach ITEM_SCREENS, which
            // has no entries for them.
            return;
        }

        // Only positions 0 to 4 reach this point, and those are exactly the rows ITEM_SCREENS
        // covers.
        Class<?> screen = ITEM_SCREENS[position];
        // The class must match exactly, so the screen already shown is not started again.
        if (getClass() == screen) {
            return;
        }
        if (position == ITEM_HOME) {
            // Home needs the app type, so it is opened through its own start method.
            HomeActivity.start(this, BritetoData.getAppType(this));
        } else {
            startActivity(new Intent(this, screen));
        }
        // A plain DrawerToolbarActivity that handed its initial item to another activity closes,
        // so back does not return to it.
        if (!fromDrawer && getClass() == DrawerToolbarActivity.class) {
            finish();
        }
    }

    private void trackDrawerClick(int position) {
        // Logout has no case here because it returns earlier. Words restore has none because it is
        // not a drawer row.
        switch (position) {
            case ITEM_HOME:
                GaUtils.drawerHomeClick();
                break;
            case ITEM_HOW_IT_WORKS:
                GaUtils.drawerHowItWordsClick();
                break;
            case ITEM_LEARNING:
                GaUtils.drawerLearningClick();
                break;
            case ITEM_REPETITIONS:
                GaUtils.drawerRepetitionsClick();
                break;
            case ITEM_ACHIEVEMENTS:
                GaUtils.drawerAchievementsClick();
                break;
            case ITEM_SETTINGS:
                GaUtils.drawerSettingsClick();
                break;
        }
    }

    /**
     * Marks the drawer row of the screen being shown.
     */
    public void setCurrentItem(int position) {
        // selectItem compares against this value for settings and words restore.
        mCurrentItem = position;
        mDrawerList.setItemChecked(position, true);
    }

    void switchDrawerState() {
        // The drawer is on the end side, the same side selectItem closes.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.END);
        }
    }

    public void showShadowBelowAppBar(boolean show) {
        mAppBarShadow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Signs the user out: the push token is removed on the server, the reminder cancelled, the
     * stored auth and local data cleared, and login opens in a new task.
     */
    void logout() {
        GaUtils.exit();
        BritetoServices.login().removeFirebaseToken(BritetoApp.getFirebaseToken());
        // Cancelled so that no repetition reminder fires after sign-out.
        AlarmHelper.cancelAlarm(this);
        BritetoApp.exitAuth();
        BritetoData.resetAppType(this);
        LoginActivity.start(this, true);
    }

    /**
     * Store that survives configuration changes, shared by the fragments of this activity. It is
     * created on first use, so it can be reached from a fragment's onCreate while the activity is
     * being recreated.
     */
    public RetainedFragment getRetainedFragment() {
        // The field is lost on recreation, but the retained instance is found again by its tag.
        if (mRetainedFragment == null) {
            mRetainedFragment = (RetainedFragment) getSupportFragmentManager().findFragmentByTag(RETAINED_FRAGMENT_TAG);
            if (mRetainedFragment == null) {
                mRetainedFragment = new RetainedFragment();
                // commit() runs later, so until then the tag lookup misses. The field keeps
                // repeated calls returning this one instance.
                getSupportFragmentManager().beginTransaction()
                        .add(mRetainedFragment, RETAINED_FRAGMENT_TAG)
                        .commit();
            }
        }
        return mRetainedFragment;
    }

    /**
     * Intent of a plain DrawerToolbarActivity that shows the given item.
     */
    public static Intent newIntent(Context context, int item) {
        Intent intent = new Intent(context, DrawerToolbarActivity.class);
        // onCreate reads this extra into mRequestedCurrentItem.
        intent.putExtra(REQUESTED_ITEM_KEY, item);
        return intent;
    }

    /**
     * Headless fragment kept across configuration changes, holding objects by key.
     */
    public static class RetainedFragment extends Fragment {

        /**
         * These references outlive the activity. Storing views or the activity here would keep the
         * old instance alive after rotation.
         */
        private final HashMap<String, Object> mObjects = new HashMap<>();

        public RetainedFragment() {
            // A retained fragment is not destroyed on a configuration change, so mObjects survives
            // it.
            setRetainInstance(true);
        }

        public Object get(String key) {
            return mObjects.get(key);
        }

        public void put(String key, Object value) {
            mObjects.put(key, value);
        }
    }
}

package ru.briteto.android.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import ru.briteto.android.R;

/**
 * Drawer activity with a toolbar taken from the drawer layout. Subclasses can swap in their own
 * toolbar through setToolbar.
 */
public class DrawerToolbarActivity extends DrawerActivity {

    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The drawer toolbar is made visible here. setToolbar hides it again when another toolbar
        // takes its place.
        mToolbar = findViewById(R.id.drawer_toolbar);
        mToolbar.setVisibility(View.VISIBLE);

        // When useDefaultAppBar returns false, the toolbar stays visible but is not registered as
        // the support action bar.
        if (useDefaultAppBar()) {
            setSupportActionBar(mToolbar);
        }

        // Initial item selection runs only for this exact class; subclasses pick their own
        // content. A requested item wins. Otherwise item 0 is selected only when no fragment
        // exists yet, so a fragment restored after recreation is not replaced.
        if (mRequestedCurrentItem != -1 && getClass() == DrawerToolbarActivity.class) {
            selectItem(mRequestedCurrentItem, false);
        } else {
            if (getClass() == DrawerToolbarActivity.class && getSupportFragmentManager().getFragments().size() == 0) {
                selectItem(ITEM_HOME, false);
            }
        }
    }


    /**
     * Возвращает Toolbar
     * @return Toolbar
     */
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Выставляет отсучпы активити торчащей из под тулбара так, что контент отрисовывается под ним
     */
    public void setToolbarOverContent() {
        ((RelativeLayout.LayoutParams) mContentFrame.getLayoutParams()).topMargin = 0;
    }

    /**
     * Выставляет отступ, равный высоте тулбара так, что контент отрисовывается под ним
     */
    public void setToolbarUnderContent() {
        ((RelativeLayout.LayoutParams) mContentFrame.getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen.abc_action_bar_default_height_material) + getStatusBarHeight();
    }

    /**
     * Восстанавливает состояние тулбара и статусбара
     */
    public void restoreToolbarAndStatusBar() {
        // Top margin goes back to action bar height plus status bar height before the colors are
        // reset.
        setToolbarUnderContent();
        restoreToolbarAndStatusBarColor();
    }

    /**
     * Sets both bars back to the primary color, undoing setToolbarAndStatusBarColor.
     */
    public void restoreToolbarAndStatusBarColor() {
        setStatusBarColor(getResources().getColor(R.color.primary));
        mToolbar.setBackgroundColor(getResources().getColor(R.color.primary));
    }

    /**
     * Устанавливает цвет тулбара и статусбара
     * @param color цвет
     */
    public void setToolbarAndStatusBarColor(int color) {
        setStatusBarColor(color);
        mToolbar.setBackgroundColor(color);
    }

    /**
     * Выставляет иконки заголовка с кнопкой "назад"
     * @param iconRes ссылка на ресурс
     */
    public void setBackIcon(int iconRes) {
        mToolbar.setNavigationIcon(iconRes);
        setBackButtonInternal();
    }

    /**
     * Выставляет иконку заголовка с кнопкой "назад"
     * @param icon иконка
     */
    public void setBackIcon(Drawable icon) {
        mToolbar.setNavigationIcon(icon);
        setBackButtonInternal();
    }

    /**
     * Внутренний метод для установки слушателя на кнопку заголовка
     */
    private void setBackButtonInternal() {
        // Navigation clicks pass true so handlers can tell the toolbar button apart from the back
        // key.
        mToolbar.setNavigationOnClickListener(view -> onBackPressed(true));
    }

    /**
     * Выставляет новый существующий тулбар
     * @param toolbar тулбар
     */
    public void setToolbar(Toolbar toolbar) {
        // The old toolbar is hidden, its shadow turned off and the top margin set to zero, so
        // content starts at the top edge. The new toolbar becomes the support action bar
        // regardless of useDefaultAppBar.
        mToolbar.setVisibility(View.GONE);

        showShadowBelowAppBar(false);
        setToolbarOverContent();

        mToolbar = toolbar;
        setSupportActionBar(mToolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every screen inflates the white drawer menu. Its action_drawer item toggles the drawer
        // below.
        getMenuInflater().inflate(R.menu.menu_drawer_white, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.action_drawer:
                switchDrawerState();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Override to return false to keep the drawer toolbar from becoming the support action bar.
     */
    protected boolean useDefaultAppBar() {
        return true;
    }
}

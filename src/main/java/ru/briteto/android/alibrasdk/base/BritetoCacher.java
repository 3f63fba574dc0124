/*
 * Writes server responses for themes and words into the local ORMLite database. Each public method
 * first drops responses that are not ok or that lack the data it needs. It then hands
 * DatabaseCaller a DatabaseRequest whose request method does the writes through BritetoData and
 * returns a CacheBooleanResponse with value true. The database helper is fetched lazily from
 * OpenHelperManager and kept in a static field.
 */
package ru.briteto.android.alibrasdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.briteto.android.BritetoApplication;
import ru.briteto.android.alibrasdk.database.DatabaseCaller;
import ru.briteto.android.alibrasdk.database.DatabaseHelper;
import ru.briteto.android.alibrasdk.pojo.databaserequests.DatabaseRequest;
import ru.briteto.android.alibrasdk.pojo.model.Category;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.model.Word;
import ru.briteto.android.alibrasdk.pojo.responses.CacheBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.ThemesResponse;
import ru.briteto.android.alibrasdk.pojo.responses.WordsResponse;

public class BritetoCacher {

    private static DatabaseHelper sDatabaseHelper;
    /**
     * Obtains the helper from OpenHelperManager on first use and returns the same instance
     * afterwards; BritetoData keeps its own separate reference in the same way.
     */
    private static DatabaseHelper getHelper() {
        if (sDatabaseHelper == null) {
            sDatabaseHelper = OpenHelperManager.getHelper(BritetoApplication.getContext(), DatabaseHelper.class);
        }
        return sDatabaseHelper;
    }

    /**
     * Caches the themes of one category: each theme gets the stored category and the given
     * appType, order ids follow array positions, and the category is flagged as having cached
     * themes.
     */
    public static void cache(final String appType, final ThemesResponse themesResponse) {
        // Nothing is queued when the response failed, names no category, or carries no themes.
        if (!themesResponse.isOk() || TextUtils.isEmpty(themesResponse.getCategoryBackId()) ||
            (themesResponse.getThemes() == null) || (themesResponse.getThemes().length == 0)) {
            return;
        }

        DatabaseCaller.call(new DatabaseRequest<CacheBooleanResponse>() {
            @Override
            public CacheBooleanResponse request(Context context) throws SQLException {
                // получили backId категорию, темы которой обновили
                String categoryBackId = themesResponse.getCategoryBackId();

                Dao<Category, String> categoryDao = getHelper().getCategoryDao();
                // queryForId returns null when the category is not stored yet; the themes are then
                // saved without a category and no category is marked.
                Category category = categoryDao.queryForId(categoryBackId);
                for (Theme theme : themesResponse.getThemes()) {
                    theme.setCategory(category);
                    theme.setAppType(appType);
                }
                // Passing true numbers the themes 0, 1, 2… by their position in the response, so
                // the server's order is what loadThemes later sorts by.
                BritetoData.saveThemes(themesResponse.getThemes(), true);

                // проставили для категории, что темы закешированы
                if (category != null) {
                    category.setHasCachedThemes(true);
                    BritetoData.updateCategory(category);
                }

                return createSuccessfulCacheResponse();
            }

            @Override
            public Class<CacheBooleanResponse> getResultClass() {
                return CacheBooleanResponse.class;
            }
        });
    }

    /**
     * Like the themes overload of cache, but it leaves categories alone: themes only get the
     * appType, and no category is marked as cached.
     */
    public static void cacheWithoutCategoryBind(final String appType, final ThemesResponse themesResponse) {
        if (!themesResponse.isOk() || (themesResponse.getThemes() == null) || (themesResponse.getThemes().length == 0)) {
            return;
        }

        DatabaseCaller.call(new DatabaseRequest<CacheBooleanResponse>() {
            @Override
            public CacheBooleanResponse request(Context context) throws SQLException {
                // категорию не привязываем
                for (Theme theme : themesResponse.getThemes()) {
                    theme.setAppType(appType);
                }
                // With false, the order ids from the response are kept as they are; for themes
                // already stored, a null order id or category is filled from the stored row by
                // BritetoData's merge.
                BritetoData.saveThemes(themesResponse.getThemes(), false);
                return createSuccessfulCacheResponse();
            }

            @Override
            public Class<CacheBooleanResponse> getResultClass() {
                return CacheBooleanResponse.class;
            }
        });
    }

    /**
     * Caches the words of one theme and binds each word to the theme stored under themeBackId; if
     * that theme is not in the database, queryForId returns null and the words are saved without a
     * theme.
     */
    public static void cache(final WordsResponse wordsResponse, final String themeBackId) {
        if (!wordsResponse.isOk() || TextUtils.isEmpty(themeBackId)) {
            return;
        }

        DatabaseCaller.call(new DatabaseRequest<CacheBooleanResponse>() {
            @Override
            public CacheBooleanResponse request(Context context) throws SQLException {
                Dao<Theme, String> themeDao = getHelper().getThemeDao();
                Theme theme = themeDao.queryForId(themeBackId);
                for (Word word: wordsResponse.getWords()) {
                    word.setTheme(theme);
                }
                BritetoData.saveWords(wordsResponse.getWords());
                return createSuccessfulCacheResponse();
            }

            @Override
            public Class<CacheBooleanResponse> getResultClass() {
                return CacheBooleanResponse.class;
            }
        });
    }

    /**
     * Each request in this class returns this result once its writes finish without throwing; an
     * SQLException propagates out of request instead.
     */
    private static CacheBooleanResponse createSuccessfulCacheResponse() {
        CacheBooleanResponse response = new CacheBooleanResponse();
        response.setValue(true);
        return response;
    }
}

/*
 * Passes mCategoryBackId to BritetoData.loadThemes and wraps the returned themes as an array in a
 * ThemesResponse. The Context argument is not used.
 */
package ru.briteto.android.alibrasdk.pojo.databaserequests;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.responses.ThemesResponse;

/**
 * Theme database request
 */

public class ThemeDatabaseRequest implements DatabaseRequest<ThemesResponse> {

    /**
     * Set only in the constructor, so every call to request on one instance queries the same
     * category id.
     */
    private String mCategoryBackId;

    public ThemeDatabaseRequest(String categoryBackId) {

        mCategoryBackId = categoryBackId;
    }

    @Override
    public ThemesResponse request(Context context) throws SQLException {

        List<Theme> themeList = BritetoData.loadThemes(mCategoryBackId);

        return new ThemesResponse(themeList.toArray(new Theme[themeList.size()]));
    }

    @Override
    public Class<ThemesResponse> getResultClass() {
        return ThemesResponse.class;
    }
}

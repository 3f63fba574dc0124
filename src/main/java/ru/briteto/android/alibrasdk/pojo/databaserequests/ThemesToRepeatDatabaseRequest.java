/*
 * Passes mAppType to BritetoData.loadThemesToRepeat and wraps the result as an array in a
 * ThemesResponse. This is the same response type ThemeDatabaseRequest returns, so callers can
 * handle both alike.
 */
package ru.briteto.android.alibrasdk.pojo.databaserequests;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.responses.ThemesResponse;

/**
 * Theme to repeat database request
 */

public class ThemesToRepeatDatabaseRequest implements DatabaseRequest<ThemesResponse> {

    /**
     * Set once in the constructor and passed unchanged on every request.
     */
    private String mAppType;

    public ThemesToRepeatDatabaseRequest(String appType) {

        mAppType = appType;
    }

    @Override
    public ThemesResponse request(Context context) throws SQLException {

        List<Theme> themesList = BritetoData.loadThemesToRepeat(mAppType);

        return new ThemesResponse(themesList.toArray(new Theme[themesList.size()]));
    }

    @Override
    public Class<ThemesResponse> getResultClass() {
        return ThemesResponse.class;
    }
}

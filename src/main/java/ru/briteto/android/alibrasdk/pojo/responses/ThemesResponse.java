/*
 * Result wrapping an array of themes, plus a category back ID that its deserializer leaves null.
 * Callers fill the ID through the setter.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import ru.briteto.android.alibrasdk.base.BaseResult;
import ru.briteto.android.alibrasdk.pojo.model.Theme;

public class ThemesResponse extends BaseResult {
    private Theme[] mThemes;
    /**
     * ThemesResponseDeserializer does not set this, so it stays null until setCategoryBackId is
     * called.
     */
    private String mCategoryBackId;

    public ThemesResponse() {
    }

    public ThemesResponse(Theme[] themes) {
        this.mThemes = themes;
    }

    public Theme[] getThemes() {
        return mThemes;
    }

    public void setThemes(Theme[] themes) {
        this.mThemes = themes;
    }

    public void setCategoryBackId(String backId) {
        mCategoryBackId = backId;
    }

    public String getCategoryBackId() {
        return mCategoryBackId;
    }
}

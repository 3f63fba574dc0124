/*
 * Passes mThemeBackId to BritetoData.loadWords and wraps the returned words as an array in a
 * WordsResponse.
 */
package ru.briteto.android.alibrasdk.pojo.databaserequests;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.pojo.model.Word;
import ru.briteto.android.alibrasdk.pojo.responses.WordsResponse;

/**
 * Word database request
 */

public class WordsDatabaseRequest implements DatabaseRequest<WordsResponse> {

    /**
     * Fixed at construction. The returned list is copied into an array of its own size, so an
     * empty list gives an empty array.
     */
    private String mThemeBackId;

    public WordsDatabaseRequest(String themeBackId) {

        mThemeBackId = themeBackId;
    }

    @Override
    public WordsResponse request(Context context) throws SQLException {

        List<Word> words = BritetoData.loadWords(mThemeBackId);

        return new WordsResponse(words.toArray(new Word[words.size()]));
    }

    @Override
    public Class<WordsResponse> getResultClass() {
        return WordsResponse.class;
    }
}

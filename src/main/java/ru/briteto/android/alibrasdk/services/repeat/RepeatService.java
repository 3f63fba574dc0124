package ru.briteto.android.alibrasdk.services.repeat;

import android.content.Context;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.DataRequest;
import ru.briteto.android.alibrasdk.constants.BritetoMethods;
import ru.briteto.android.alibrasdk.database.DatabaseCaller;
import ru.briteto.android.alibrasdk.pojo.databaserequests.DatabaseRequest;
import ru.briteto.android.alibrasdk.pojo.databaserequests.ThemesToRepeatDatabaseRequest;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.requests.WordRepeatRequest;
import ru.briteto.android.alibrasdk.pojo.responses.RepeatBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.ThemesResponse;

/**
 * Serves the repetition screens from the local database and the server, the way LearningService
 * serves learning; results come back on the event bus.
 */
public class RepeatService {

    /**
     * Themes to repeat arrive as ThemesResponse events: the local one first unless forceUpdate is
     * set, then the server's.
     */
    public void loadThemes(String appType, boolean forceUpdate) {
        // When an update is forced, the local read is skipped. Only the server's themes are then
        // delivered.
        if (!forceUpdate) {
            DatabaseCaller.call(new ThemesToRepeatDatabaseRequest(appType));
        }

        DataRequest<ThemesResponse> request =
                new DataRequest<>(ThemesResponse.class, BritetoMethods.GET_REPEATED_THEMES);

        Map<String, Object> data = new HashMap<>();
        data.put("app_type", appType);
        request.setData(data);

        request.call();
    }

    /**
     * Repeated words are written locally first and then reported to the server; the report is
     * cached while offline, like learned words.
     */
    public void repeatedWords(WordRepeatRequest[] words) {
        // The local write is queued before the server request. The repeated words are then stored
        // whether or not the report goes through.
        DatabaseCaller.call(new DatabaseRequest<RepeatBooleanResponse>() {
            @Override
            public RepeatBooleanResponse request(Context context) throws SQLException {
                // This is the same array that is sent to the server below. If the caller changes
                // it afterwards, the stored and reported words may differ.
                BritetoData.repeatWords(words);
                RepeatBooleanResponse response = new RepeatBooleanResponse();
                response.setValue(true);
                return response;
            }

            @Override
            public Class<RepeatBooleanResponse> getResultClass() {
                return RepeatBooleanResponse.class;
            }
        });

        DataRequest<RepeatBooleanResponse> request =
                new DataRequest<>(RepeatBooleanResponse.class, BritetoMethods.SEND_REPEATED_WORDS);

        Map<String, Object> data = new HashMap<>();
        data.put("words", words);
        request.setData(data);
        // A report that cannot be sent is kept as a CachedRequest. It is replayed before the next
        // call, so no repeat round is lost offline.
        request.setShouldBeCached(true);

        request.call();
    }

    /**
     * Stores the theme's new repeat state (already set by RepeatThemeLogic) and clears the words'
     * repeated-in-current flags for the next round. Local only: the server learns of the round
     * from the repeated words. It runs on the database thread after the last word's write.
     */
    public void onAllRepeated(Theme theme) {
        DatabaseCaller.call(new DatabaseRequest<RepeatBooleanResponse>() {
            @Override
            public RepeatBooleanResponse request(Context context) throws SQLException {
                // The theme is stored exactly as given, so the caller must have set its repeat
                // state first. Its words' flags are then reset for the next round.
                BritetoData.updateTheme(theme);
                BritetoData.setWordsNotRepeatedInCurrent(theme);
                RepeatBooleanResponse response = new RepeatBooleanResponse();
                response.setValue(true);
                return response;
            }

            @Override
            public Class<RepeatBooleanResponse> getResultClass() {
                return RepeatBooleanResponse.class;
            }
        });
    }
}

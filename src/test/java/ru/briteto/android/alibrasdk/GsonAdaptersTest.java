/*
 * Checks the Gson instance that BritetoApp provides. It reads theme and course lists from
 * top-level JSON arrays and status strings as ThemeStatus values. It reads repeat dates as
 * "yyyy-MM-dd HH:mm:ss", allows null, and rejects other formats. It also reads the AuthResult and
 * Error fields.
 */
package ru.briteto.android.alibrasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.login.AuthResult;
import ru.briteto.android.alibrasdk.pojo.Error;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.model.ThemeStatus;
import ru.briteto.android.alibrasdk.pojo.responses.CoursesResponse;
import ru.briteto.android.alibrasdk.pojo.responses.ThemesResponse;

@RunWith(RobolectricTestRunner.class)
public class GsonAdaptersTest {
    private final Gson mGson = BritetoApp.getGson();

    @Test
    public void themesWithRepeatDates() {
        ThemesResponse response = mGson.fromJson("[{\"id\":\"t1\",\"status\":\"repeat\",\"repeated_count\":2,"
                + "\"next_repeat_date\":\"2018-01-05 10:15:30\"},{\"id\":\"t2\",\"status\":\"new\",\"next_repeat_date\":null}]",
                ThemesResponse.class);

        Theme first = response.getThemes()[0];
        assertEquals(ThemeStatus.REPEAT, first.getStatus());
        // The expected date is built in the default time zone, so the string must be parsed as
        // local time.
        assertEquals(new GregorianCalendar(2018, Calendar.JANUARY, 5, 10, 15, 30).getTime(), first.getNextRepeatDate());
        // A JSON null gives a null date instead of failing.
        assertNull(response.getThemes()[1].getNextRepeatDate());
    }

    @Test
    @Config(qualifiers = "tr")
    public void statusWithAnIParsesUnderTurkishLocale() {
        // Under the "tr" locale, changing the case of "i" gives a dotted or dotless letter, so the
        // test passes only if the status mapping does not depend on the default locale's case
        // rules.
        assertEquals(ThemeStatus.FINISHED, mGson.fromJson("\"finished\"", ThemeStatus.class));
    }

    @Test
    public void dateInAnotherFormatFailsTheParse() {
        // A date in any other format must make the whole parse throw, not leave the field null.
        assertThrows(JsonParseException.class, () -> mGson.fromJson(
                "[{\"id\":\"t1\",\"status\":\"repeat\",\"next_repeat_date\":\"Jan 5, 2018\"}]", ThemesResponse.class));
    }

    @Test
    public void coursesFromTopLevelArray() {
        CoursesResponse response = mGson.fromJson("[{\"id\":\"c1\",\"app_type\":\"sky\",\"language\":\"en\"},{\"id\":\"c2\"}]",
                CoursesResponse.class);

        // The second course has only an id and is still counted.
        assertEquals(2, response.getCourses().size());
        assertEquals("sky", response.getCourses().get(0).getAppType());
    }

    @Test
    public void authResultAndError() {
        AuthResult auth = mGson.fromJson("{\"id\":\"42\",\"token\":\"secret\"}", AuthResult.class);
        Error error = mGson.fromJson("{\"code\":-32401,\"message\":\"no user\"}", Error.class);

        assertEquals("42", auth.getId());
        assertEquals("secret", auth.getToken());
        assertEquals(-32401, error.getCode());
        assertEquals("no user", error.getMessage());
    }
}

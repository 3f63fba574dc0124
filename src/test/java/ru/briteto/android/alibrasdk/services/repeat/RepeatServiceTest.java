/*
 * Tests the repeat service against stored data and FakeNetworkWorker. setUp caches one theme with
 * two words and waits for both cache writes to be confirmed. loadThemes must give the stored
 * themes and then the server's, and a forced update must skip the database. A repeated word must
 * be stored and posted. Finishing all words must store the theme with a new round and post
 * nothing.
 */
package ru.briteto.android.alibrasdk.services.repeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.briteto.android.alibrasdk.FakeNetworkWorker.await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;
import ru.briteto.android.alibrasdk.FakeNetworkWorker;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoCacher;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.logic.RepeatThemeLogic;
import ru.briteto.android.alibrasdk.network.HttpResult;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.model.Word;
import ru.briteto.android.alibrasdk.pojo.requests.WordRepeatRequest;
import ru.briteto.android.alibrasdk.pojo.responses.CacheBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.RepeatBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.ThemesResponse;
import ru.briteto.android.alibrasdk.pojo.responses.WordsResponse;

/** One stored theme "t1" in repetition (round 1) with word w1 not yet repeated and w2 repeated. */
@RunWith(RobolectricTestRunner.class)
public class RepeatServiceTest {
    private FakeNetworkWorker mNet;
    private final FakeNetworkWorker.Events mEvents = new FakeNetworkWorker.Events();

    @Before
    public void setUp() throws Exception {
        mNet = FakeNetworkWorker.install();
        EventBus.getDefault().register(mEvents);
        // The theme is stored without binding it to a category, with repeated_count 1.
        BritetoCacher.cacheWithoutCategoryBind("sky", BritetoApp.getGson().fromJson("[{\"id\":\"t1\",\"status\":\"repeat\","
                + "\"repeated_count\":1,\"next_repeat_date\":\"2020-01-01 00:00:00\"}]", ThemesResponse.class));
        // Both words are stored under t1; w2 is already repeated in the current round and w1 is
        // not.
        BritetoCacher.cache(BritetoApp.getGson().fromJson("[{\"id\":\"w1\",\"word_from\":{\"title\":\"a\"},\"word_to\":{\"title\":\"b\"}},"
                + "{\"id\":\"w2\",\"word_from\":{\"title\":\"c\"},\"word_to\":{\"title\":\"d\"},\"is_repeated_in_current\":true}]",
                WordsResponse.class), "t1");
        // Each cache call posts one CacheBooleanResponse, so two mean both writes are done.
        await(() -> mEvents.count(CacheBooleanResponse.class) == 2);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(mEvents);
        FakeNetworkWorker.set(null);
    }

    @Test
    public void loadThemesGivesStoredThenServerThemes() throws Exception {
        // The server's count of 3 differs from the stored count of 1, so the loop below can tell
        // the two events apart.
        mNet.reply = body -> new HttpResult("{\"result\":[{\"id\":\"t1\",\"status\":\"repeat\",\"repeated_count\":3,"
                + "\"next_repeat_date\":\"2030-01-01 00:00:00\"}]}", 200);

        BritetoServices.repeat().loadThemes("sky", false);
        // Two ThemesResponse events are expected: one from the database and one from the server.
        await(() -> mEvents.count(ThemesResponse.class) == 2);

        for (Object event : mEvents.received) {
            if (event instanceof ThemesResponse) {
                ThemesResponse response = (ThemesResponse) event;
                // A cached response must carry the stored count of 1, and the server's response
                // its count of 3.
                assertEquals(response.isFromCache() ? 1 : 3, response.getThemes()[0].getRepeatedCount());
            }
        }
        // The body names the GetRepeatedThemes method with the course as its only param.
        assertTrue(mNet.posts.get(0).contains("\"method\":\"GetRepeatedThemes\",\"params\":{\"app_type\":\"sky\"}"));
    }

    @Test
    public void forcedUpdateSkipsTheLocalDatabase() throws Exception {
        mNet.reply = body -> new HttpResult("{\"result\":[]}", 200);

        // With force true, exactly one ThemesResponse arrives.
        BritetoServices.repeat().loadThemes("sky", true);
        await(() -> mEvents.count(ThemesResponse.class) == 1);

        // The last event received is that single response, and it must come from the server.
        assertFalse(((ThemesResponse) mEvents.received.get(mEvents.received.size() - 1)).isFromCache());
    }

    @Test
    public void repeatedWordIsStoredAndSentToServer() throws Exception {
        // w1 is marked repeated with a count of 2, and the test waits until two
        // RepeatBooleanResponse events have arrived.
        BritetoServices.repeat().repeatedWords(new WordRepeatRequest[]{new WordRepeatRequest("w1", new Date(), 2)});
        await(() -> mEvents.count(RepeatBooleanResponse.class) == 2);

        // Both words are now repeated: w2 from setUp, and w1 from this call.
        for (Word word : BritetoData.loadWords("t1")) assertTrue(word.isRepeatedInCurrent());
        String post = mNet.posts.get(0);
        assertTrue(post, post.contains("\"method\":\"RepeatedWords\",\"params\":{\"words\":[{") && post.contains("\"word_id\":\"w1\""));
        assertTrue(post.contains("\"repeated_count\":2"));
    }

    @Test
    public void allRepeatedStoresThemeAndStartsANewRound() throws Exception {
        // The stored theme has count 1; calcOnThemeRepeat with 1 + 1 updates the theme in memory
        // before it is handed on.
        Theme theme = BritetoData.loadThemesToRepeat("sky").get(0);
        RepeatThemeLogic.calcOnThemeRepeat(theme, theme.getRepeatedCount() + 1);

        BritetoServices.repeat().onAllRepeated(theme);
        await(() -> mEvents.count(RepeatBooleanResponse.class) == 1);

        List<Theme> stored = BritetoData.loadThemesToRepeat("sky");
        // The stored theme now has count 2, from the calculation above.
        assertEquals(2, stored.get(0).getRepeatedCount());
        // A new round clears the repeated flag of every word of the theme.
        for (Word word : BritetoData.loadWords("t1")) assertFalse(word.isRepeatedInCurrent());
        // No post is made, so this step is only stored locally.
        assertTrue(mNet.posts.isEmpty());
    }
}

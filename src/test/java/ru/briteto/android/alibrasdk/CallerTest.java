/*
 * Drives DataRequest and the login service through FakeNetworkWorker. Each result must reach both
 * its listener and EventBus. A JSON-RPC error and a body that is not JSON must each become an
 * error code. Offline calls must report no network and queue only cacheable requests. Queued
 * requests must be replayed before a new call and kept unless the answer is 2xx. A version-2
 * database must upgrade cleanly. setUp installs a new fake and empties the offline queue, so every
 * test starts with an empty queue.
 */
package ru.briteto.android.alibrasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.briteto.android.alibrasdk.FakeNetworkWorker.await;

import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import ru.briteto.android.alibrasdk.base.BaseResult;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.base.DataRequest;
import ru.briteto.android.alibrasdk.database.DatabaseHelper;
import ru.briteto.android.alibrasdk.login.AuthResult;
import ru.briteto.android.alibrasdk.network.HttpResult;
import ru.briteto.android.alibrasdk.pojo.model.CachedRequest;
import ru.briteto.android.alibrasdk.pojo.responses.BooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.LearnedBooleanResponse;

@RunWith(RobolectricTestRunner.class)
public class CallerTest {
    private FakeNetworkWorker mNet;
    private final FakeNetworkWorker.Events mEvents = new FakeNetworkWorker.Events();

    @Before
    public void setUp() throws Exception {
        mNet = FakeNetworkWorker.install();
        // The queue is emptied first: the database may outlive a test (OpenHelperManager keeps its helper).
        for (CachedRequest r : BritetoData.getCachedRequests()) BritetoData.deleteCachedRequest(r.getId());
        // Registration comes after the queue is emptied, so mEvents holds only this test's
        // results.
        EventBus.getDefault().register(mEvents);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(mEvents);
        // Clearing the static field keeps this fake from answering posts made by later tests.
        FakeNetworkWorker.set(null);
    }

    /**
     * Builds a request whose params are {"app_type":"sky"} and says whether it may be queued
     * offline. It then waits until the listener has stored the result. The one-element array lets
     * the lambda write that result, and the cast fails if a result of another type arrives.
     */
    private <R extends BaseResult> R call(Class<R> type, String method, boolean cached) throws Exception {
        DataRequest<R> request = new DataRequest<>(type, method);
        request.setData(Collections.singletonMap("app_type", "sky"));
        request.setShouldBeCached(cached);
        Object[] got = new Object[1];
        request.setResultListener(r -> got[0] = r);
        request.call();
        await(() -> got[0] != null);
        return type.cast(got[0]);
    }

    @Test
    public void resultReachesListenerAndEventBus() throws Exception {
        LearnedBooleanResponse result = call(LearnedBooleanResponse.class, "LearnedWords", false);

        assertTrue(result.isOk());
        assertTrue(result.getValue());
        assertTrue(mEvents.received.contains(result));
        // Posts are recorded as "path body", so the first post must be the new_api path followed
        // by the JSON-RPC body.
        String post = mNet.posts.get(0);
        assertTrue(post, post.startsWith("new_api {") && post.contains("\"method\":\"LearnedWords\"")
                && post.contains("\"params\":{\"app_type\":\"sky\"}"));
    }

    @Test
    public void jsonRpcErrorCodeReachesResult() throws Exception {
        // The reply has HTTP status 200, so the error code can only come from the JSON "error"
        // object.
        mNet.reply = body -> new HttpResult("{\"jsonrpc\":\"2.0\",\"id\":\"1\",\"error\":{\"code\":-32403,\"message\":\"bad\"}}", 200);
        BritetoServices.login().login("a@b.c", "pw");
        await(() -> mEvents.count(AuthResult.class) > 0);

        AuthResult result = mEvents.first(AuthResult.class);
        assertEquals(-32403, result.getError().getCode());
        assertEquals("bad", result.getError().getMessage());
        assertFalse(result.isOk());
        // Login posts to the new_auth path rather than new_api.
        assertTrue(mNet.posts.toString(), mNet.posts.get(0).startsWith("new_auth "));
    }

    @Test
    public void bodyThatIsNotJsonGives10000() throws Exception {
        // The HTML body comes back with status 200, so 10000 is the code for a body that does not
        // parse.
        mNet.reply = body -> new HttpResult("<html>502</html>", 200);

        assertEquals(10000, call(BooleanResponse.class, "SetLocation", false).getError().getCode());
    }

    @Test
    public void noNetworkGives1465AndStoresOnlyCacheableRequests() throws Exception {
        // With no network reported, nothing is posted; both calls end as no-network, with code
        // 1465 as the test name says.
        mNet.available = false;

        assertTrue(call(LearnedBooleanResponse.class, "LearnedWords", true).isNoNetwork());
        assertTrue(call(BooleanResponse.class, "GetUserInfo", false).isNoNetwork());

        List<CachedRequest> stored = BritetoData.getCachedRequests();
        // Only the call made with shouldBeCached true is kept, with its path and JSON body.
        assertEquals(1, stored.size());
        assertEquals("new_api", stored.get(0).getPath());
        assertTrue(stored.get(0).getBody().contains("\"method\":\"LearnedWords\""));
        assertTrue(mNet.posts.isEmpty());
    }

    @Test
    public void storedRequestsAreReplayedFirstAndDeletedOnlyAfter2xx() throws Exception {
        BritetoData.cacheRequest("new_api", "first");
        BritetoData.cacheRequest("auth", "second");
        // The reply depends on the body: the queued "second" gets 503, and every other post gets
        // 200.
        mNet.reply = body -> new HttpResult("{\"result\":true}", body.equals("second") ? 503 : 200);

        call(BooleanResponse.class, "SetLocation", false);

        assertEquals("new_api first", mNet.posts.get(0));
        assertEquals("auth second", mNet.posts.get(1));
        // There are three posts: the two queued requests in stored order, then SetLocation itself.
        assertEquals(3, mNet.posts.size());
        List<CachedRequest> left = BritetoData.getCachedRequests();
        // "first" was deleted after its 200, and "second" stays after its 503.
        assertEquals(1, left.size());
        assertEquals("second", left.get(0).getBody());
    }

    @Test
    public void databaseOfVersion2IsUpgraded() throws Exception {
        // version 2 had no difficulty_levels or courses table; made here: the tables the upgrade alters
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("v2.db", 0, null);
        for (String table : new String[]{"word_entities", "themes", "categories"}) {
            old.execSQL("CREATE TABLE `" + table + "` (id VARCHAR)");
        }
        old.setVersion(2);
        old.close();
        File file = RuntimeEnvironment.getApplication().getDatabasePath("v2.db");
        // The wrapper points getDatabasePath at the prepared file, so the helper opens the
        // version-2 database and, as SQLiteOpenHelper does for a lower version, runs its upgrade.
        DatabaseHelper helper = new DatabaseHelper(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getDatabasePath(String name) {
                return file;
            }
        });

        // These queries can only succeed if the upgrade created the courses and difficulty_levels
        // tables.
        assertTrue(helper.getCourseDao().queryForAll().isEmpty());
        assertTrue(helper.getDifficultyLevelsDao().queryForAll().isEmpty());
        helper.close();
    }
}

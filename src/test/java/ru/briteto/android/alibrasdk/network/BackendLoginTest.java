/*
 * Runs register and login through the app's real network path against a local BackendServer. setUp
 * registers one user and waits for its AuthResult, and each test then logs that user in again.
 */
package ru.briteto.android.alibrasdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.briteto.android.alibrasdk.FakeNetworkWorker.await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import ru.briteto.android.alibrasdk.FakeNetworkWorker;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.login.AuthResult;
import stubserver.BackendServer;

/** Login through the app's NetworkWorkerImpl and Caller against the backend stand-in in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class BackendLoginTest {
    private BackendServer mServer;
    private final FakeNetworkWorker.Events mEvents = new FakeNetworkWorker.Events();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl reports the port it chose.
        mServer = BackendServer.start(0);
        // The base URL is passed in as a system property and cleared in tearDown, so it does not
        // carry over into other tests.
        System.setProperty("briteto.api.base", mServer.baseUrl());
        // Any fake left in the static worker field is cleared, so posts go through the app's own
        // worker.
        FakeNetworkWorker.set(null);
        EventBus.getDefault().register(mEvents);
        BritetoServices.login().register("ann@example.org", "secret", "Ann");
        await(() -> mEvents.count(AuthResult.class) > 0);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(mEvents);
        System.clearProperty("briteto.api.base");
        mServer.stop();
    }

    private AuthResult login(String password) throws Exception {
        // Clearing first keeps the registration's AuthResult from being returned as the login
        // result.
        mEvents.received.clear();
        BritetoServices.login().login("ann@example.org", password);
        await(() -> mEvents.count(AuthResult.class) > 0);
        return mEvents.first(AuthResult.class);
    }

    @Test
    public void registeredUserLogsIn() throws Exception {
        // The id comes from the registration result, read before login clears the events.
        String id = mEvents.first(AuthResult.class).getId();

        AuthResult result = login("secret");

        assertTrue(result.isOk());
        assertEquals(id, result.getId());
    }

    @Test
    public void wrongPasswordGivesInvalidPasswordError() throws Exception {
        assertEquals(-32403, login("wrong").getError().getCode());
    }
}

/*
 * A test NetworkWorker that reflection writes into BritetoApp's static sNetworkWorker. Each post
 * is recorded, and it is answered by a replaceable function, while the network state comes from a
 * flag. await waits for background work by idling the main looper between short sleeps. Events
 * collects every BaseResult posted on the default EventBus.
 */
package ru.briteto.android.alibrasdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.network.HttpResult;
import ru.briteto.android.alibrasdk.network.NetworkWorker;

/** Test transport put in BritetoApp's place: records each post ("path body") and answers with reply. */
public class FakeNetworkWorker implements NetworkWorker {
    /**
     * A copy-on-write list and volatile fields let posts made from a background thread be read
     * safely by the test thread.
     */
    public final List<String> posts = new CopyOnWriteArrayList<>();
    public volatile boolean available = true;
    /**
     * The default answer is a true result with status 200.
     */
    public volatile Function<String, HttpResult> reply = body -> new HttpResult("{\"result\":true}", 200);

    public static FakeNetworkWorker install() throws Exception {
        FakeNetworkWorker worker = new FakeNetworkWorker();
        set(worker);
        return worker;
    }

    /**
     * Passing null clears the field, which tests do in tearDown.
     */
    public static void set(NetworkWorker worker) throws Exception {
        Field field = BritetoApp.class.getDeclaredField("sNetworkWorker");
        field.setAccessible(true);
        field.set(null, worker);
    }

    @Override
    public HttpResult post(String login, String password, String data, String path) throws IOException {
        // The path and the body are joined by one space, so tests can match prefixes such as
        // "new_api ".
        posts.add(path + " " + data);
        // The reply function gets only the body, so a test picks its answer by body and not by
        // path.
        return reply.apply(data);
    }

    @Override
    public HttpResult get(String url) throws IOException {
        throw new IOException("not used");
    }

    @Override
    public boolean isNetworkAvailable() {
        return available;
    }

    /** Runs the main looper until the background work has delivered what the test waits for. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so an answer already present returns at
        // once; otherwise there are up to 500 rounds of a 10 ms sleep and a looper idle, about
        // five seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Collects results posted on the default EventBus. */
    public static class Events {
        public final List<Object> received = new ArrayList<>();

        /**
         * The greenrobot EventBus of this version finds handlers by the name onEvent, and this one
         * takes every BaseResult subtype.
         */
        public void onEvent(ru.briteto.android.alibrasdk.base.BaseResult result) {
            received.add(result);
        }

        public <T> T first(Class<T> type) {
            // Returns null when no result of that type has arrived.
            return type.cast(received.stream().filter(type::isInstance).findFirst().orElse(null));
        }

        public long count(Class<?> type) {
            return received.stream().filter(type::isInstance).count();
        }
    }
}

package ru.briteto.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import de.greenrobot.event.EventBus;
import ru.briteto.android.alibrasdk.FakeNetworkWorker;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.requests.WordWithTimeRequest;
import ru.briteto.android.alibrasdk.pojo.responses.LearnedBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.WordsResponse;

/** Test helper: taps as a person does on the rows, views and pager pages of a screen. */
public final class Screen {
    /**
     * Set only by offline(true); offline(false) puts back whatever it holds, even a value from an
     * earlier test.
     */
    private static NetworkInfo sOnline;

    private Screen() {
    }

    /** The shown view under root that displays text. */
    public static TextView find(View root, String text) {
        // contentEquals compares any CharSequence, so styled text matches too. isShown skips views
        // that are hidden or sit under a hidden parent. The search is depth-first and returns the
        // first match in child order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list or grid row that shows text. */
    public static void clickRow(Activity activity, String text) {
        // The text must be shown inside a row of an AdapterView. The walk up stops at the row, the
        // list's direct child.
        View row = find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        // The row's position and id are what a real tap would hand to the OnItemClickListener.
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Runs what the click posted to the main thread, so its effects can be checked.
        idle();
    }

    /** The view of the page a pager shows now. */
    public static View page(Activity activity, int pagerId) {
        ViewPager pager = activity.findViewById(pagerId);
        // The adapter must hand out Fragments; requireView throws if the current page has no view
        // yet.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).requireView();
    }

    /**
     * Taps the view with id under root, then runs the main looper.
     */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Marks words learned through the app's learning service and waits for the server's answer. */
    public static void learn(String... wordIds) throws Exception {
        WordWithTimeRequest[] words = new WordWithTimeRequest[wordIds.length];
        // Every request is stamped with the same moment, now.
        for (int i = 0; i < words.length; i++) words[i] = new WordWithTimeRequest(wordIds[i], new Date());
        FakeNetworkWorker.Events events = new FakeNetworkWorker.Events();
        // Registered before the call so no answer can arrive unheard.
        EventBus.getDefault().register(events);
        BritetoServices.learning().learnedWords(words);
        // The service also posts a cached answer; only the server's ends the wait.
        Backend.await(() -> events.received.stream().anyMatch(r -> r instanceof LearnedBooleanResponse
                && !((LearnedBooleanResponse) r).isFromCache()));
        EventBus.getDefault().unregister(events);
    }

    /** Loads a theme's words as the retry without network does: stored words, then the server's. */
    public static void loadWords(String themeId) throws Exception {
        FakeNetworkWorker.Events events = new FakeNetworkWorker.Events();
        EventBus.getDefault().register(events);
        BritetoServices.learning().loadWords(themeId, false);
        // Waits for both answers, the stored words and the server's.
        Backend.await(() -> events.count(WordsResponse.class) == 2);
        EventBus.getDefault().unregister(events);
    }

    /** Takes the network away (true) or gives it back (false), as a person leaving Wi-Fi would. */
    public static void offline(boolean off) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved only when going off, so going back on restores that same network info.
        if (off) sOnline = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(off ? null : sOnline);
    }

    /** Requests waiting in the app's offline queue. */
    public static int queued() {
        // Turns the checked exception into an AssertionError so callers can use this in assertions
        // and lambdas.
        try {
            return BritetoData.getCachedRequests().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        // Runs every task due now on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Stands in for com.livefront.bridge.Bridge of livefront's Bridge (not served here): hands each
 * save and restore to the registered SavedStateHandler with a bundle kept in memory, keyed by a
 * UUID, and puts only that UUID into the framework's saved-state bundle. State kept this way lives
 * as long as the process (the real library also writes it to disk).
 */
package com.livefront.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class Bridge {

    private static final String KEY_UUID = "com.livefront.bridge.uuid_";

    private static SavedStateHandler sHandler;
    private static final Map<String, Bundle> sStates = new HashMap<>();
    private static final Map<Object, String> sUuids = new WeakHashMap<>();

    /**
     * The context is ignored in this stub; the library reads and writes saved state on disk
     * through it.
     */
    public static void initialize(@NonNull Context context, @NonNull SavedStateHandler savedStateHandler) {
        sHandler = savedStateHandler;
        sStates.clear();
        sUuids.clear();
    }

    public static void saveInstanceState(@NonNull Object target, @NonNull Bundle state) {
        String uuid = sUuids.get(target);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sUuids.put(target, uuid);
        }
        Bundle bundle = new Bundle();
        sHandler.saveInstanceState(target, bundle);
        sStates.put(uuid, bundle);
        state.putString(KEY_UUID + target.getClass().getName(), uuid);
    }

    /**
     * A null state, or one this process did not save, restores nothing.
     */
    public static void restoreInstanceState(@NonNull Object target, @Nullable Bundle state) {
        if (state == null) {
            return;
        }
        String uuid = state.getString(KEY_UUID + target.getClass().getName());
        if (uuid == null) {
            return;
        }
        Bundle bundle = sStates.get(uuid);
        if (bundle == null) {
            return;
        }
        sUuids.put(target, uuid);
        sHandler.restoreInstanceState(target, bundle);
    }

    /**
     * Drops the target's kept state once it is gone for good: a finishing activity, or a fragment
     * being removed or whose activity finishes. Otherwise (a configuration change, or the system
     * destroying a stopped activity) a new instance may still restore it.
     */
    public static void clear(@NonNull Object target) {
        boolean gone = true;
        if (target instanceof Activity) {
            gone = ((Activity) target).isFinishing();
        } else if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            Activity activity = fragment.getActivity();
            gone = fragment.isRemoving() || activity == null || activity.isFinishing();
        }
        if (!gone) {
            return;
        }
        String uuid = sUuids.remove(target);
        if (uuid != null) {
            sStates.remove(uuid);
        }
    }
}

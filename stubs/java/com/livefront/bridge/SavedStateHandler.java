/*
 * Stands in for com.livefront.bridge.SavedStateHandler of livefront's Bridge (not served here):
 * the app's own save and restore, which Bridge calls with a bundle of its own.
 */
package com.livefront.bridge;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface SavedStateHandler {
    void saveInstanceState(@NonNull Object target, @NonNull Bundle state);

    void restoreInstanceState(@NonNull Object target, @Nullable Bundle state);
}

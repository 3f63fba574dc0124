/*
 * Downloads the sound and image files for a theme's words in the background, then records the
 * theme as cached in the database. downloadWords starts a DownloadTask on the shared thread-pool
 * executor and keeps it so that cancel can stop it. The task fetches each word's files in turn,
 * checks for cancellation between files, and at the end updates the theme.
 */
package ru.briteto.android.alibrasdk;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.model.Word;
import ru.briteto.android.utils.ContentManager;
import ru.briteto.android.utils.UrlUtils;

public class ThemeDownloader {
    /**
     * Holds only the most recently started task, so cancel stops that one alone.
     */
    private AsyncTask<Void, Void, Void> mAsyncTask;

    public void downloadWords(Context context, Word[] words, Theme theme) {
        DownloadTask downloadTask = new DownloadTask(context, words, theme);
        mAsyncTask = downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancel() {
        if (mAsyncTask != null) {
            // Passing true interrupts the worker thread; the loop also returns at its next
            // isCancelled check, before the theme is marked cached.
            mAsyncTask.cancel(true);
        }
    }

    private static class DownloadTask extends AsyncTask<Void, Void, Void> {
        private final Word[] words;
        private final Theme theme;
        /**
         * Weak so a running task does not keep the context alive; each download checks it and
         * skips the file once it has been collected.
         */
        private WeakReference<Context> mContextReference;

        DownloadTask(Context context, Word[] words, Theme theme) {
            this.words = words;
            this.theme = theme;
            mContextReference = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.d("Briteto-thread", "ThemeDownloader operations on thread: " + Thread.currentThread().getName());
            for (Word word : words) {
                if (isCancelled()) {
                    Logger.d("Themes download cancelled");
                    return null;
                }
                // Each download runs to completion on this worker thread; a sound is saved under
                // the word's local sound file name.
                if (!TextUtils.isEmpty(word.getWordTo().getSoundUrl()) && mContextReference.get() != null) {
                    ContentManager.downloadFileSync(mContextReference.get(), word.getWordTo().getLocalSoundFileName(), word.getWordTo().getSoundUrl(), ContentManager.SOUND_TYPE);
                }

                if (isCancelled()) {
                    Logger.d("Themes download cancelled");
                    return null;
                }

                if (!TextUtils.isEmpty(word.getImageUrl()) && mContextReference.get() != null) {
                    // An image is saved under the last path segment of its URL.
                    ContentManager.downloadFileSync(mContextReference.get(), UrlUtils.getLastPathSegment(word.getImageUrl()), word.getImageUrl(), ContentManager.IMAGE_TYPE);
                }
            }
            // The theme is marked cached after the loop finishes, even if single file downloads
            // failed; an empty word list, or a context gone so that files were skipped, never marks it.
            if (words.length > 0 && mContextReference.get() != null) {
                theme.setIsCached(true);
                try {
                    BritetoData.updateTheme(theme);
                } catch (SQLException e) {
                    Logger.e("Couldn't update theme and set it's cached state to true");
                    e.printStackTrace();
                }
            }
            Logger.d("Theme downloaded");
            return null;
        }
    }
}

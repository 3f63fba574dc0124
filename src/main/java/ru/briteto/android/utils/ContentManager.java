/*
 * Downloads sound and image files into per-type folders of the app's external files directory,
 * either on the thread pool or on the calling thread, and reads them back. Both download entry
 * points pass through shouldNotDownload, record the URL in sDownloadingUrls, call downloadFile,
 * and then post a SoundEvent with the file name and outcome. playSound plays a stored sound, and
 * loadImageByPicassoOrFromLocal shows an image from its stored copy or from the network.
 */
package ru.briteto.android.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.briteto.android.BritetoApplication;
import ru.briteto.android.alibrasdk.Logger;
import ru.briteto.android.busevents.SoundEvent;

public class ContentManager {

    /**
     * Holds URLs currently being downloaded; entries are added before the download starts and
     * removed in downloadFile's finally block, whether it succeeds or fails. Synchronized, as
     * downloads run on pool threads.
     */
    private static Set<String> sDownloadingUrls = Collections.synchronizedSet(new HashSet<>());
    /**
     * Each type string is also the subdirectory name given to getExternalFilesDir, so sounds and
     * images live in separate folders, and it prefixes the download log lines.
     */
    public static final String SOUND_TYPE = "sound";
    public static final String IMAGE_TYPE = "image";

    /**
     * Returns without posting any event when the URL is already in flight or the file exists.
     * Otherwise it marks the URL and resolves the folder on the calling thread, then downloads on
     * the shared pool. onPostExecute posts the SoundEvent on the main thread, for images as well
     * as sounds.
     */
    public static void downloadFileAsync(final Context context, final String fileName, final String downloadUrl, final String type) {
        if (shouldNotDownload(context, fileName, downloadUrl, type)) {
            return;
        }
        // Added before the task starts, so a second call made while this one runs finds it in
        // sDownloadingUrls.
        sDownloadingUrls.add(downloadUrl);

        final File root = context.getExternalFilesDir(type);
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return downloadFile(downloadUrl, root, fileName, type);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                EventBus.getDefault().post(new SoundEvent(fileName, success));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Follows the same steps as downloadFileAsync but blocks the caller for the whole transfer, so
     * it must not run on the main thread; the event is posted from the calling thread.
     */
    public static void downloadFileSync(Context context, final String fileName, final String downloadUrl, final String type) {
        if (shouldNotDownload(context, fileName, downloadUrl, type)) {
            return;
        }
        sDownloadingUrls.add(downloadUrl);

        final File root = context.getExternalFilesDir(type);
        Boolean success = downloadFile(downloadUrl, root, fileName, type);
        EventBus.getDefault().post(new SoundEvent(fileName, success));
    }

    private static boolean shouldNotDownload(Context context, String fileName, String downloadUrl, String type) {
        return sDownloadingUrls.contains(downloadUrl) || isDownloaded(context, fileName, type);
    }

    /**
     * Returns false on any IOException; the partial file of a failed transfer is deleted, so
     * isDownloaded does not report it as present.
     */
    private static Boolean downloadFile(final String downloadUrl, final File root, final String fileName, final String type) {
        Boolean success = false;
        try {
            final URL url = new URL(downloadUrl);
            File file = new File(root, fileName);
            long startTime = System.currentTimeMillis();
            Logger.d(type + " download begins, url: " + downloadUrl);
            Logger.d(type + " file name:" + fileName);
            // Both streams close before the timing log and the success flag, so an IOException
            // while closing also counts as a failed download.
            try (InputStream inputStream = url.openConnection().getInputStream();
                 FileOutputStream outputStream = new FileOutputStream(file)) {
                int read;
                byte[] buffer = new byte[8192];
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            }
            Logger.d(type + " downloaded in " + (System.currentTimeMillis() - startTime) + " milliseconds");
            success = true;
        } catch (IOException e) {
            Logger.e("failed to download " + type + ", url: " + downloadUrl);
            e.printStackTrace();
            new File(root, fileName).delete();
        } finally {
            sDownloadingUrls.remove(downloadUrl);
        }
        return success;
    }

    /**
     * Checks presence only, at the same folder and name that downloadFile writes to.
     */
    public static boolean isDownloaded(Context context, String fileName, String type) {
        File root = context.getExternalFilesDir(type);
        File file = new File(root, fileName);
        return file.exists();
    }

    /**
     * Returns null instead of a missing File; loadImageByPicassoOrFromLocal uses that null to
     * choose the network path.
     */
    public static File getFileIfExists(Context context, String fileName, String type) {
        File root = context.getExternalFilesDir(type);
        File file = new File(root, fileName);
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * Each call creates its own MediaPlayer, which plays asynchronously; the completion listener
     * resets and releases it when playback ends. Returns the duration in milliseconds, or -1 when
     * the sound file is absent.
     */
    public static int playSound(Context context, String fileName) throws IOException {
        File root = context.getExternalFilesDir(SOUND_TYPE);
        File file = new File(root, fileName);
        if (file.exists()) {
            Logger.d("SoundPlayer: file " + file.getAbsolutePath() + " exists");
            FileInputStream fis = new FileInputStream(file.getAbsolutePath());
            FileDescriptor fd = fis.getFD();
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(fd);
            // The player no longer needs the stream once setDataSource has taken the descriptor.
            fis.close();
            mp.setOnCompletionListener(p -> {
                        p.reset();
                        p.release();
                    }
            );
            try {
                mp.prepare();
            } catch (IOException e) {
                mp.release();
                throw e;
            }
            mp.start();
            return mp.getDuration();
        } else {
            Logger.w("SoundPlayer: file " + file.getAbsolutePath() + " does not exist");
            return -1;
        }
    }

    public static void loadImageByPicassoOrFromLocal(String url, ImageView imageView) {
        // The stored file is named by the URL's last path segment, so URLs ending in the same
        // segment share one file. Without a local copy, Picasso loads the image from the network
        // while a background download saves it for later calls.
        final File file = ContentManager.getFileIfExists(BritetoApplication.getContext(), UrlUtils.getLastPathSegment(url), ContentManager.IMAGE_TYPE);
        if (file != null) {
            Picasso.get().load(file).into(imageView);
        } else {
            Picasso.get().load(url).into(imageView);
            ContentManager.downloadFileAsync(BritetoApplication.getContext(), UrlUtils.getLastPathSegment(url), url, ContentManager.IMAGE_TYPE);
        }
    }
}

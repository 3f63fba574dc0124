/*
 * Performs the HTTPS traffic through HttpsURLConnection with 25-second connect and read timeouts,
 * and reports connectivity from ConnectivityManager. post sends the body with HTTP Basic
 * credentials built from login and password to a base URL plus a path. It returns the whole
 * response body as text together with the status code. get fetches a full URL without credentials.
 * Both read the body as UTF-8 before the status, so a failed request surfaces as an IOException.
 */
package ru.briteto.android.alibrasdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import ru.briteto.android.alibrasdk.base.BritetoApp;

public class NetworkWorkerImpl implements NetworkWorker {
    /**
     * Milliseconds, applied to both POST and GET; 25000 is 25 seconds.
     */
    private int mReadTimeout = 25000;
    private int mConnectTimeout = 25000;

    @Override
    public HttpResult post(String login, String password, String data, String path) throws IOException {

        // NO_WRAP keeps the header on one line; for example, login id and password tok give
        // "id:tok", sent as "Basic aWQ6dG9r".
        String encoded = Base64.encodeToString((login + ":" + password).getBytes(), Base64.NO_WRAP);
        String logpass = "Basic " + encoded;

        // The base comes from the briteto.api.base system property, with a built-in default, and
        // path is appended as is with no separator added.
        URL url = new URL(System.getProperty("briteto.api.base", "https://app.sdk-host.example/") + path);
        // The cast throws ClassCastException if the URL is not https.
        HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
        c.setRequestProperty("Authorization", logpass);
        c.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
        c.setReadTimeout(mReadTimeout);
        c.setConnectTimeout(mConnectTimeout);
        c.setRequestMethod("POST");
        c.setDoInput(true);
        c.setDoOutput(true);
        c.connect();
        OutputStream outputStream = c.getOutputStream();
        // getBytes() uses the platform default charset, which is UTF-8 on Android, matching the
        // declared Content-Type.
        outputStream.write(data.getBytes());
        outputStream.close();

        // For HTTP statuses of 400 and above, getInputStream throws an IOException, so such
        // replies reach Caller as exceptions instead of as an HttpResult.
        String body = readStream(c.getInputStream());
        int responseCode = c.getResponseCode();

        return new HttpResult(body, responseCode);
    }

    @Override
    public HttpResult get(String url) throws IOException {
        URL urlObj = new URL(url);
        HttpsURLConnection c = (HttpsURLConnection) urlObj.openConnection();
        c.setReadTimeout(mReadTimeout);
        c.setConnectTimeout(mConnectTimeout);
        c.setRequestMethod("GET");
        c.connect();

        String data = inputStreamToString(c.getInputStream());
        int responseCode = c.getResponseCode();

        return new HttpResult(data, responseCode);
    }

    /**
     * Reads in chunks of 65536 characters until read returns -1, keeping line breaks intact,
     * unlike readStream; the reader is closed even if reading fails.
     */
    private static String inputStreamToString(InputStream is) throws IOException {
        final int bufferSize = 1024 * 64;

        final char[] buffer = new char[bufferSize];
        final StringBuilder out = new StringBuilder();
        Reader in = new InputStreamReader(is, StandardCharsets.UTF_8);
        try {
            for (int rsz; (rsz = in.read(buffer, 0, buffer.length)) >= 0;)
                out.append(buffer, 0, rsz);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return out.toString();
    }

    /**
     * readLine strips line terminators and lines are joined with no separator, so a body "a\nb"
     * comes back as "ab"; newlines between JSON tokens are only whitespace, so parsing them is
     * unaffected.
     */
    private static String readStream(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line = r.readLine(); line != null; line =r.readLine()){
                sb.append(line);
            }
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    @Override
    public boolean isNetworkAvailable() {
        // Relies on BritetoApp.sApplication being set before the first call.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) BritetoApp.sApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}

/*
 * Abstracts HTTP transport: an authenticated POST, a plain GET, and a connectivity check.
 */
package ru.briteto.android.alibrasdk.network;

import java.io.IOException;

public interface NetworkWorker {

    public HttpResult post(String login, String password, String data, String path) throws IOException;
    public HttpResult get(String url) throws IOException;
    boolean isNetworkAvailable();

}

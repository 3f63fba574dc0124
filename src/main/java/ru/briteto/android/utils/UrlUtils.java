/*
 * Returns the last path segment of a URL string parsed by android.net.Uri, or null when the string
 * is null or empty.
 */
package ru.briteto.android.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {

    public static String getLastPathSegment(String urlAsString) {
        String lastSegment;
        if (TextUtils.isEmpty(urlAsString)) {
            lastSegment = null;
        } else {
            Uri uri = Uri.parse(urlAsString);
            lastSegment = uri.getLastPathSegment();
        }
        return lastSegment;
    }
}

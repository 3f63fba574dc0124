/*
 * Builds styled text with a bold span over the last occurrence of one or two substrings in the
 * source.
 */
package ru.briteto.android.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

public class StringUtils {

    public static SpannableStringBuilder makeBold(String source, String substringToMakeBold) {
        SpannableStringBuilder sb = new SpannableStringBuilder(source);
        // Both ends come from lastIndexOf: for source "5 of 5" and substring "5", the span covers
        // [5, 6). The substring must occur in source, because a missing one gives a start of -1
        // and setSpan throws.
        sb.setSpan(new StyleSpan(Typeface.BOLD), source.lastIndexOf(substringToMakeBold), source.lastIndexOf(substringToMakeBold) + substringToMakeBold.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public static SpannableStringBuilder makeBold(String source, String substringToMakeBold1, String substringToMakeBold2) {
        SpannableStringBuilder sb = new SpannableStringBuilder(source);
        // Each substring is located on its own, so the two spans may overlap or appear in either
        // order.
        sb.setSpan(new StyleSpan(Typeface.BOLD), source.lastIndexOf(substringToMakeBold1), source.lastIndexOf(substringToMakeBold1) + substringToMakeBold1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new StyleSpan(Typeface.BOLD), source.lastIndexOf(substringToMakeBold2), source.lastIndexOf(substringToMakeBold2) + substringToMakeBold2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}

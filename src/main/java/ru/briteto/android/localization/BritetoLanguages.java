/*
 * Defines two-letter language codes, plus checks that compare a code against one of them by exact,
 * case-sensitive equality.
 */
package ru.briteto.android.localization;

public class BritetoLanguages {
    public static final String ENGLISH = "en";
    public static final String FRENCH = "fr";
    public static final String DEUTSCH = "de";
    public static final String SPANISH = "es";
    public static final String ITALIAN = "it";

    /**
     * Returns false for null rather than throwing, and so do the three checks below. Because
     * equals is exact, "DE" or "de " also gives false.
     */
    public static boolean isDeutsch(String language) {
        return language != null && language.equals(DEUTSCH);
    }

    public static boolean isFrench(String language) {
        return language != null && language.equals(FRENCH);
    }

    public static boolean isSpanish(String language) {
        return language != null && language.equals(SPANISH);
    }

    public static boolean isItalian(String language) {
        return language != null && language.equals(ITALIAN);
    }
}

/*
 * Maps language codes to a fixed set of five shared BritetoLanguage instances, each holding a flag
 * drawable, a code and a title string resource. The constructor is private, so callers reach
 * instances only through getLanguage. The static getFlagResource gives a flag by code without
 * going through an instance.
 */
package ru.briteto.android.alibrasdk.pojo.model;

import ru.briteto.android.R;
import ru.briteto.android.localization.BritetoLanguages;

/**
 * Class for briteto languages
 */
public class BritetoLanguage {

    /**
     * Shared instances. getLanguage hands back these same objects, so two lookups that resolve to
     * one language, such as "en" and null, return the identical object.
     */
    private static BritetoLanguage english = new BritetoLanguage(R.drawable.flag_english, "en", R.string.language_english);
    private static BritetoLanguage deutsch = new BritetoLanguage(R.drawable.flag_german, "de", R.string.language_deutsch);
    private static BritetoLanguage french = new BritetoLanguage(R.drawable.flag_france, "fr", R.string.language_french);
    private static BritetoLanguage spanish = new BritetoLanguage(R.drawable.flag_spain, "es", R.string.language_spanish);
    private static BritetoLanguage italian = new BritetoLanguage(R.drawable.flag_italy, "it", R.string.language_italian);


    private int mFlagResource;
    private String mCode;
    private int mTitle;

    private BritetoLanguage(int flagResource, String code, int title) {

        mFlagResource = flagResource;
        mCode = code;
        mTitle = title;
    }

    public int getFlagResource() {
        return mFlagResource;
    }

    public int getTitle() {
        return mTitle;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * Hashes by code only. equals is not overridden and stays identity-based, which agrees with
     * this because each code has one shared instance.
     */
    @Override
    public int hashCode() {
        return mCode.hashCode();
    }

    /**
     * Exact, case-sensitive match: null, unknown codes and even "EN" all fall back to english.
     */
    public static BritetoLanguage getLanguage(String languageCode) {

        if (languageCode == null) {
            return english;
        }

        switch (languageCode) {

            case "en":
                return english;

            case "de":
                return deutsch;

            case "fr":
                return french;

            case "es":
                return spanish;

            case "it":
                return italian;

            default:

                return english;
        }
    }

    /**
     * This goes through the BritetoLanguages checks, not the exact code switch, so the codes it
     * accepts may differ from getLanguage. Anything unmatched gets the English flag.
     */
    public static int getFlagResource(String languageCode) {

        if (BritetoLanguages.isFrench(languageCode)) {
            return R.drawable.flag_france;
        }

        if (BritetoLanguages.isDeutsch(languageCode)) {
            return R.drawable.flag_german;
        }

        if (BritetoLanguages.isSpanish(languageCode)) {
            return R.drawable.flag_spain;
        }

        if (BritetoLanguages.isItalian(languageCode)) {
            return R.drawable.flag_italy;
        }

        return R.drawable.flag_english;
    }
}

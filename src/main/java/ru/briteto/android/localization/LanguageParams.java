/*
 * Bundles, for each language code, the Android resource ids for a words-to-save array, speaking
 * and writing repeat hints, an interface-language setting label and three plural texts used when
 * sharing achievements. Callers get an instance only through get, which maps a code from
 * BritetoLanguages to one of five private factory methods. The constructor is private, so every
 * instance carries one of those fixed id sets. Instances hold only ints and have no setters, and
 * get builds a new object on each call.
 */
package ru.briteto.android.localization;

import ru.briteto.android.R;

public class LanguageParams {
    /**
     * Every field holds a generated R id (array, string or plurals), not resolved text, so reading
     * the text needs a Context's Resources.
     */
    private int mWordsToSaveArrayRes;
    private int mRepeatSpeakingHintStringRes;
    private int mRepeatWritingHintStringRes;
    private int mForeignInterfaceStringRes;
    private int mAchievementsWordsSharePluralsRes;
    private int mAchievementsThemesSharePluralsRes;
    private int mAchievementsCategoriesSharePluralsRes;

    /**
     * Argument order must match the field order exactly. All seven are plain ints, so swapping two
     * ids still compiles but yields the wrong resource or resource type.
     */
    private LanguageParams(int wordsToSaveArrayRes,
                           int repeatSpeakingHintStringRes,
                           int repeatWritingHintStringRes,
                           int foreignInterfaceStringRes,
                           int achievementsWordsSharePluralsRes,
                           int achievementsThemesSharePluralsRes,
                           int achievementsCategoriesSharePluralsRes) {
        mWordsToSaveArrayRes = wordsToSaveArrayRes;
        mRepeatSpeakingHintStringRes = repeatSpeakingHintStringRes;
        mRepeatWritingHintStringRes = repeatWritingHintStringRes;
        mForeignInterfaceStringRes = foreignInterfaceStringRes;
        mAchievementsWordsSharePluralsRes = achievementsWordsSharePluralsRes;
        mAchievementsThemesSharePluralsRes = achievementsThemesSharePluralsRes;
        mAchievementsCategoriesSharePluralsRes = achievementsCategoriesSharePluralsRes;
    }

    public int getWordsToSaveArrayRes() {
        return mWordsToSaveArrayRes;
    }

    public int getRepeatWritingHintStringRes() {
        return mRepeatWritingHintStringRes;
    }

    public int getForeignInterfaceStringRes() {
        return mForeignInterfaceStringRes;
    }

    public int getRepeatSpeakingHintStringRes() {
        return mRepeatSpeakingHintStringRes;
    }

    public int getAchievementsWordsSharePluralsRes() {
        return mAchievementsWordsSharePluralsRes;
    }

    public int getAchievementsThemesSharePluralsRes() {
        return mAchievementsThemesSharePluralsRes;
    }

    public int getAchievementsCategoriesSharePluralsRes() {
        return mAchievementsCategoriesSharePluralsRes;
    }

    /**
     * Maps a language code to its resource set by exact match. Any unknown code, such as "ru" or
     * "EN", falls to the default branch and gets English. The language must not be null: a switch
     * on a null String throws NullPointerException, unlike the null-tolerant checks in
     * BritetoLanguages.
     */
    public static LanguageParams get(final String language) {
        switch (language) {
            case BritetoLanguages.DEUTSCH:
                return getDeutschParams();
            case BritetoLanguages.FRENCH:
                return getFrenchParams();
            case BritetoLanguages.ITALIAN:
                return getItalianParams();
            case BritetoLanguages.SPANISH:
                return getSpanishParams();
            // ENGLISH shares the default branch, so listing it changes no behaviour but shows that
            // English is also the fallback.
            case BritetoLanguages.ENGLISH:
            default:
                return getEnglishParams();
        }
    }

    /**
     * English uses the unsuffixed ids. Each other factory passes the same seven ids with a
     * language suffix, in the same argument order.
     */
    private static LanguageParams getEnglishParams() {
        return new LanguageParams(R.array.words_to_save,
                R.string.repeat_speaking_hint_original_language,
                R.string.repeat_writing_hint,
                R.string.settings_completely_english_interface,
                R.plurals.achievements_words_share_image_text,
                R.plurals.achievements_themes_share_image_text,
                R.plurals.achievements_categories_share_image_text);
    }

    /**
     * Adding a language means writing a factory like this one, adding a case in get, and defining
     * all seven suffixed resources; a missing resource id fails the build.
     */
    private static LanguageParams getSpanishParams() {
        return new LanguageParams(R.array.words_to_save_spanish,
                R.string.repeat_speaking_hint_original_spanish,
                R.string.repeat_writing_hint_spanish,
                R.string.settings_completely_spanish_interface,
                R.plurals.achievements_words_share_image_text_spanish,
                R.plurals.achievements_themes_share_image_text_spanish,
                R.plurals.achievements_categories_share_image_text_spanish);
    }

    private static LanguageParams getDeutschParams() {
        return new LanguageParams(R.array.words_to_save_deutsch,
                R.string.repeat_speaking_hint_original_deutsch,
                R.string.repeat_writing_hint_deutsch,
                R.string.settings_completely_deutsch_interface,
                R.plurals.achievements_words_share_image_text_deutsch,
                R.plurals.achievements_themes_share_image_text_deutsch,
                R.plurals.achievements_categories_share_image_text_deutsch);
    }

    private static LanguageParams getFrenchParams() {
        return new LanguageParams(R.array.words_to_save_french,
                R.string.repeat_speaking_hint_original_french,
                R.string.repeat_writing_hint_french,
                R.string.settings_completely_french_interface,
                R.plurals.achievements_words_share_image_text_french,
                R.plurals.achievements_themes_share_image_text_french,
                R.plurals.achievements_categories_share_image_text_french);
    }

    private static LanguageParams getItalianParams() {
        return new LanguageParams(R.array.words_to_save_italian,
                R.string.repeat_speaking_hint_original_italian,
                R.string.repeat_writing_hint_italian,
                R.string.settings_completely_italian_interface,
                R.plurals.achievements_words_share_image_text_italian,
                R.plurals.achievements_themes_share_image_text_italian,
                R.plurals.achievements_categories_share_image_text_italian);
    }
}

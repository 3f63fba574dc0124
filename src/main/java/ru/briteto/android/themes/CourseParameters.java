/*
 * Holds the theme settings for one course: its id, a language code, four color resource ids, four
 * optional decorative words and a string resource id for the how-it-works text. getCourseParams is
 * the entry point; it maps a course id string to one of a fixed set of private preset builders and
 * falls back to the "sky" preset. Fields are set only in the constructor and there are no setters,
 * so an instance does not change after it is built.
 */
package ru.briteto.android.themes;

import ru.briteto.android.R;

public class CourseParameters {

    private String mCourseId;
    private String mLanguage;
    /**
     * Color fields hold R.color resource ids, not ARGB values, so callers must resolve them
     * through resources before drawing.
     */
    private int mLearningColor;
    private int mRepeatColor;
    private int mHowItWorksColor;
    private int mAchievementsColor;
    /**
     * The four word fields may be null (sky preset) or empty strings (en-kids and en-junior
     * presets), so consumers have to handle both cases.
     */
    private String mLearingFlyWord;
    private String mRepeatFlyWord;
    private String mHowItWorksFlyWord;
    private String mAchievementsWord;
    /**
     * An R.string resource id; several English presets share the generic how_it_works_content
     * while other courses have their own text.
     */
    private int mHowItWorksStringRes;

    public CourseParameters(String courseId, String language, int learningColor, int repeatColor,
                            int howItWorksColor, int achievementsColor,
                            String learningFlyWord, String repeatFlyWord, String howItWorksFlyWord,
                            String achievementsWord, int howItWorksStringRes) {
        mCourseId = courseId;
        mLanguage = language;
        mLearningColor = learningColor;
        mRepeatColor = repeatColor;
        mHowItWorksColor = howItWorksColor;
        mAchievementsColor = achievementsColor;
        mLearingFlyWord = learningFlyWord;
        mRepeatFlyWord = repeatFlyWord;
        mHowItWorksFlyWord = howItWorksFlyWord;
        mAchievementsWord = achievementsWord;
        mHowItWorksStringRes = howItWorksStringRes;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public int getLearningColor() {
        return mLearningColor;
    }

    public int getRepeatColor() {
        return mRepeatColor;
    }

    public int getHowItWorksColor() {
        return mHowItWorksColor;
    }

    public int getAchievementsColor() {
        return mAchievementsColor;
    }

    public String getLearingFlyWord() {
        return mLearingFlyWord;
    }

    public String getRepeatFlyWord() {
        return mRepeatFlyWord;
    }

    public String getHowItWorksFlyWord() {
        return mHowItWorksFlyWord;
    }

    public String getAchievementsWord() {
        return mAchievementsWord;
    }

    public int getHowItWorksStringRes() {
        return mHowItWorksStringRes;
    }

    /**
     * Builds a new instance on every call rather than caching one. Matching is exact and
     * case-sensitive through String.equals, so "Spanish" or an unknown id such as "math" falls to
     * the default branch and gets the sky preset.
     */
    public static CourseParameters getCourseParams(String courseId) {
        // Needed because a switch on a null String throws NullPointerException; a null id returns
        // the same sky preset as an unrecognised one.
        if (courseId == null) {
            return getSkyParams();
        }

        switch (courseId) {
            case "en-junior": {
                return getEnglishJuniorParams();
            }
            case "en-kids": {
                return getEnglishKidsParams();
            }
            case "en-teens": {
                return getEnglishTeensParams();
            }
            case "young-adults": {
                return getYoungAdultsParams();
            }
            case "spanish": {
                return getSpanishParams();
            }
            case "french": {
                return getFrenchParams();
            }
            case "deutsch": {
                return getDeutschParams();
            }
            case "italian": {
                return getItalianParams();
            }
            case "business": {
                return getBusinessParams();
            }
            case "forward": {
                return getForwardParams();
            }
            default : {
                return getSkyParams();
            }
        }
    }

    /**
     * Default theme for null or unmatched ids; unlike the named courses it passes null for all
     * four words.
     */
    private static CourseParameters getSkyParams() {
        return new CourseParameters("sky", "en",
                R.color.briteto_orange, R.color.briteto_green, R.color.briteto_blue,
                R.color.briteto_violet, null, null, null, null,
                R.string.how_it_works_content);
    }

    private static CourseParameters getForwardParams() {
        return new CourseParameters("forward", "en",
                R.color.forward_green, R.color.forward_violet, R.color.forward_yellow,
                R.color.forward_blue, "Friends", "Music", "Fun", "Travel",
                R.string.how_it_works_content_forward);
    }

    private static CourseParameters getBusinessParams() {
        return new CourseParameters("business", "en",
                R.color.business_blue, R.color.business_orange, R.color.business_grey,
                R.color.business_green, "Meeting", "Agenda", "Deal", "Success",
                R.string.how_it_works_content_business);
    }

    /**
     * The course id and the language code differ here ("deutsch" versus "de"), so code must not
     * use one in place of the other.
     */
    private static CourseParameters getDeutschParams() {
        return new CourseParameters("deutsch", "de",
                R.color.deutsch_gray, R.color.deutsch_red, R.color.deutsch_yellow, R.color.deutsch_sea,
                "Sprechen", "Musik", "Freunde", "Erfolg", R.string.how_it_works_content_deutsch);
    }

    private static CourseParameters getSpanishParams() {
        return new CourseParameters("spanish", "es",
                R.color.spanish_orange, R.color.spanish_red, R.color.spanish_green, R.color.spansih_black,
                "Bien", "Teatro", "Persona", "Vivir", R.string.how_it_works_content_spanish);
    }

    private static CourseParameters getFrenchParams() {
        return new CourseParameters("french", "fr",
                R.color.french_red, R.color.french_purple, R.color.french_gray, R.color.french_blue,
                "Madame", "Oui", "Café", "Chanteuse", R.string.how_it_works_content_french);
    }

    private static CourseParameters getItalianParams() {
        return new CourseParameters("italian", "it",
                R.color.italian_gray, R.color.italian_red, R.color.italian_green, R.color.italian_blue,
                "Abitare", "Amare", "Vacanza", "Buongiorno", R.string.how_it_works_content_italian);
    }

    /**
     * Passes empty strings instead of null for the four words, so a plain null check would not
     * detect that this preset has none.
     */
    private static CourseParameters getEnglishKidsParams() {
        return new CourseParameters("en-kids", "en",
                R.color.english_kids_green, R.color.english_kids_pink, R.color.english_kids_yellow,
                R.color.english_kids_blue, "", "", "", "",
                R.string.how_it_works_content);
    }

    private static CourseParameters getEnglishJuniorParams() {
        return new CourseParameters("en-junior", "en",
                R.color.english_junior_green, R.color.english_junior_orange, R.color.english_junior_red,
                R.color.english_junior_blue, "", "", "", "",
                R.string.how_it_works_content);
    }

    private static CourseParameters getEnglishTeensParams() {
        return new CourseParameters("en-teens", "en",
                R.color.english_teens_orange, R.color.english_teens_green, R.color.english_teens_blue,
                R.color.english_teens_red, "science", "fashion", "bicycle", "gadget",
                R.string.how_it_works_content);
    }

    private static CourseParameters getYoungAdultsParams() {
        return new CourseParameters("young-adults", "en",
                R.color.young_adults_blue, R.color.young_adults_green, R.color.young_adults_yellow,
                R.color.young_adults_orange, "showbiz", "sport", "space", "blockbuster",
                R.string.how_it_works_content);
    }
}

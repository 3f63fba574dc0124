/*
 * Remote method names kept as string constants; each value is what a request carries as its
 * method, so the strings must match the server exactly.
 */
package ru.briteto.android.alibrasdk.constants;

public class BritetoMethods {

    /**
     * These two register and unregister a push token; they form a pair.
     */
    public static final String ADD_FIREBASE_TOKEN = "AddFirebaseToken";
    public static final String REMOVE_FIREBASE_TOKEN = "RemoveFirebaseToken";
    public static final String ADD_ACCOUNT = "AddAccount";
    public static final String AUTH = "Authorization";
    public static final String GET_USER_INFO = "GetUserInfo";
    public static final String GET_COURSES = "GetCourses";
    public static final String GET_STUDY_COURSES = "GetStudyCourses";
    public static final String GET_CATEGORIES_AND_DIFFICULTY_LEVELS = "GetCategoriesAndDifficultyLevels";
    public static final String GET_CATEGORIES = "GetCategories";
    public static final String PASSWORD_RECOVERY = "PasswordRecovery";
    public static final String GET_THEMES = "GetThemes";
    public static final String GET_WORDS = "GetWords";
    /**
     * The value "LearnedWords" lacks the Send prefix of the constant name; only the value is sent,
     * so renaming the constant is harmless but changing the string is not.
     */
    public static final String SEND_LEARNED_WORDS = "LearnedWords";
    public static final String GET_REPEATED_THEMES = "GetRepeatedThemes";
    /**
     * Likewise sent as "RepeatedWords", not as the constant's name.
     */
    public static final String SEND_REPEATED_WORDS = "RepeatedWords";
    public static final String GET_DELETED_WORDS = "GetDeletedWords";
    public static final String RESTORE_DELETED_WORDS = "RestoreDeletedWords";
    /**
     * Distinct from GET_DELETED_WORDS and RESTORE_DELETED_WORDS; the three are separate remote
     * methods.
     */
    public static final String DELETED_WORDS = "DeletedWords";
    /**
     * The value is singular, "GetStatistic", though the constant name is plural.
     */
    public static final String GET_STATISTICS = "GetStatistic";
    public static final String SET_LOCATION = "SetLocation";
    public static final String BUY_DIFFICULTY_LEVEL = "BuyDifficultyLevel";
    public static final String SEND_COMPLAINT = "SendComplaint";

}

/*
 * Keeps the learning content and user state on the device. Courses, difficulty levels, categories,
 * themes, words and queued requests live in ORMLite tables, while statistics and the chosen app
 * type live in the "DataPref" SharedPreferences file. Save methods merge incoming objects with
 * stored rows, so flags such as studying, cached themes, purchase state and cached origin survive
 * a refresh. Progress flows from learnWords and deleteWords into recountThemeLearnedPercent, which
 * recomputes a theme's percent and status before updateTheme writes it.
 */
package ru.briteto.android.alibrasdk.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import ru.briteto.android.BritetoApplication;
import ru.briteto.android.alibrasdk.Logger;
import ru.briteto.android.alibrasdk.database.DatabaseHelper;
import ru.briteto.android.alibrasdk.logic.RepeatThemeLogic;
import ru.briteto.android.alibrasdk.pojo.model.CachedRequest;
import ru.briteto.android.alibrasdk.pojo.model.Category;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.model.ThemeStatus;
import ru.briteto.android.alibrasdk.pojo.model.Word;
import ru.briteto.android.alibrasdk.pojo.model.WordEntity;
import ru.briteto.android.alibrasdk.pojo.requests.WordRepeatRequest;
import ru.briteto.android.alibrasdk.pojo.requests.WordWithTimeRequest;
import ru.briteto.android.alibrasdk.pojo.responses.MyCourse;
import ru.briteto.android.alibrasdk.pojo.responses.StatisticsResponse;
import ru.briteto.android.alibrasdk.pojo.responses.StatisticsSubResponse;
import ru.briteto.android.utils.DateUtils;

public class BritetoData {

    /**
     * Obtained lazily by getHelper and shared by every database method of the class.
     */
    private static DatabaseHelper sDatabaseHelper;
    /**
     * In-memory copy of the preference under CURRENT_COURSE_ID_PREF_KEY; set by setAppType and by
     * the first successful getAppType, and cleared by resetAppType.
     */
    private static String mAppType;
    private static DatabaseHelper getHelper() {
        if (sDatabaseHelper == null) {
            sDatabaseHelper = OpenHelperManager.getHelper(BritetoApplication.getContext(), DatabaseHelper.class);
        }
        return sDatabaseHelper;
    }

    private static final String TAG = "BritetoData";
    private static final String DATA_PREF_FILE_NAME = "DataPref";
    private static final String STATS_WORDS_TOTAL_PREF_KEY = "stats.words.total";
    private static final String STATS_WORDS_LEARNED_PREF_KEY = "stats.words.learned";
    private static final String STATS_THEMES_TOTAL_PREF_KEY = "stats.themes.total";
    private static final String STATS_THEMES_LEARNED_PREF_KEY = "stats.themes.learned";
    private static final String STATS_CATEGORIES_TOTAL_PREF_KEY = "stats.categories.total";
    private static final String STATS_CATEGORIES_LEARNED_PREF_KEY = "stats.categories.learned";
    private static final String CURRENT_COURSE_ID_PREF_KEY = "current.course.id";

    /**
     * Copies the six finished/all counters into preferences; apply writes them asynchronously, and
     * loadStats reads them back under the same keys.
     */
    static void saveStats(StatisticsResponse statistics, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(STATS_WORDS_LEARNED_PREF_KEY, statistics.getWords().getFinished());
        editor.putInt(STATS_WORDS_TOTAL_PREF_KEY, statistics.getWords().getAll());
        editor.putInt(STATS_THEMES_LEARNED_PREF_KEY, statistics.getThemes().getFinished());
        editor.putInt(STATS_THEMES_TOTAL_PREF_KEY, statistics.getThemes().getAll());
        editor.putInt(STATS_CATEGORIES_LEARNED_PREF_KEY, statistics.getCategories().getFinished());
        editor.putInt(STATS_CATEGORIES_TOTAL_PREF_KEY, statistics.getCategories().getAll());
        editor.apply();
    }

    /**
     * Returns only the words pair, with the same defaults as loadStats when nothing has been saved
     * yet.
     */
    public static StatisticsSubResponse loadWordsStats(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_PREF_FILE_NAME, Context.MODE_PRIVATE);
        int wordsTotal = sharedPreferences.getInt(STATS_WORDS_TOTAL_PREF_KEY, 2000);
        int wordsLearned = sharedPreferences.getInt(STATS_WORDS_LEARNED_PREF_KEY, 0);
        return new StatisticsSubResponse(wordsTotal, wordsLearned);
    }

    /**
     * Rebuilds the statistics from preferences; before the first saveStats every learned count
     * reads 0 and the totals read 2000, 60 and 15.
     */
    public static StatisticsResponse loadStats(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_PREF_FILE_NAME, Context.MODE_PRIVATE);
        StatisticsResponse response = new StatisticsResponse();
        int wordsTotal = sharedPreferences.getInt(STATS_WORDS_TOTAL_PREF_KEY, 2000);
        int wordsLearned = sharedPreferences.getInt(STATS_WORDS_LEARNED_PREF_KEY, 0);
        response.setWords(new StatisticsSubResponse(wordsTotal, wordsLearned));
        int themesTotal = sharedPreferences.getInt(STATS_THEMES_TOTAL_PREF_KEY, 60);
        int themesLearned = sharedPreferences.getInt(STATS_THEMES_LEARNED_PREF_KEY, 0);
        response.setThemes(new StatisticsSubResponse(themesTotal, themesLearned));
        int categoriesTotal = sharedPreferences.getInt(STATS_CATEGORIES_TOTAL_PREF_KEY, 15);
        int categoriesLearned = sharedPreferences.getInt(STATS_CATEGORIES_LEARNED_PREF_KEY, 0);
        response.setCategories(new StatisticsSubResponse(categoriesTotal, categoriesLearned));
        return response;
    }

    /**
     * Falls back to "en" on any failure; if no course matches the app type, loadCourse returns
     * null, getLanguage throws, and the second catch records that to Crashlytics.
     */
    public static String getCourseLanguage(Context context) {
        try {
            return loadCourse(BritetoData.getAppType(context)).getLanguage();
        } catch (SQLException e) {
            e.printStackTrace();
            return "en";
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return "en";
        }
    }

    /**
     * Upserts courses while keeping the studying flag: a course stored with inStudying true stays
     * true even if the incoming copy says false, and an incoming true is kept as is.
     */
    static void saveCourses(List<Course> courses) throws SQLException {
        Dao<Course, String> courseDao = getHelper().getCourseDao();
        for (Course course : courses) {
            Course dbCourse = courseDao.queryForId(course.getId());
            if ((dbCourse != null) && dbCourse.isInStudying()) {
                course.setInStudying(true);
            }
            courseDao.createOrUpdate(course);
        }
    }

    /**
     * Marks each course as studied and stores its difficulty levels with order ids 0, 1, 2… in
     * list order, each linked back to the course, so loadDifficultyLevels returns them in that
     * order.
     */
    static void saveMyCourses(List<MyCourse> courses) throws SQLException {
        Dao<Course, String> courseDao = getHelper().getCourseDao();
        Dao<DifficultyLevel, String> difficultyLevelDao = getHelper().getDifficultyLevelsDao();
        for (MyCourse course : courses) {
            course.setInStudying(true);
            courseDao.createOrUpdate(course);
            int levelOrderId = 0;
            for (DifficultyLevel level: course.getDifficultyLevels()) {
                level.setOrderId(levelOrderId++);
                level.setCourse(course);
                difficultyLevelDao.createOrUpdate(level);
            }
        }
    }

    /**
     * Stores each category after its difficulty level, so the level row exists before the category
     * that refers to it.
     */
    static void saveCategories(Category[] categories) throws SQLException {
        Dao<Category, String> categoryDao = getHelper().getCategoryDao();
        Dao<DifficultyLevel, String> difficultyLevelDao = getHelper().getDifficultyLevelsDao();
        for (Category category : categories) {
            if (category.getDifficultyLevel() != null) {
                difficultyLevelDao.createOrUpdate(category.getDifficultyLevel());
            }
            Category dbCategory = categoryDao.queryForId(category.getBackId());
            if (dbCategory != null) {
                // заполним поле, в котором хранится признак того что темы для категории закешированы
                category.setHasCachedThemes(dbCategory.isHasCachedThemes());
                categoryDao.update(category);
            } else {
                // A new category keeps whatever hasCachedThemes value the incoming object holds.
                categoryDao.create(category);
            }
        }
    }

    public static List<Course> loadCourses() throws SQLException {
        Dao<Course, String> courseDao = getHelper().getCourseDao();
        return courseDao.queryForAll();
    }

    /**
     * Returns the first course whose app_type equals the argument, or null when none matches.
     */
    public static Course loadCourse(String courseAppType) throws SQLException {
        Dao<Course, String> courseDao = getHelper().getCourseDao();
        PreparedQuery<Course> q = courseDao.queryBuilder()
                .where()
                .eq("app_type", courseAppType)
                .prepare();
        return courseDao.queryForFirst(q);
    }

    public static List<Category> loadCategories(String difficultyLevelId) throws SQLException {
        Dao<Category, String> categoryDao = getHelper().getCategoryDao();
        PreparedQuery<Category> q = categoryDao.queryBuilder()
                .where()
                .eq("difficulty_level_id", difficultyLevelId)
                .prepare();
        return categoryDao.query(q);
    }

    /**
     * Returns the levels of the course sorted ascending by order_id, the numbering that
     * saveMyCourses assigns.
     */
    public static List<DifficultyLevel> loadDifficultyLevels(Course course) throws SQLException {
        Dao<DifficultyLevel, String> difficultyLevelDao = getHelper().getDifficultyLevelsDao();
        PreparedQuery<DifficultyLevel> q = difficultyLevelDao.queryBuilder()
                .orderBy("order_id", true)
                .where()
                .eq("course_id", course)
                .prepare();
        return difficultyLevelDao.query(q);
    }

    /**
     * Counts the levels of the app type's course with a COUNT query; an unknown app type gives 0
     * rather than an error.
     */
    public static long getDifficultyLevelsCount(String appType) throws SQLException {
        Course course = BritetoData.loadCourse(appType);
        if (course == null) {
            return 0;
        }

        Dao<DifficultyLevel, String> difficultyLevelDao = getHelper().getDifficultyLevelsDao();
        PreparedQuery<DifficultyLevel> q = difficultyLevelDao.queryBuilder()
                .setCountOf(true)
                .where()
                .eq("course_id", course.getId())
                .prepare();
        return difficultyLevelDao.countOf(q);
    }

    /**
     * Merges with the stored level before updating. The purchased flag is sticky, so false
     * incoming and true stored gives true, and an empty incoming price is replaced by the stored
     * one. Only an existing row is changed, because update does not insert.
     */
    public static void updateDifficultyLevel(DifficultyLevel difficultyLevel) throws SQLException {
        Dao<DifficultyLevel, String> difficultyLevelDao = getHelper().getDifficultyLevelsDao();
        DifficultyLevel levelFromDb = difficultyLevelDao.queryForId(difficultyLevel.getId());
        difficultyLevel.setIsKnownToBePurchased(
                difficultyLevel.isKnownToBePurchased() ||
                (levelFromDb != null) && levelFromDb.isKnownToBePurchased());
        if (TextUtils.isEmpty(difficultyLevel.getPrice()) && levelFromDb != null) {
            difficultyLevel.setPrice(levelFromDb.getPrice());
        }
        difficultyLevelDao.update(difficultyLevel);
    }

    /**
     * Creates new themes and merges existing ones through updateTheme; with calcOrderId, a
     * three-theme array gets order ids 0, 1 and 2 regardless of earlier values.
     */
    static void saveThemes(Theme[] themes, boolean calcOrderId) throws SQLException {
        Dao<Theme, String> themeDao = getHelper().getThemeDao();
        int densePos = 0;
        for (Theme theme : themes) {
            // order id рассчитываем по позиции темы в массиве
            if (calcOrderId) {
                theme.setOrderId(densePos++);
            }

            Theme dbTheme = themeDao.queryForId(theme.getBackId());
            if (dbTheme != null) {
                updateTheme(theme, dbTheme);
            } else {
                themeDao.create(theme);
            }
        }
    }

    /**
     * Returns the themes of one category sorted by order_id ascending.
     */
    public static List<Theme> loadThemes(String categoryBackId) throws SQLException {
        Dao<Theme, String> themeDao = getHelper().getThemeDao();
        PreparedQuery<Theme> q = themeDao.queryBuilder()
                .orderBy("order_id", true)
                .where()
                .eq("category_id", categoryBackId)
                .prepare();
        return themeDao.query(q);
    }

    /**
     * Returns themes in REPEAT status for the app type, earliest next_repeat_date first; when
     * offline, cached themes come before uncached ones.
     */
    public static List<Theme> loadThemesToRepeat(String appType) throws SQLException {
        Dao<Theme, String> themeDao = getHelper().getThemeDao();

        QueryBuilder<Theme, String> qb = themeDao.queryBuilder();
        // isOffline is read when the query is built, so the ordering follows the connectivity
        // state at that moment.
        if (BritetoApp.isOffline()) {
            // в оффлайн приоритетно показываем закешированные темы
            qb.orderBy("is_cached", false);
        }

        // Added after the is_cached ordering, so offline it only orders themes within the cached
        // and the uncached group; ORMLite applies orderBy calls in the order they are made.
        qb.orderBy("next_repeat_date", true);

        PreparedQuery<Theme> q = qb.where()
                .eq("status", ThemeStatus.REPEAT)
                .and()
                .eq("app_type", appType)
                .prepare();
        return themeDao.query(q);
    }

    /**
     * Like loadThemesToRepeat, but keeps only themes whose next_repeat_date lies before a cutoff
     * that DateUtils builds from the current time plus one day.
     */
    public static List<Theme> loadThemesToRepeatToday(String appType) throws SQLException {
        Dao<Theme, String> themeDao = getHelper().getThemeDao();

        QueryBuilder<Theme, String> qb = themeDao.queryBuilder();
        if (BritetoApp.isOffline()) {
            // в оффлайн приоритетно показываем закешированные темы
            qb.orderBy("is_cached", false);
        }

        qb.orderBy("next_repeat_date", true);

        PreparedQuery<Theme> q = qb.where()
                .eq("status", ThemeStatus.REPEAT)
                .and()
                .eq("app_type", appType)
                .and()
                .lt("next_repeat_date", DateUtils.clearTime(DateUtils.addDays(new Date(), 1)))
                .prepare();
        return themeDao.query(q);
    }

    /**
     * Upserts each word together with its two WordEntity rows.
     */
    static void saveWords(Word[] words) throws SQLException {
        Dao<Word, String> wordDao = getHelper().getWordDao();
        Dao<WordEntity, Integer> wordEntityDao = getHelper().getWordEntityDao();
        for (Word word : words) {
            Word dbWord = wordDao.queryForId(word.getBackId());
            if (dbWord != null) {
                // id выставляем, чтобы обновились записи, иначе добавятся безкнечно
                word.getWordFrom().setId(dbWord.getWordFrom().getId());
                word.getWordTo().setId(dbWord.getWordTo().getId());
            }

            // Entities are written before the word, so the word row is stored after the rows it
            // points to.
            wordEntityDao.createOrUpdate(word.getWordFrom());
            wordEntityDao.createOrUpdate(word.getWordTo());
            wordDao.createOrUpdate(word);
        }
    }

    /**
     * Returns the words of one theme in no set order and logs the time the query took.
     */
    public static List<Word> loadWords(String themeBackId) throws SQLException {
        long time = System.currentTimeMillis();
        Dao<Word, String> wordDao = getHelper().getWordDao();
        PreparedQuery<Word> q = wordDao.queryBuilder()
                .where()
                .eq("theme_id", themeBackId)
                .prepare();
        List<Word> words = wordDao.query(q);
        Logger.d("loadWords from db took: " + (System.currentTimeMillis() - time));
        return words;
    }

    /**
     * For each word, sets is_learned with a direct UPDATE, reloads the word to reach its theme,
     * recomputes the theme's percent with deleteWord false and writes the theme. Each array entry
     * counts as one more learned word, so two words of a ten-word theme at 0.5 raise it to 0.6 and
     * then 0.7.
     */
    public static void learnWords(WordWithTimeRequest[] words) throws SQLException {
        long time = System.currentTimeMillis();
        Dao<Word, String> wordDao = getHelper().getWordDao();
        for (WordWithTimeRequest word : words) {
            UpdateBuilder<Word, String> ub = wordDao.updateBuilder();
            ub.updateColumnValue("is_learned", true);
            ub.where().eq("id", word.getBackWordId());
            ub.update();

            // пересчитаем статус темы
            Theme theme = wordDao.queryForId(word.getBackWordId()).getTheme();
            recountThemeLearnedPercent(wordDao, theme, false);
            updateTheme(theme);
        }
        Logger.d("Learn words to db took: " + (System.currentTimeMillis() - time));
    }

    /**
     * Only flags the words as repeated in the current round and leaves theme progress untouched;
     * setWordsNotRepeatedInCurrent clears the flag for a whole theme.
     */
    public static void repeatWords(WordRepeatRequest[] words) throws SQLException {
        long time = System.currentTimeMillis();
        Dao<Word, String> wordDao = getHelper().getWordDao();
        for (WordRepeatRequest word : words) {
            UpdateBuilder<Word, String> ub = wordDao.updateBuilder();
            ub.updateColumnValue("is_repeated_in_current", true);
            ub.where().eq("id", word.getBackWordId());
            ub.update();
        }
        Logger.d("Repeat words to db took: " + (System.currentTimeMillis() - time));
    }

    /**
     * Removes each word and recomputes its theme's percent with deleteWord true.
     */
    public static void deleteWords(WordWithTimeRequest[] wordsWithTime) throws SQLException {
        Dao<Word, String> wordDao = getHelper().getWordDao();
        for (WordWithTimeRequest wordWithTime : wordsWithTime) {
            // пересчитаем статус темы
            Theme theme = wordDao.queryForId(wordWithTime.getBackWordId()).getTheme();
            // The theme is read before the delete, because afterwards queryForId no longer finds
            // the word.
            wordDao.deleteById(wordWithTime.getBackWordId());
            recountThemeLearnedPercent(wordDao, theme, true);
            updateTheme(theme);
        }
    }

    /**
     * Recomputes learnedWordsPercent, a fraction from 0 to 1, in memory only; callers persist it
     * with updateTheme. Before counting, a NEW theme becomes LEARN.
     */
    private static void recountThemeLearnedPercent(Dao<Word, String> wordDao, Theme theme, boolean deleteWord)
            throws SQLException {
        if (theme != null) {
            if (theme.getStatus() == ThemeStatus.NEW) {
                theme.setStatus(ThemeStatus.LEARN);
            }

            // Counts the theme's words as they are now, so after a delete the removed word is
            // already gone from the count.
            long dictionarySize = wordDao.queryBuilder()
                    .where()
                    .eq("theme_id", theme.getBackId())
                    .countOf();

            double percent;
            // An empty theme counts as fully learned.
            if (dictionarySize == 0) {
                percent = 1;
            } else {
                if (!deleteWord) {
                    // Learn case: 10 words at 0.5 means 5 learned; adding this one gives 6 / 10 =
                    // 0.6.
                    double oldLearnedWordsNumber = dictionarySize * theme.getLearnedWordsPercent();
                    double learnedWordsNumber = oldLearnedWordsNumber + 1;
                    percent = learnedWordsNumber / dictionarySize;
                } else {
                    // Delete case: 9 words left at 0.5 means (9 + 1) × 0.5 = 5 learned, and 5 / 9
                    // ≈ 0.56, so the learned count stays at 5.
                    double oldLearnedWordsNumber = (dictionarySize + 1) * theme.getLearnedWordsPercent();
                    // the word is already deleted, so dictionarySize no longer counts it
                    percent = oldLearnedWordsNumber / dictionarySize;
                }
            }

            // At 0.99 or above the value snaps to 1, as with 99 of 100 words. An empty theme then
            // becomes FINISHED, while a theme with words in NEW or LEARN status is passed to
            // RepeatThemeLogic.calcOnThemeRepeat with 0.
            if (percent >= 0.99) {
                percent = 1;
                if (dictionarySize == 0) {
                    theme.setStatus(ThemeStatus.FINISHED);
                } else {
                    if ((theme.getStatus() == ThemeStatus.NEW) || (theme.getStatus() == ThemeStatus.LEARN)) {
                        // не "в процессе"
                        RepeatThemeLogic.calcOnThemeRepeat(theme, 0);
                    }
                }
            }
            theme.setLearnedWordsPercent(percent);
        }
    }

    /**
     * Reloads the stored copy and merges with it before writing; used after progress changes.
     */
    public static void updateTheme(Theme theme) throws SQLException {
        updateTheme(theme, getHelper().getThemeDao().queryForId(theme.getBackId()));
    }

    /**
     * Fills a null category, order id and app type from the stored row and ORs the cached flag,
     * then updates. Only update is called, so a theme without a stored row is not inserted;
     * saveThemes calls this only when the row exists.
     */
    private static void updateTheme(Theme theme, Theme dbTheme) throws SQLException {
        Dao<Theme, String> themeDao = getHelper().getThemeDao();
        if (dbTheme != null) {
            // заполним поле, в котором указывается что данные пришли из кеша (теоретически дважды одна и та же тема может
            // быть обновлена - один раз из кеша другой - из сети)

            theme.setIsCached(dbTheme.isCached() || theme.isCached());

            if (theme.getCategory() == null) {
                theme.setCategory(dbTheme.getCategory());
            }

            if (theme.getOrderId() == null) {
                theme.setOrderId(dbTheme.getOrderId());
            }

            if (theme.getAppType() == null) {
                theme.setAppType(dbTheme.getAppType());
            }
        }
        themeDao.update(theme);
    }

    /**
     * Writes every column of the category as given, with no merge.
     */
    static void updateCategory(Category category) throws SQLException {
        Dao<Category, String> categoryDao = getHelper().getCategoryDao();
        categoryDao.update(category);
    }

    /**
     * Stores a request path and its JSON body as a new row, which getCachedRequests reads back and
     * deleteCachedRequest removes by id.
     */
    public static void cacheRequest(String path, String json) throws SQLException {
        Dao<CachedRequest, Integer> cachedRequestsDao = getHelper().getCachedRequestsDao();
        CachedRequest cachedRequest = new CachedRequest();
        cachedRequest.setPath(path);
        cachedRequest.setBody(json);
        cachedRequestsDao.create(cachedRequest);
    }

    public static List<CachedRequest> getCachedRequests() throws SQLException {
        Dao<CachedRequest, Integer> cachedRequestsDao = getHelper().getCachedRequestsDao();
        return cachedRequestsDao.queryForAll();
    }

    public static void deleteCachedRequest(int cachedRequestId) throws SQLException {
        Dao<CachedRequest, Integer> cachedRequestsDao = getHelper().getCachedRequestsDao();
        cachedRequestsDao.deleteById(cachedRequestId);
    }

    /**
     * Empties the content tables in the listed order but leaves the DataPref preferences,
     * including statistics and the app type, untouched.
     */
    static void deleteEverything() throws SQLException {
        for (Class c: new Class[]{CachedRequest.class, WordEntity.class, Word.class, Theme.class, Category.class,
                Course.class, DifficultyLevel.class}) {
            TableUtils.clearTable(getHelper().getConnectionSource(), c);
        }
    }

    /**
     * Resets is_repeated_in_current on every word of the theme in one UPDATE.
     */
    public static void setWordsNotRepeatedInCurrent(Theme theme) throws SQLException {
        Dao<Word, String> wordDao = getHelper().getWordDao();
        UpdateBuilder<Word, String> ub = wordDao.updateBuilder();
        ub.updateColumnValue("is_repeated_in_current", false);
        ub.where().eq("theme_id", theme.getBackId());
        ub.update();
    }

    /**
     * Sets the purchased flag on every level with this sku; zero or several rows may match.
     */
    public static void setIsKnownToBePurchased(String sku, boolean value) throws SQLException {
        Dao<DifficultyLevel, String> difficultyLevelDao = getHelper().getDifficultyLevelsDao();
        UpdateBuilder<DifficultyLevel, String> ub = difficultyLevelDao.updateBuilder();
        ub.updateColumnValue("is_know_to_be_purchased", value);
        ub.where().eq("sku", sku);
        ub.update();
    }

    /**
     * Copies price and purchased flag from the stored level onto the given object without writing
     * anything. Unlike updateDifficultyLevel, it replaces the incoming values outright, and it
     * leaves them unchanged when no row exists.
     */
    public static void fillComingDifficultyLevel(DifficultyLevel difficultyLevel) throws SQLException {
        Dao<DifficultyLevel, String> courseDao = getHelper().getDifficultyLevelsDao();
        DifficultyLevel courseFromDb = courseDao.queryForId(difficultyLevel.getId());
        if (courseFromDb != null) {
            difficultyLevel.setPrice(courseFromDb.getPrice());
            difficultyLevel.setIsKnownToBePurchased(courseFromDb.isKnownToBePurchased());
        }
    }

    /**
     * Returns the cached app type, else the saved preference, which it then caches. With neither,
     * it logs an error and returns "sky" without caching it, so later calls read the preferences
     * again.
     */
    public static String getAppType(Context context) {
        if (mAppType != null) {
            return mAppType;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_PREF_FILE_NAME, Context.MODE_PRIVATE);
        final String appTypeResult = sharedPreferences.getString(CURRENT_COURSE_ID_PREF_KEY, null);

        if (appTypeResult != null) {
            mAppType = appTypeResult;
            return mAppType;
        } else {
            Log.e(TAG, "Requesting appType before it assigned");
            return "sky";
        }
    }

    /**
     * Checks the same two sources as getAppType but does not fill the cache.
     */
    public static boolean hasAppType(Context context) {
        if (mAppType != null) {
            return true;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_PREF_FILE_NAME, Context.MODE_PRIVATE);
        final String appTypeResult = sharedPreferences.getString(CURRENT_COURSE_ID_PREF_KEY, null);

        return appTypeResult != null;
    }

    /**
     * Clears both copies; putString with null removes the key, so hasAppType returns false
     * afterwards.
     */
    public static void resetAppType(Context context) {
        mAppType = null;

        SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CURRENT_COURSE_ID_PREF_KEY, null);
        editor.apply();
    }

    /**
     * The static copy changes immediately, while apply writes the preference asynchronously.
     */
    public static void setAppType(String courseId, Context context) {
        mAppType = courseId;

        SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CURRENT_COURSE_ID_PREF_KEY, courseId);
        editor.apply();
    }
}

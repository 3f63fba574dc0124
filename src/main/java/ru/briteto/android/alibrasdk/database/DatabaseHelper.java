/*
 * Opens the app's SQLite file through OrmLite, creates its seven tables on first install, migrates
 * older schemas step by step in onUpgrade, and hands out a lazily cached DAO for each entity. Each
 * getter fetches its DAO on first use and keeps it in a field until close clears all seven fields,
 * after which the next call fetches again. Creation and migration failures are logged and rethrown
 * as RuntimeException, so they propagate out of the open instead of being swallowed.
 */
package ru.briteto.android.alibrasdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.briteto.android.alibrasdk.pojo.model.CachedRequest;
import ru.briteto.android.alibrasdk.pojo.model.Category;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.model.Word;
import ru.briteto.android.alibrasdk.pojo.model.WordEntity;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME =  "briteto.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 7;

    private Dao<Word, String> mWordDao = null;
    private Dao<WordEntity, Integer> mWordEntityDao = null;
    private Dao<Course, String> mCourseDao = null;
    private Dao<Theme, String> mThemeDao = null;
    private Dao<Category, String> mCategoryDao = null;
    private Dao<CachedRequest, Integer> mCachedRequestsDao = null;
    private Dao<DifficultyLevel, String> mDifficultyLevelsDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        try {
            Log.i("Briteto", "onCreate");
            // Runs only when the database file does not exist yet; existing installs go through
            // onUpgrade instead, so a new table must be added in both places.
            TableUtils.createTable(connectionSource, WordEntity.class);
            TableUtils.createTable(connectionSource, Word.class);
            TableUtils.createTable(connectionSource, Course.class);
            TableUtils.createTable(connectionSource, Theme.class);
            TableUtils.createTable(connectionSource, Category.class);
            TableUtils.createTable(connectionSource, CachedRequest.class);
            TableUtils.createTable(connectionSource, DifficultyLevel.class);
        } catch (SQLException e) {
            Log.e("Briteto", "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i("Briteto", "onUpgrade");
            // Raw SQL runs on the shared connection, so this one DAO issues the statements for
            // every table, not only word_entities.
            Dao<WordEntity, Integer> wordEntityDao = getWordEntityDao();
            // The steps are cumulative: a version 2 install skips this block but runs every later
            // block whose bound is above 2.
            if (oldVersion < 2) {
                wordEntityDao.executeRaw("ALTER TABLE `word_entities` ADD COLUMN example_sound_url TEXT;");
                wordEntityDao.executeRaw("ALTER TABLE `themes` ADD COLUMN order_id INTEGER;");
            }
            // a freshly created difficulty_levels table already has the later columns
            boolean difficultyLevelCreated = false;
            if (oldVersion < 3) {
                wordEntityDao.executeRaw("ALTER TABLE `categories` ADD COLUMN is_free INTEGER;");
                wordEntityDao.executeRaw("ALTER TABLE `categories` ADD COLUMN is_purchased INTEGER;");
                wordEntityDao.executeRaw("ALTER TABLE `categories` ADD COLUMN difficulty_level_id STRING;");
                wordEntityDao.executeRaw("ALTER TABLE `word_entities` ADD COLUMN definition TEXT;");
                // Built from the current DifficultyLevel class, so the table already has every
                // column later steps add; the flag skips those difficulty_levels ALTERs, which
                // SQLite would reject as duplicate columns.
                TableUtils.createTable(connectionSource, DifficultyLevel.class);
                difficultyLevelCreated = true;
            }
            if (oldVersion < 4 && !difficultyLevelCreated) {
                wordEntityDao.executeRaw("ALTER TABLE `difficulty_levels` ADD COLUMN price STRING;");
            }
            if (oldVersion < 5 && !difficultyLevelCreated) {
                wordEntityDao.executeRaw("ALTER TABLE `difficulty_levels` ADD COLUMN is_know_to_be_purchased INTEGER;");
            }
            // a courses table created by the version 6 upgrade already has the version 7 columns
            boolean courseCreated = false;
            // Example from version 5: courses is created whole, difficulty_levels is emptied and
            // gains title and course_id, then the version 7 step empties courses, skips its ALTERs
            // and adds the two description columns to difficulty_levels.
            if (oldVersion < 6) {
                TableUtils.createTable(connectionSource, Course.class);
                courseCreated = true;
                // Clearing deletes rows but keeps the table, so the ALTERs below still apply to
                // it.
                TableUtils.clearTable(connectionSource, DifficultyLevel.class);
                wordEntityDao.executeRaw("ALTER TABLE `themes` ADD COLUMN app_type STRING;");
                if (!difficultyLevelCreated) {
                    wordEntityDao.executeRaw("ALTER TABLE `difficulty_levels` ADD COLUMN title STRING;");
                    wordEntityDao.executeRaw("ALTER TABLE `difficulty_levels` ADD COLUMN course_id STRING;");
                }
            }
            // Example from version 6: both tables are emptied and each gets its two description
            // columns, since neither was created earlier in this run.
            if (oldVersion < 7) {
                TableUtils.clearTable(connectionSource, Course.class);
                if (!courseCreated) {
                    wordEntityDao.executeRaw("ALTER TABLE `courses` ADD COLUMN difficulty_level_native_description STRING;");
                    wordEntityDao.executeRaw("ALTER TABLE `courses` ADD COLUMN difficulty_level_russian_description STRING;");
                }
                TableUtils.clearTable(connectionSource, DifficultyLevel.class);
                if (!difficultyLevelCreated) {
                    wordEntityDao.executeRaw("ALTER TABLE `difficulty_levels` ADD COLUMN native_description STRING;");
                    wordEntityDao.executeRaw("ALTER TABLE `difficulty_levels` ADD COLUMN russian_description STRING;");
                }
            }
        } catch (SQLException e) {
            Log.e("Briteto", "Can't upgrade databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Same pattern as the other getters: the first call asks OrmLite for the DAO and stores it,
     * and later calls return the stored one until close.
     */
    public Dao<Word, String> getWordDao() throws SQLException {
        if (mWordDao == null) {
            mWordDao = getDao(Word.class);
        }
        return mWordDao;
    }

    public Dao<WordEntity, Integer> getWordEntityDao() throws SQLException {
        if (mWordEntityDao == null) {
            mWordEntityDao = getDao(WordEntity.class);
        }
        return mWordEntityDao;
    }

    public Dao<Course, String> getCourseDao() throws SQLException {
        if (mCourseDao == null) {
            mCourseDao = getDao(Course.class);
        }
        return mCourseDao;
    }

    public Dao<Category, String> getCategoryDao() throws SQLException {
        if (mCategoryDao == null) {
            mCategoryDao = getDao(Category.class);
        }
        return mCategoryDao;
    }

    public Dao<Theme, String> getThemeDao() throws SQLException {
        if (mThemeDao == null) {
            mThemeDao = getDao(Theme.class);
        }
        return mThemeDao;
    }

    public Dao<DifficultyLevel, String> getDifficultyLevelsDao() throws SQLException {
        if (mDifficultyLevelsDao == null) {
            mDifficultyLevelsDao = getDao(DifficultyLevel.class);
        }
        return mDifficultyLevelsDao;
    }

    public Dao<CachedRequest, Integer> getCachedRequestsDao() throws SQLException {
        if (mCachedRequestsDao == null) {
            mCachedRequestsDao = getDao(CachedRequest.class);
        }
        return mCachedRequestsDao;
    }

    /**
     * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        // The superclass closes the connections first; nulling the fields then makes later getters
        // fetch new DAOs instead of the cached ones.
        super.close();
        mWordDao = null;
        mWordEntityDao = null;
        mCachedRequestsDao = null;
        mCourseDao = null;
        mThemeDao = null;
        mCategoryDao = null;
        mDifficultyLevelsDao = null;
    }
}

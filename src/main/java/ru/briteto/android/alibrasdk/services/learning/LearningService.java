/*
 * Front for learning data that combines the local database controller and the network API, both
 * created in the constructor. Load methods ask the local store and then the network, and a
 * forceUpdate flag skips the local step. Word changes are written locally first and then sent over
 * the network.
 */
package ru.briteto.android.alibrasdk.services.learning;

import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;
import ru.briteto.android.alibrasdk.pojo.requests.WordWithTimeRequest;
import ru.briteto.android.alibrasdk.services.DataRequestSource;

public class LearningService {
    private LearningApi mLearningApi;
    private LearningDataController mLearningDataController;

    public LearningService() {
        mLearningApi = new LearningApi();
        mLearningDataController = new LearningDataController();
    }

    public void loadMyCourses(boolean forceUpdate) {
        if (!forceUpdate) {
            // With forceUpdate false, the local read is issued before the network request. With
            // true, only the network request is made.
            mLearningDataController.loadMyCourses();
        }
        mLearningApi.loadMyCourses();
    }

    public void loadCourses(DataRequestSource source) {
        // A null source throws NullPointerException from the switch. ALL asks the local store
        // first, then the network.
        switch (source) {
            case LOCAL:
                mLearningDataController.loadCourses();
                break;
            case NETWORK:
                mLearningApi.loadCourses();
                break;
            case ALL:
                mLearningDataController.loadCourses();
                mLearningApi.loadCourses();
                break;
        }
    }

    public void loadCategories(String appType, boolean forceUpdate) {
        if (!forceUpdate) {
            mLearningDataController.loadCategories(appType);
        }
        mLearningApi.loadCategoriesAndDifficultyLevels(appType);
    }

    public void loadThemes(String appType, String categoryId, boolean forceUpdate) {
        if (!forceUpdate) {
            mLearningDataController.loadThemes(categoryId);
        }
        mLearningApi.loadThemes(appType, categoryId);
    }

    public void loadWords(String themeId, boolean forceUpdate) {
        if (!forceUpdate) {
            mLearningDataController.loadWords(themeId);
        }
        mLearningApi.loadWords(themeId);
    }

    public void learnedWords(WordWithTimeRequest[] wordWithTimeRequests) {
        // The local write comes first, then the network request.
        mLearningDataController.learnedWords(wordWithTimeRequests);
        mLearningApi.learnedWords(wordWithTimeRequests);
    }

    public void deletedWords(WordWithTimeRequest[] wordWithTimeRequests) {
        mLearningDataController.deletedWords(wordWithTimeRequests);
        mLearningApi.deletedWords(wordWithTimeRequests);
    }

    /**
     * Network only: deleted words are not read from the local store here.
     */
    public void loadDeletedWords(String appType) {
        mLearningApi.loadDeletedWords(appType);
    }

    /**
     * Restoring calls only the network API; the local database is not changed by this method.
     */
    public void restoreWords(WordWithTimeRequest[] wordWithTimeRequests) {
        mLearningApi.restoreDeletedWords(wordWithTimeRequests);
    }

    public void buyDifficultyLevel(String appType, DifficultyLevel difficultyLevel) {
        mLearningApi.buyDifficultyLevel(appType, difficultyLevel);
    }

    /**
     * Makes the same buyDifficultyLevel call, with the same arguments, as the method above.
     */
    public void debugBuyDifficultyLevel(String appType, DifficultyLevel difficultyLevel) {
        mLearningApi.buyDifficultyLevel(appType, difficultyLevel);
    }
}

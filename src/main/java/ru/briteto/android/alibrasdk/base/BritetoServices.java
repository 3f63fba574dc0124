/*
 * Holds one shared instance of each backend service and hands it out through static accessors, so
 * every caller gets the same object and shares any state that service keeps.
 */
package ru.briteto.android.alibrasdk.base;

import ru.briteto.android.alibrasdk.services.AchievementsService;
import ru.briteto.android.alibrasdk.services.AnalyticsService;
import ru.briteto.android.alibrasdk.services.LoginService;
import ru.briteto.android.alibrasdk.services.learning.LearningService;
import ru.briteto.android.alibrasdk.services.repeat.RepeatService;

/**
 * Сервисы работы с бэкендом.
 */
public class BritetoServices {

    /**
     * Being static final, all five services are built together, in declaration order, when the
     * class is first initialized, not when each accessor is first called.
     */
    private static final LoginService LOGIN_SERVICE = new LoginService();
    private static final LearningService LEARNING_SERVICE = new LearningService();
    private static final RepeatService REPEAT_SERVICE = new RepeatService();
    private static final AchievementsService ACHIEVEMENTS_SERVICE = new AchievementsService();
    private static final AnalyticsService ANALYTICS_SERVICE = new AnalyticsService();

    public static LoginService login() {
        return LOGIN_SERVICE;
    }

    public static LearningService learning() {
        return LEARNING_SERVICE;
    }

    public static RepeatService repeat() {
        return REPEAT_SERVICE;
    }

    public static AchievementsService achievements() {
        return ACHIEVEMENTS_SERVICE;
    }

    public static AnalyticsService analytics() {
        return ANALYTICS_SERVICE;
    }

}

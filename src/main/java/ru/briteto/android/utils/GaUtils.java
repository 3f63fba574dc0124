/*
 * Reports screen views and user actions to Google Analytics through the Tracker held by the
 * application object. trackScreen maps a fragment class to a screen name and sends a screen view.
 * Every other public method sends one event built from a category constant and an action string,
 * sometimes with a label or a value. Each method checks for a null tracker, and calls made before
 * a tracker exists send nothing.
 */
package ru.briteto.android.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ru.briteto.android.BritetoApplication;
import ru.briteto.android.achievements.AchievementsPagerFragment;
import ru.briteto.android.achievements.AchievementsShareFragment;
import ru.briteto.android.calendar.CalendarFragment;
import ru.briteto.android.categories.CategoriesFragment;
import ru.briteto.android.emailconfirmation.EmailAdditionFragment;
import ru.briteto.android.emailconfirmation.EmailConfirmationFragment;
import ru.briteto.android.home.HomeFragment;
import ru.briteto.android.howitworks.HowItWorksFragment;
import ru.briteto.android.learning.LearningPagerFragment;
import ru.briteto.android.login.LoginFragment;
import ru.briteto.android.login.RegistrationFragment;
import ru.briteto.android.repeat.RepeatPagerFragment;
import ru.briteto.android.settings.SettingsFragment;
import ru.briteto.android.themes.ThemesFragment;

public class GaUtils {

    /**
     * These category strings are what reports group events by, and the methods below pair each one
     * with fixed action strings.
     */
    private static final String EMAIL_CONFIRMATION_CATEGORY = "Email confirmation";
    private static final String HOME_CLICK_CATEGORY = "Home click";
    private static final String DRAWER_ITEM_CLICK_CATEGORY = "Drawer item click";
    private static final String LOGIN_CATEGORY = "Login";
    private static final String HOME_NOTIFICATION_CATEGORY = "Home notification click";
    private static final String SYSTEM_NOTIFICATION_CATEGORY = "System notification click";
    private static final String SETTINGS_CATEGORY = "Settings";
    private static final String STUDYING_CATEGORY = "Studying";
    private static final String REPEAT_CATEGORY = "Repeat";
    private static final String ACHIEVEMENT_CATEGORY = "Achievement";

    /**
     * Casts the global application context to BritetoApplication to reach its tracker. Every event
     * method uses this, while trackScreen goes through the given activity's application instead.
     */
    private static Tracker getTracker() {
        return ((BritetoApplication) BritetoApplication.getContext()).getTracker();
    }

    /**
     * Sends nothing when the class has no screen name, so fragments missing from classToScreenName
     * are not tracked. The screen name is set on the tracker before the screen-view hit and stays
     * set for later hits sent through that tracker.
     */
    public static void trackScreen(Class targetClass, Activity activity) {
        Tracker tracker = ((BritetoApplication) activity.getApplication()).getTracker();
        String screenName = classToScreenName(targetClass);
        if (tracker != null && !TextUtils.isEmpty(screenName)) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Compares with ==, so only these exact classes match, and a subclass or any other class
     * yields null. The Russian strings are the screen names that appear in reports.
     */
    private static String classToScreenName(Class clazz) {
        if (clazz == LoginFragment.class) {
            return "Экран логина";
        }
        if (clazz == RegistrationFragment.class) {
            return "Экран регистрации";
        }
        if (clazz == HomeFragment.class) {
            return "Экран главный";
        }
        if (clazz == CategoriesFragment.class) {
            return "Экран категорий";
        }
        if (clazz == ThemesFragment.class) {
            return "Экран тем";
        }
        if (clazz == LearningPagerFragment.class) {
            return "Экран изучения";
        }
        if (clazz == CalendarFragment.class) {
            return "Экран календаря повторений";
        }
        if (clazz == RepeatPagerFragment.class) {
            return "Экран повторения";
        }
        if (clazz == AchievementsPagerFragment.class) {
            return "Экран достижений";
        }
        if (clazz == AchievementsShareFragment.class) {
            return "Экран поделиться достижением";
        }
        if (clazz == HowItWorksFragment.class) {
            return "Экран как это работает";
        }
        if (clazz == EmailAdditionFragment.class) {
            return "Добавление почты";
        }
        if (clazz == EmailConfirmationFragment.class) {
            return "Подтверждение почты";
        }
        if (clazz == SettingsFragment.class) {
            return "Экран настроек";
        }
        return null;
    }

    /**
     * Shared by the click helpers further down; the three-argument form adds a label. The methods
     * above it build the same kind of hit inline.
     */
    private static void sendEvent(String category, String action) {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
        }
    }

    private static void sendEvent(String category, String action, String label) {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    //    learning
    public static void trackLearnedTheme(String themeName) {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(STUDYING_CATEGORY).setAction("Learned theme").setLabel(themeName).build());
        }
    }

    /**
     * The repeat count goes in the event's numeric value and the theme name in the label, so
     * counts can be totalled per theme.
     */
    public static void trackRepeatedTheme(String themeName, int repeats) {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(REPEAT_CATEGORY).setAction("Repeated theme").setLabel(themeName).setValue(repeats).build());
        }
    }

    //    login
    public static void loginWithVk() {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(LOGIN_CATEGORY).setAction("Vkontakte").build());
        }
    }

    public static void loginWithFb() {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(LOGIN_CATEGORY).setAction("Facebook").build());
        }
    }

    public static void loginWithOk() {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(LOGIN_CATEGORY).setAction("Odnoklassniki").build());
        }
    }

    public static void loginWithEmail() {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(LOGIN_CATEGORY).setAction("Email").build());
        }
    }

    /**
     * Skipping is recorded as a login action too, under the same category as the real sign-ins.
     */
    public static void loginWithSkip() {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(LOGIN_CATEGORY).setAction("Skip").build());
        }
    }

    public static void forgotPassword() {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(LOGIN_CATEGORY).setAction("On forgot password click").build());
        }
    }

    /**
     * Registration is a separate action from email login, so registrations and email sign-ins are
     * counted apart.
     */
    public static void register() {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(LOGIN_CATEGORY).setAction("Register with email").build());
        }
    }

    /**
     * Exit is logged under the Login category, alongside the sign-in actions.
     */
    public static void exit() {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(LOGIN_CATEGORY).setAction("Exit").build());
        }
    }

    //    notification
    public static void homeNotificationClicked(int themesToRepeat) {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(HOME_NOTIFICATION_CATEGORY).setAction(themesToRepeat > 0 ? "Themes to repeat: " + themesToRepeat : "To learning").build());
        }
    }

    /**
     * Unlike the home variant, this always reports the count, so 0 produces "Themes to repeat: 0".
     */
    public static void systemNotificationClicked(int themesToRepeat) {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(SYSTEM_NOTIFICATION_CATEGORY).setAction("Themes to repeat: " + themesToRepeat).build());
        }
    }

    //    settings
    public static void settingsNotificationSwitched(boolean isOn) {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(SETTINGS_CATEGORY).setAction("System notifications " + isOn).build());
        }
    }

    /**
     * The time string is appended verbatim, so each distinct value becomes a separate action in
     * reports.
     */
    public static void settingsNotificationTime(String time) {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(SETTINGS_CATEGORY).setAction("System notifications time: " + time).build());
        }
    }


    /**
     * Produces "Only english: true" or "Only english: false".
     */
    public static void settingsOnlyEnglish(boolean isOn) {
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(SETTINGS_CATEGORY).setAction("Only english: " + isOn).build());
        }
    }

    //    home screen item clicks
    public static void homeLearningClick() {
        sendEvent(HOME_CLICK_CATEGORY, "Learning");
    }

    public static void homeRepetitionsClick() {
        sendEvent(HOME_CLICK_CATEGORY, "Repetitions");
    }

    public static void homeHowItWordsClick() {
        sendEvent(HOME_CLICK_CATEGORY, "How it works");
    }

    public static void homeAchievementsClick() {
        sendEvent(HOME_CLICK_CATEGORY, "Achievements");
    }

    //    drawer item clicks
    public static void drawerLearningClick() {
        sendEvent(DRAWER_ITEM_CLICK_CATEGORY, "Learning");
    }

    public static void drawerRepetitionsClick() {
        sendEvent(DRAWER_ITEM_CLICK_CATEGORY, "Repetitions");
    }

    public static void drawerHowItWordsClick() {
        sendEvent(DRAWER_ITEM_CLICK_CATEGORY, "How it works");
    }

    public static void drawerAchievementsClick() {
        sendEvent(DRAWER_ITEM_CLICK_CATEGORY, "Achievements");
    }

    public static void drawerSettingsClick() {
        sendEvent(DRAWER_ITEM_CLICK_CATEGORY, "Settings");
    }

    public static void drawerHomeClick() {
        sendEvent(DRAWER_ITEM_CLICK_CATEGORY, "Home");
    }

    //studying

    public static void studyingDeleteClick() {
        sendEvent(STUDYING_CATEGORY, "Delete click");
    }

    public static void studyingDeleteConfirmedClick() {
        sendEvent(STUDYING_CATEGORY, "Delete confirmed");
    }

    public static void studyingDeleteCanceledClick() {
        sendEvent(STUDYING_CATEGORY, "Delete canceled");
    }

    public static void studyingTranscriptionClick() {
        sendEvent(STUDYING_CATEGORY, "Transcription");
    }

    /**
     * Example transcription is tracked apart from the word's own transcription.
     */
    public static void studyingExampleTranscriptionClick() {
        sendEvent(STUDYING_CATEGORY, "Example transcription");
    }

    public static void studyingIKnowItClick() {
        sendEvent(STUDYING_CATEGORY, "I know it");
    }

    public static void studyingRepeatClick() {
        sendEvent(STUDYING_CATEGORY, "Repeat");
    }

    public static void studyingGoToRevisionsClick() {
        sendEvent(STUDYING_CATEGORY, "Go to revisions");
    }

    //repeat
    public static void repeatTranslateClick(boolean showing) {
        sendEvent(REPEAT_CATEGORY, "Translate", showing ? "Show" : "Hide");
    }

    /**
     * These transcription actions reuse the names from the studying group, and the Repeat category
     * keeps them apart.
     */
    public static void repeatTranscriptionClick() {
        sendEvent(REPEAT_CATEGORY, "Transcription");
    }

    public static void repeatExampleTranscriptionClick() {
        sendEvent(REPEAT_CATEGORY, "Example transcription");
    }

    /**
     * Spoken and written answers each get a correct and a wrong action, which gives four outcome
     * counts under Repeat.
     */
    public static void repeatedVerballyCorrect() {
        sendEvent(REPEAT_CATEGORY, "Speaking correct");
    }

    public static void repeatedVerballyWrong() {
        sendEvent(REPEAT_CATEGORY, "Speaking wrong");
    }

    public static void repeatedWritingCorrect() {
        sendEvent(REPEAT_CATEGORY, "Writing correct");
    }

    public static void repeatedWritingWrong() {
        sendEvent(REPEAT_CATEGORY, "Writing wrong");
    }

    //achievement
    public static void achievementClick() {
        sendEvent(ACHIEVEMENT_CATEGORY, "On achievement click");
    }

    /**
     * The achievement title goes in the label, so shares can be counted per achievement.
     */
    public static void achievementShare(String achievementTitle) {
        sendEvent(ACHIEVEMENT_CATEGORY, "Achievement share", achievementTitle);
    }

    //email confirmation
    public static void emailConfirmationCheckEmailConfirmationClick() {
        sendEvent(EMAIL_CONFIRMATION_CATEGORY, "Check email confirmation click");
    }

    public static void emailConfirmationWrongEmailClick() {
        sendEvent(EMAIL_CONFIRMATION_CATEGORY, "Wrong email dialog opened");
    }
}

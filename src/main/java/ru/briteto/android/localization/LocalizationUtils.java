package ru.briteto.android.localization;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Interface-language helpers: the language the app is shown in and resources localized to a
 * course language.
 */
public class LocalizationUtils {

    private static final String RUSSIAN = "ru";

    /**
     * Resources of the app with the given language code ("en", "fr", ...) in place of the
     * interface language, for texts that are shown in the course language.
     */
    public static Resources getLanguageResources(Context context, String language) {
        // A copy, so the context's own configuration and its resources stay in the interface
        // language.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        // A separate configuration context, so only the returned resources use the given language.
        return context.createConfigurationContext(configuration).getResources();
    }

    public static boolean isRussianLocale(Context context) {
        // Only the language is compared, so any Russian region counts.
        return RUSSIAN.equals(getCurrentLanguage(context.getResources()));
    }

    /**
     * Language code of the interface, e.g. "ru" or "en".
     */
    public static String getCurrentLanguage(Resources resources) {
        // The first locale of the list is the one resources are resolved with. getLanguage drops
        // the region, so ru_RU gives "ru".
        return resources.getConfiguration().getLocales().get(0).getLanguage();
    }
}

/*
 * Callback through which a host receives the language code chosen in LanguageSelectFragment,
 * replacing that fragment's own move to the course list.
 */
package ru.briteto.android.courseselector;

import androidx.annotation.NonNull;

public interface LanguageSelectFragmentListener {

    void onLanguageSelect(@NonNull String languageCode);

}

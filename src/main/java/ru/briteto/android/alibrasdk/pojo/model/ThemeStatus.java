/*
 * Learning states of a theme, parcelled and stored by constant name.
 */
package ru.briteto.android.alibrasdk.pojo.model;

@SuppressWarnings("unused")
public enum ThemeStatus {
	NEW,
	LEARN,
	REPEAT,
	FINISHED
}

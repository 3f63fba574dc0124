/*
 * Two repeat modes, toggled by the pager's buttons and posted as a sticky EventBus event.
 */
package ru.briteto.android.repeat;

public enum RepeatType {
    VERBALLY,
    WRITING
}

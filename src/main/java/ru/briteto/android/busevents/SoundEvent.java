/*
 * Value holder that pairs a name with a success flag; both fields are public and can be changed.
 */
package ru.briteto.android.busevents;

public class SoundEvent {
    public String name;
    public boolean success;

    public SoundEvent(String name, boolean success) {
        this.name = name;
        this.success = success;
    }
}

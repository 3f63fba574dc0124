/*
 * Bus event object that carries one flag, whether the network is online. CalendarFragment receives
 * it and redraws its rows.
 */
package ru.briteto.android.busevents;

public class NetworkAvailabilityChanged {
    private boolean mOnline;

    public NetworkAvailabilityChanged() {
    }

    public NetworkAvailabilityChanged(boolean mOnline) {
        this.mOnline = mOnline;
    }

    public boolean isOnline() {
        return mOnline;
    }

    public void setOnline(boolean mOnline) {
        this.mOnline = mOnline;
    }
}

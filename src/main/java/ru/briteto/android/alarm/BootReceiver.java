package ru.briteto.android.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.briteto.android.alibrasdk.Logger;

/**
 * Broadcast receiver for BOOT_COMPLETED: a restart drops every alarm, so the daily repetition
 * alarms of the courses in studying are set again.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("BootReceiver: onReceive");
        // Runs for every broadcast delivered to this receiver. A reboot clears all alarms, so they
        // are scheduled again here.
        AlarmHelper.setAlarms(context);
    }
}

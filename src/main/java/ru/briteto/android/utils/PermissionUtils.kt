/*
 * Asks the user for the notification-posting permission on Android 13 and later. The public entry
 * point checks the API level, and the private check stops early if the permission is already
 * granted. Otherwise it either shows an explanatory dialog, whose positive button issues the
 * request, or requests directly. Both paths pass the same request code, so the result reaches the
 * activity's permission-result callback under one code.
 */
package ru.briteto.android.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {
    fun requestNotificationPermission(activity: ComponentActivity) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so on older versions
        // nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkNotificationPermission(activity)
        }
    }

    private fun checkNotificationPermission(activity: ComponentActivity) {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // This is true after an earlier denial where the user did not block further prompts, so
        // the reason is shown before asking again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            )
        ) {
            showPermissionRationaleDialog(activity)
        } else {
            activity.requestPermissions(
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                1111
            )
        }
    }

    /**
     * Tapping the negative button only closes the dialog and makes no request, so a later call to
     * requestNotificationPermission runs the same check again.
     */
    private fun showPermissionRationaleDialog(activity: ComponentActivity) {
        AlertDialog.Builder(activity)
            .setTitle("Разрешение на уведомления")
            .setMessage("Для получения важных обновлений и напоминаний от приложения, пожалуйста, разрешите показ уведомлений.")
            .setPositiveButton("Понятно") { dialog, _ ->
                activity.requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    1111
                )
                dialog?.dismiss()
            }
            .setNegativeButton("Нет, спасибо") { dialog, _ ->
                dialog?.dismiss()
            }
            .show()
    }
}

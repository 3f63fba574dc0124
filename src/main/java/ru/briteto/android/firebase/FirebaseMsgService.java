/*
 * Turns incoming Firebase push messages into a system notification that opens MainActivity, at the
 * address sent under the redirect_url data key when there is one. It also passes refreshed push
 * tokens on to the app. onMessageReceived pulls out the title, body and address and hands them to
 * sendNotification, which builds the tap intent, makes sure the channel exists and posts.
 * onNewToken stores the token through BritetoApp and registers it with the server only while a
 * user is signed in.
 */
package ru.briteto.android.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ru.briteto.android.MainActivity;
import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoServices;

public class FirebaseMsgService extends FirebaseMessagingService{

    /**
     * Channel id shared by the builder and by the channel created on Android 8.0 and later; the
     * two must match for the notification to appear there.
     */
    private static final String CHANNEL_ID = "Push";
    private static final String DATA_REDIRECT_URL = "redirect_url";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String msgBody = null;
        String msgTitle = null;
        // Only messages with a notification payload are shown; data-only messages produce nothing
        // here.
        if(remoteMessage.getNotification() != null){
            msgBody = remoteMessage.getNotification().getBody();
            msgTitle = remoteMessage.getNotification().getTitle();

            int count = remoteMessage.getData().size();
            String redirectUrl = null;
            if(count > 0){
                Map<String, String> data = remoteMessage.getData();
                // Map keys are unique, so at most one entry matches; without the key, redirectUrl
                // stays null and MainActivity.newIntent receives null.
                for(Map.Entry<String, String> entry : data.entrySet()){
                    if(entry.getKey().equals(DATA_REDIRECT_URL)) {
                        redirectUrl = entry.getValue();
                    }
                }

            }
            sendNotification(msgTitle, msgBody, redirectUrl);
        }
    }

    @Override
    public void onNewToken(String refreshToken) {
        super.onNewToken(refreshToken);
        BritetoApp.setFirebaseToken(refreshToken);
        sendRegistrationToServer(refreshToken);
    }

    private void sendNotification(String msgTitle, String msgBody, String redirectUrl) {

        Intent intent = MainActivity.newIntent(this, redirectUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every push shares request code 0, so FLAG_UPDATE_CURRENT puts the latest push's address
        // into the intent still waiting for a tap; with FLAG_ONE_SHOT each tap fires once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_UPDATE_CURRENT);

        // The title falls back to the app name when the push has none, and auto-cancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_logo)
                .setContentTitle(msgTitle != null ? msgTitle : getResources().getString(R.string.app_name))
                .setContentText(msgBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (msgTitle != null) {
            notificationBuilder.setContentTitle(msgTitle);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Channels exist only from Android 8.0; creating one that already exists with this id
            // only updates its name, so repeating it on every push adds nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(
                        CHANNEL_ID, getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // With the fixed id 0, each new push replaces the notification still shown instead of
            // stacking.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    private void sendRegistrationToServer(String token) {
        // Before sign-in the token is only stored locally; HomeActivity sends the current token
        // each time it is created for a signed-in user.
        if (BritetoApp.isAuthenticated()){
            BritetoServices.login().addFirebaseToken(token);
        }
    }
}

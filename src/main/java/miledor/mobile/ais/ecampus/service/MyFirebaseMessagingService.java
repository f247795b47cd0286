/*
 * Turns each incoming push message into a stored row and a system notification. The framework runs
 * onCreate first, which builds the DatabaseHelper and Preferences that onMessageReceived uses. A
 * message gets its title, body and url from the data payload, falls back to the notification
 * payload, and is tagged with the stored user id and a formatted time. It is inserted through
 * DatabaseHelper.insertPesan, and the new row id then travels in the notification's intent to
 * NotifikasiActivity. A refreshed token is handed to sendRegistrationToServer, which only saves it
 * in Preferences.
 */
package miledor.mobile.ais.ecampus.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import miledor.mobile.ais.ecampus.Common;
import miledor.mobile.ais.ecampus.NotifikasiActivity;
import miledor.mobile.ais.ecampus.model.PesanDiterima;
import miledor.mobile.ais.ecampus.util.Constants;
import miledor.mobile.ais.ecampus.util.DatabaseHelper;
import miledor.mobile.ais.ecampus.util.Preferences;
import miledor.mobile.ais.polbangtanmanokwari.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Both fields are assigned in onCreate and shared by the message and token handlers; they stay
     * null until onCreate has run.
     */
    DatabaseHelper db;
    Preferences preferences;
    public MyFirebaseMessagingService() {}

    @Override
    public void onCreate() {
        super.onCreate();
        db = new DatabaseHelper(this);
        preferences = new Preferences();
    }

    /**
     * Every call ends in one insert followed by one notification, even when both payloads are
     * empty, in which case title, body and url reach the database and the notification as null.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(Common.TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(Common.TAG, "Message data payload: " + remoteMessage.getData());
            scheduleJob();
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(Common.TAG, "Message Notification Body: "+ remoteMessage.getNotification().getBody());
        }
        // These run even when the data payload is empty. Missing keys give null; a
        // notification-only message takes its title and body from the notification.
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");
        String url = remoteMessage.getData().get("url");
        if (title == null && remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }

        // Falls back to 0 when no user id is stored. The id is later saved as its string form,
        // such as "42", which is the text getAllPesan compares against.
        int user_id = preferences.getInt(getApplicationContext(), Constants.KEY_USER_ID, 0);
        Date date=new Date();
        // Produces day, full month name in the default locale, year, then hour on the 12-hour
        // clock and minutes; the text is stored as is and not parsed again here.
        SimpleDateFormat sdf1=new SimpleDateFormat("dd MMMM yyyy hh:mm");
        String tanggal = sdf1.format(date);

        // The 0 id is ignored by insertPesan, because SQLite assigns the real id. The returned row
        // id, or -1 from a failed insert, becomes the notification's request code and the idPesan
        // extra.
        long idPesan = db.insertPesan(new PesanDiterima(0, title, body, url, String.valueOf(user_id),0, tanggal));
        sendNotification(title, body, url, idPesan);
    }
    /**
     * Each new registration token goes straight to sendRegistrationToServer.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        sendRegistrationToServer(s);
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(Common.TAG, "Short lived task is done.");
    }

    /**
     * Despite the name, no network call happens here; the token is only written to local
     * preferences.
     */
    private void sendRegistrationToServer(String token) {
        preferences.saveTokenLocal(getApplicationContext(), token);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody, String url, long idPesan) {
        // The extras let NotifikasiActivity find the stored row by idPesan and show its url and
        // title.
        Intent intent = new Intent(this, NotifikasiActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("idPesan", idPesan);
        // If NotifikasiActivity is already in the task, the activities above it are cleared and
        // that instance receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // One request code per message: intents that differ only in extras share a PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) idPesan /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // Appending the current time in milliseconds gives every notification its own channel id,
        // so on Oreo and later a new channel is registered for each message.
        String channelId = getString(R.string.default_notification_channel_id)+ (new Date().getTime());
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_launcher_splah2)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, a channel has to exist before notify is called with its id, so
            // it is created immediately beforehand.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // A random id keeps each notification from replacing earlier ones, which a fixed id would
        // do.
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }
}

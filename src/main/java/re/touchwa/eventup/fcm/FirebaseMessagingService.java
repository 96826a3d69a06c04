/*
 * Turns incoming Firebase data messages into a system notification that opens the splash screen
 * when tapped. onMessageReceived pulls fields from the data map and hands them to
 * sendNotification. sendNotification picks an accent colour from the app's named colours, builds a
 * big-text notification titled with the app name and posts it under one fixed id.
 */
package re.touchwa.eventup.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.startup.activity.SplashActivity;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages that carry a non-empty data map produce a notification; a message with no
        // data entries is dropped here.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> params = remoteMessage.getData();
            // A key missing from the map yields null for that argument.
            sendNotification(params.get("message"),params.get("category"),params.get("custom_json"));
        }
    }

    private void sendNotification(String msgText, String category, String custom) {

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // A tap relaunches the app at SplashActivity; CLEAR_TOP removes activities above an
        // existing instance of it.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri softSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Starting value, used only when neither named colour resolves.
        int color = this.getResources().getColor(R.color.colorAccent);

        //Prendo il colore se definito per "colorPrimary", altrimenti "colorAccent"
        Integer color_accent = TWRApplication.getColorByName(getApplicationContext(),"colorAccent");
        Integer color_primary = TWRApplication.getColorByName(getApplicationContext(),"colorPrimary");

        // colorPrimary wins when both are defined; colorAccent is used only when colorPrimary is
        // null.
        if (color_primary!=null) {
            color = color_primary;
        } else if (color_accent!=null) {
           color = color_accent;
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle().bigText(msgText).setBigContentTitle(this.getResources().getString(R.string.app_name));

        // Notifications are posted on the channel id "eventUp".
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,  "eventUp")
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(largeIcon)
                .setTicker(msgText)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(this.getResources().getString(R.string.app_name))
                .setStyle(bigText)
                .setContentText(msgText)
                .setAutoCancel(true)
                .setSound(softSound)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(color)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(contentIntent);
        mBuilder.setContentIntent(contentIntent);
        // Every notification uses id 1001, so a new message replaces any earlier one still shown
        // rather than stacking.
        mNotificationManager.notify(1001, mBuilder.build());
    }

}

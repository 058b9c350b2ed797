package com.peltatro.mobileapp.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.peltatro.mobileapp.FrontScreenActivity;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.news.GeneralUpdateActivity;
import com.peltatro.mobileapp.news.NewsActivity;
import com.peltatro.mobileapp.order.OrderDetailsActivity;
import com.peltatro.mobileapp.structure.Constants;

import java.util.Map;

/**
 * Receives pushes and shows a notification that opens the matching in-app
 * screen: the order detail screen, the news detail, a general update, or the
 * front screen.
 *
 * <p>A push flagged {@code showall=false} is only shown when its {@code userid}
 * matches this device's stored user; every other push is shown.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(@NonNull String token) {
        // Token caching and backend registration are handled in one place, shared with
        // refreshToken.
        PushRegistration.onNewToken(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        // Read the data payload first and fall back to the notification section.
        String body = data.get("body");
        // Data-only pushes have no notification section, so it is null-checked before the
        // fallback.
        if ((body == null || body.isEmpty()) && remoteMessage.getNotification() != null) {
            body = remoteMessage.getNotification().getBody();
        }
        // A push with no body anywhere is dropped silently; no notification is posted.
        if (body == null || body.isEmpty()) {
            return;
        }

        if (!deliversToThisDevice(data)) {
            return;
        }

        String title = trim(data.get("title"));
        // Title order is data title, then notification title, then the app name, so the title is
        // never empty.
        if (title.isEmpty() && remoteMessage.getNotification() != null
                && remoteMessage.getNotification().getTitle() != null) {
            title = remoteMessage.getNotification().getTitle();
        }
        if (title.isEmpty()) {
            title = getString(R.string.app_name);
        }

        sendNotification(title, body, data);
    }

    /**
     * Client-side recipient gate: only a push flagged showall=false is limited
     * to the user named in its userid.
     */
    private boolean deliversToThisDevice(Map<String, String> data) {
        String showAll = trim(data.get("showall"));
        // A missing showall, or any value other than "false" in any case, counts as a broadcast.
        if (!"false".equalsIgnoreCase(showAll)) {
            return true;
        }
        SharedPreferences prefs = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE);
        // The id is stored as an int with default 0, so a device with no stored id compares as
        // "0". The comparison is textual, so a userid of "007" never matches 7.
        String localUserId = String.valueOf(prefs.getInt("id", 0));
        return localUserId.equals(trim(data.get("userid")));
    }

    private void sendNotification(String title, String body, Map<String, String> data) {
        Intent intent = openIntent(title, body, data);
        // NEW_TASK is needed to start an activity from a service; CLEAR_TASK makes the destination
        // the root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Unique per notification so one tap does not overwrite another's target.
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
        // FLAG_IMMUTABLE only exists from API 23 and is required for targets on API 31 and up.
        int immutableFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag);

        // Make sure the channel exists before a notification is built against it.
        PushRegistration.ensureChannel(this);

        // The channel id must match the one ensureChannel creates. On API 26+ the channel
        // importance overrides setPriority.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                        .setSmallIcon(R.drawable.shipinvilleicon)
                        .setColor(ContextCompat.getColor(this, R.color.brand_blue))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // With no manager the notification is dropped without any error.
        if (manager != null) {
            manager.notify(requestCode, builder.build());
        }
    }

    /**
     * Maps the push payload to the most specific in-app destination. When the
     * payload names nothing routable the app simply opens on its normal front
     * screen.
     */
    private Intent openIntent(String title, String body, Map<String, String> data) {
        String type = trim(data.get("type"));
        String orderId = trim(data.get("orderid"));
        String newsId = trim(data.get("news_id"));

        // An empty type with an orderid still routes to the order. An "order" push without an
        // orderid falls through to the front screen.
        if ("order".equals(type) || type.isEmpty()) {
            if (!orderId.isEmpty()) {
                return new Intent(this, OrderDetailsActivity.class).putExtra("orderId", orderId);
            }
        }
        if ("news".equals(type) && !newsId.isEmpty()) {
            return new Intent(this, NewsActivity.class).putExtra(NewsActivity.EXTRA_NEWS_ID, newsId);
        }
        // A "news" push without a news_id shows its title and body on the general update screen.
        if ("general".equals(type) || "news".equals(type)) {
            return new Intent(this, GeneralUpdateActivity.class)
                    .putExtra("title", title)
                    .putExtra("body", body);
        }
        // Unknown type: open the app's normal front screen.
        Log.d(TAG, "Unknown push type '" + type + "', opening the app");
        return new Intent(this, FrontScreenActivity.class);
    }

    /**
     * Null becomes "", so callers can compare and call isEmpty without null checks.
     */
    private static String trim(String value) {
        if (value == null) {
            return "";
        }
        return value.trim();
    }
}

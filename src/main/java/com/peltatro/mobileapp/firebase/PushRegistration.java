package com.peltatro.mobileapp.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.network.AppController;
import com.peltatro.mobileapp.structure.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the server-side device registry in sync with this install.
 *
 * <p>Registration sends both the session/auth token and the Firebase token,
 * and only happens once a session token is stored.
 */
public final class PushRegistration {
    private static final String TAG = "PushRegistration";
    private static final String PREF_FCM_TOKEN = "fcm_token";

    private PushRegistration() {
    }

    /** Fetches the current FCM token and caches it. Safe to call whenever. */
    public static void refreshToken(Context context) {
        // The application context is captured so the async listener does not retain an activity.
        final Context appContext = context.getApplicationContext();
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(token -> onNewToken(appContext, token));
        } catch (Exception e) {
            Log.w(TAG, "FCM token unavailable", e);
        }
    }

    /** Called from the service when Firebase rotates the token. */
    public static void onNewToken(Context context, String token) {
        if (token == null || token.isEmpty()) {
            return;
        }
        // The token is cached even when signed out, so addLoginParams can send it at the next
        // login.
        prefs(context).edit().putString(PREF_FCM_TOKEN, token).apply();
        // Only register against the backend once a user is actually signed in.
        if (!prefs(context).getString("token", "").isEmpty()) {
            registerDevice(context, token);
        }
    }

    public static String cachedToken(Context context) {
        return prefs(context).getString(PREF_FCM_TOKEN, "");
    }

    /** Adds push identity to a login/profile payload. */
    public static void addLoginParams(Context context, HashMap<String, String> params) {
        // The same cached value goes out under both keys. It is "" if no token has arrived yet.
        params.put("android_token", cachedToken(context));
        params.put("fcm_token", cachedToken(context));
        params.put("platform", "android");
        params.put("device_id", deviceId(context));
        params.put("app_version", appVersion(context));
    }

    /**
     * Registers / renews this install's push target. Requires a signed-in
     * session.
     */
    public static void registerDevice(Context context, String fcmToken) {
        String authToken = prefs(context).getString("token", "");
        if (authToken.isEmpty() || fcmToken == null || fcmToken.isEmpty()) {
            // Defer until both exist rather than register half an identity.
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", authToken);
        params.put("fcm_token", fcmToken);
        params.put("platform", "android");
        params.put("device_id", deviceId(context));
        params.put("app_version", appVersion(context));

        // Fire-and-forget: the result is only logged, and nothing retries on failure.
        post(Constants.baseUrl + "devices/register", params);
    }

    /** Detaches this install from its users. Call before clearing the session. */
    public static void unregisterDevice(Context context) {
        String authToken = prefs(context).getString("token", "");
        if (authToken.isEmpty()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", authToken);
        // This may be "" if no FCM token was ever cached; the request is sent regardless.
        params.put("fcm_token", cachedToken(context));
        params.put("device_id", deviceId(context));

        post(Constants.baseUrl + "devices/unregister", params);
    }

    /** Creates the notification channel if it does not exist yet. */
    public static void ensureChannel(Context context) {
        // Notification channels only exist from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        String channelId = context.getString(R.string.default_notification_channel_id);
        // An existing channel is left untouched, so later changes to its name or importance never
        // reach installs that already have it.
        if (manager == null || manager.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(
                channelId, "Order updates and news", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Shipment status changes and announcements from Parcelwick");
        manager.createNotificationChannel(channel);
    }

    private static void post(String url, Map<String, String> params) {
        // Volley sends getParams as a form-encoded POST body.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> Log.d(TAG, url + " -> " + response),
                error -> Log.w(TAG, url + " failed: " + error)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "push-registration");
    }

    private static String deviceId(Context context) {
        String id = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is sent as "" rather than omitted.
        return id == null ? "" : id;
    }

    private static String appVersion(Context context) {
        try {
            // The catch covers a missing package; a null versionName is returned unchanged.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static SharedPreferences prefs(Context context) {
        // This is the same file the service reads the user id from.
        return context.getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE);
    }
}

/*
 * Drives MyFirebaseMessagingService directly. setUp creates the service and takes its
 * NotificationManager. push turns key/value pairs into a RemoteMessage, delivers it and returns
 * what was posted. target recovers the Intent saved in a notification's PendingIntent. The tests
 * cover the screen and extras for each message type, messages that post nothing, the title and
 * body fallbacks, and onNewToken caching the token in fcm_token and registering it with the
 * backend once signed in.
 */
package com.peltatro.mobileapp.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.peltatro.mobileapp.FrontScreenActivity;
import com.peltatro.mobileapp.TestSupport;
import com.peltatro.mobileapp.news.GeneralUpdateActivity;
import com.peltatro.mobileapp.news.NewsActivity;
import com.peltatro.mobileapp.order.OrderDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendStub;

/** Push messages become notifications that open the right screen; new tokens are registered. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Fresh for each test, since setUp runs before each one.
     */
    MyFirebaseMessagingService service;
    NotificationManager manager;

    @Before
    public void setUp() {
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a message built from key/value pairs ("gcm.n." keys form the notification section). */
    private Notification push(String... pairs) {
        // Clearing first leaves only this message's notification in the list. The size check then
        // makes sure one message posts at most one notification.
        manager.cancelAll();
        Bundle bundle = new Bundle();
        // Pairs alternate key then value; an odd count throws at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertTrue(posted.size() <= 1);
        return posted.isEmpty() ? null : posted.get(0);
    }

    private static Intent target(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void eachTypeOpensItsScreen() {
        Notification order = push("type", "order", "orderid", "1002", "title", "Shipped", "body", "On its way");
        assertEquals("Shipped", shadowOf(order).getContentTitle().toString());
        assertEquals("On its way", shadowOf(order).getContentText().toString());
        assertEquals(OrderDetailsActivity.class.getName(), target(order).getComponent().getClassName());
        // The message key orderid reaches the screen as the orderId extra; news_id below becomes
        // newsId.
        assertEquals("1002", target(order).getStringExtra("orderId"));

        Intent news = target(push("type", "news", "news_id", "1", "title", "News", "body", "Read"));
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("1", news.getStringExtra("newsId"));

        Intent general = target(push("type", "general", "title", "Hello", "body", "Closed Monday"));
        assertEquals(GeneralUpdateActivity.class.getName(), general.getComponent().getClassName());
        assertEquals("Hello", general.getStringExtra("title"));
        assertEquals("Closed Monday", general.getStringExtra("body"));

        // A type not handled above falls back to the launch screen.
        Intent unknown = target(push("type", "promo", "body", "Sale"));
        assertEquals(FrontScreenActivity.class.getName(), unknown.getComponent().getClassName());
    }

    @Test
    public void noBodyAndForeignUserPostNothing() {
        // A message without a body posts nothing, even when it has a title.
        assertNull(push("type", "general", "title", "Empty"));
        // With the stored id 1, a message with showall false posts only when its userid matches
        // that id: userid 2 is dropped, userid 1 is shown.
        TestSupport.prefs().edit().putInt("id", 1).commit();
        assertNull(push("showall", "false", "userid", "2", "body", "For Ben"));
        assertTrue(push("showall", "false", "userid", "1", "body", "For Alice") != null);
    }

    @Test
    public void bodyAndTitleFallBackToNotificationThenAppName() {
        // gcm.n.e = 1 marks the bundle as carrying a notification section, whose title and body
        // are used when the data has neither.
        Notification n = push("gcm.n.e", "1", "gcm.n.title", "Notice title", "gcm.n.body", "Notice body");
        assertEquals("Notice title", shadowOf(n).getContentTitle().toString());
        assertEquals("Notice body", shadowOf(n).getContentText().toString());
        // With no title anywhere, the title falls back to the app's name.
        assertEquals("Peltatro", shadowOf(push("body", "Untitled")).getContentTitle().toString());
    }

    @Test
    public void newTokenIsCachedAndRegisteredWhenSignedIn() throws Exception {
        // Signed out, the token is only cached in preferences.
        service.onNewToken("token-signed-out");
        assertEquals("token-signed-out", TestSupport.prefs().getString("fcm_token", ""));
        BackendStub server = TestSupport.startBackend();
        try {
            TestSupport.signIn(server);
            service.onNewToken("token-signed-in");
            // Registration is sent over the network, so the test waits until the backend has
            // recorded the token for the signed-in user.
            TestSupport.await(() -> server.registeredFcmTokens(TestSupport.USER).contains("token-signed-in"));
            assertEquals("token-signed-in", TestSupport.prefs().getString("fcm_token", ""));
        } finally {
            server.stop();
        }
    }
}

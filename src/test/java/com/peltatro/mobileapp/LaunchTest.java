/*
 * Checks where the launch screen sends the user and what the intro's skip button does. WithBackend
 * starts a freshly seeded backend before each test and stops it after. Each test sets the
 * "introdone", "token" or "password" preferences, builds FrontScreenActivity, then reads the class
 * name of the activity it started. Routes that need a login round trip are read through
 * TestSupport.await, because that answer arrives on the main looper.
 */
package com.peltatro.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peltatro.mobileapp.intro.IntroActivity;
import com.peltatro.mobileapp.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's routing and the intro. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends WithBackend {
    /**
     * Reads the started activity right after setup, so it only suits routes decided without a
     * network answer. If nothing was started, it fails with a NullPointerException rather than an
     * assertion.
     */
    private String next(Class<? extends android.app.Activity> activity) {
        Intent next = shadowOf(Robolectric.buildActivity(activity).setup().get()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    private String nextAfterLogin() {
        Activity front = Robolectric.buildActivity(FrontScreenActivity.class).setup().get();
        // Peeks rather than gets, so the wait leaves the intent in place for the next line to
        // take.
        TestSupport.await(() -> shadowOf(front).peekNextStartedActivity() != null);
        return shadowOf(front).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunOpensIntroThenNoSessionOpensLogin() {
        assertEquals(IntroActivity.class.getName(), next(FrontScreenActivity.class));
        TestSupport.prefs().edit().putInt("introdone", 1).commit();
        assertEquals(LoginActivity.class.getName(), next(FrontScreenActivity.class));
    }

    @Test
    public void storedSessionLogsInAgainAndRefusedLoginOpensLogin() throws Exception {
        String oldToken = TestSupport.signIn(server);
        assertEquals(HomeActivity.class.getName(), nextAfterLogin());
        // The default is oldToken, so a missing key fails this check just as an unchanged token
        // does.
        assertNotEquals(oldToken, TestSupport.prefs().getString("token", oldToken));
        // A wrong stored password makes the replayed login fail, and the launcher falls back to
        // the login screen.
        TestSupport.prefs().edit().putString("password", "wrong").commit();
        assertEquals(LoginActivity.class.getName(), nextAfterLogin());
    }

    @Test
    public void networkErrorShowsRetryDialog() throws Exception {
        TestSupport.signIn(server);
        // The session is stored first and the server is stopped after, so the launcher's re-login
        // cannot connect and shows the network error dialog, compared word for word.
        server.stop();
        Robolectric.buildActivity(FrontScreenActivity.class).setup();
        assertEquals("An Network Error Please Try After Sometimes.", TestSupport.awaitDialogMessage());
    }

    @Test
    public void introButtonMarksIntroDoneAndOpensLogin() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.intro_skip).performClick();
        assertEquals(1, TestSupport.prefs().getInt("introdone", 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}

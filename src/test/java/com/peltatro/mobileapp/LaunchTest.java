package com.peltatro.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peltatro.mobileapp.intro.IntroActivity;
import com.peltatro.mobileapp.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

/** Job 1 and 2: the launcher's routing and the intro. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String next(Class<? extends android.app.Activity> activity) {
        Intent next = shadowOf(Robolectric.buildActivity(activity).setup().get()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensIntroThenNoSessionOpensLogin() {
        assertEquals(IntroActivity.class.getName(), next(FrontScreenActivity.class));
        TestSupport.prefs().edit().putInt("introdone", 1).commit();
        assertEquals(LoginActivity.class.getName(), next(FrontScreenActivity.class));
    }
}

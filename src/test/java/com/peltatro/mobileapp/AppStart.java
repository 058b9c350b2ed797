/*
 * Runs one app launch under Robolectric against the stub backend and records what the user would
 * first see. It can preload a returning user's session from the session system property. It then
 * opens the front screen through a launcher intent and follows whichever activity that screen
 * starts. After giving the new screen time to load, it draws the screen's window into a PNG under
 * target.
 */
package com.peltatro.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendStub;

/**
 * The start command (README): does the launcher's part under Robolectric. Its name does not end in Test, so
 * plain `mvn test` does not run it; `mvn test -Dtest=AppStart` does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendStub server = TestSupport.startBackend();
        String session = System.getProperty("session", "");
        // Expects "email:password". The split is at the first colon, so the password may itself
        // contain colons. A value without a colon leaves the preferences untouched.
        if (session.contains(":")) {
            TestSupport.prefs().edit().putInt("introdone", 1).putString("name", "returning")
                    .putString("token", "stored").putString("email", session.substring(0, session.indexOf(':')))
                    .putString("password", session.substring(session.indexOf(':') + 1)).commit();
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.peltatro.mobileapp", FrontScreenActivity.class.getName());
        Activity front = Robolectric.buildActivity(FrontScreenActivity.class, launcher).setup().get();
        TestSupport.await(() -> shadowOf(front).peekNextStartedActivity() != null);
        Intent next = shadowOf(front).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        long settled = System.currentTimeMillis() + 1500; // lets the screen's first answers arrive
        TestSupport.await(() -> System.currentTimeMillis() > settled);
        System.out.println("Screen shown: " + screen.getSimpleName());

        View root = shown.getWindow().getDecorView();
        // A view that was never laid out has zero size, and Bitmap.createBitmap refuses zero
        // dimensions, so each side is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument has no effect on the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
        server.stop();
    }
}

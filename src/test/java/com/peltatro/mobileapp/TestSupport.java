package com.peltatro.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltatro.mobileapp.structure.Constants;

import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/** Shared test plumbing: the backend stand-in, the app's preferences, waiting for Volley. */
public final class TestSupport {
    public static final String USER = "alice@example.com", PASSWORD = "alice123";

    private TestSupport() {
    }

    /** A fresh stand-in (seeded state) with Constants.baseUrl pointed at it, as a run setting. */
    public static BackendStub startBackend() throws Exception {
        BackendStub server = BackendStub.start(0);
        Constants.baseUrl = server.baseUrl();
        return server;
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE);
    }

    /** Stores a live session for the seeded user, as a finished login leaves it. */
    public static String signIn(BackendStub server) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("email=" + URLEncoder.encode(USER, "UTF-8") + "&password=" + PASSWORD)
                    .getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String token = answer.get("token").getAsString();
        prefs().edit().putString("token", token).putString("name", "Alice").putString("lastname", "Brown")
                .putString("email", USER).putString("password", PASSWORD).putInt("id", 1)
                .putInt("introdone", 1).commit();
        return token;
    }

    /** Runs the main looper until the condition holds (Volley answers arrive on it); 15 s at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a FancyAlertDialog (or any dialog with a message view) and returns its message. */
    public static String awaitDialogMessage() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}

package com.peltatro.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltatro.mobileapp.structure.Constants;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendStub;
import com.sun.net.httpserver.HttpServer;

/** Shared test plumbing: the backend stand-in, the app's preferences, waiting for Volley, dialogs, views and Home. */
public final class TestSupport {
    public static final String USER = "alice@example.com", PASSWORD = "alice123";

    private TestSupport() {
    }

    /** A fresh stand-in (seeded state) with Constants.baseUrl and baseProfileImage pointed at it, as run settings. */
    public static BackendStub startBackend() throws Exception {
        return startBackend(Paths.get("stubs", "seed.json"));
    }

    /** The same, seeded from this file. */
    public static BackendStub startBackend(Path seed) throws Exception {
        BackendStub server = BackendStub.start(0, seed);
        Constants.baseUrl = server.baseUrl();
        Constants.baseProfileImage = server.baseProfileImage();
        return server;
    }

    /**
     * Points Constants.baseUrl at a server that answers each request 200 with the next of these bodies ("" for none;
     * the last one repeats); stop it after.
     */
    public static HttpServer answering(String... bodies) throws IOException {
        HttpServer fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger next = new AtomicInteger();
        fixed.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] bytes = bodies[Math.min(next.getAndIncrement(), bodies.length - 1)].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        fixed.start();
        Constants.baseUrl = "http://127.0.0.1:" + fixed.getAddress().getPort() + "/api/";
        return fixed;
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE);
    }

    /** Stores a live session for the seeded user, as a finished login leaves it. */
    public static String signIn(BackendStub server) throws Exception {
        JsonObject answer = JsonParser.parseString(post(server, "login",
                "email=" + URLEncoder.encode(USER, "UTF-8") + "&password=" + PASSWORD)).getAsJsonObject();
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

    /** A form post to the stand-in; returns the body. */
    public static String post(BackendStub server, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A FancyAlertDialog (it has R.id.message) showing and other than `before`, e.g. after the progress dialog closes. */
    public static boolean fancyShown(Dialog before) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d != before && d.isShowing() && d.findViewById(R.id.message) != null;
    }

    /** Whether a ProgressDialog is still showing. */
    public static boolean progressShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Waits for a FancyAlertDialog other than `before` and returns its message. */
    public static String awaitDialogMessage(Dialog before) {
        await(() -> fancyShown(before));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** Waits for a FancyAlertDialog and returns its message. */
    public static String awaitDialogMessage() {
        return awaitDialogMessage(null);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Whether a TextView with this text is shown anywhere under the view (e.g. a snackbar's). */
    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The class name of the activity this one started last (and takes it off the list). */
    public static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Pulls to refresh as a swipe does: shows the spinner and calls the layout's listener. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Opens Home and waits until "getorders" has filled its pages. */
    public static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.contentPager);
        await(() -> pager.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    /** Switches Home's page by the bottom navigation; returns that page's fragment. */
    public static <T extends Fragment> T page(HomeActivity home, int navItem, Class<T> type) {
        home.findViewById(R.id.bottom_navigation).findViewById(navItem).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return fragment(home, type);
    }

    public static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}

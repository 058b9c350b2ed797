/*
 * Tests MyprofileActivity and ProfileUpdateActivity against the backend: logout, avatar upload, a
 * details answer missing a field, an expired session and editing the profile. The avatar tests
 * share one path through pickAvatar. It grants storage access, clicks the edit icon and feeds the
 * picker's result back with the image path under selectedImage. It then confirms the AlertDialog
 * that the profile shows. Results are read from dialog messages, shared preferences and the
 * server's own records, and TestSupport.await polls for the work that finishes asynchronously.
 */
package com.peltatro.mobileapp.login;

import static com.peltatro.mobileapp.TestSupport.nextStarted;
import static com.peltatro.mobileapp.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.TestSupport;
import com.peltatro.mobileapp.WithBackend;
import com.peltatro.mobileapp.firebase.PushRegistration;
import com.peltatro.mobileapp.gallery.AttachmentFolderViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/** My profile (logout, new avatar, expired session) and the profile update screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends WithBackend {
    /**
     * Builds a resumed profile screen; each test stores a session or logs in before calling it.
     */
    private MyprofileActivity openProfile() {
        return Robolectric.buildActivity(MyprofileActivity.class).setup().get();
    }

    /**
     * Clicks the positive button of the newest dialog, which must be an appcompat AlertDialog;
     * this serves both the logout and the upload confirmations.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the image through the picker's result and confirms the upload. */
    private static void pickAvatar(MyprofileActivity profile, File image) {
        // Read access to external storage is granted before the edit click, since the picked file
        // lives in external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.findViewById(R.id.edit_image).performClick();
        Intent picker = shadowOf(profile).getNextStartedActivity();
        assertEquals(AttachmentFolderViewActivity.class.getName(), picker.getComponent().getClassName());
        // receiveResult hands RESULT_OK and the file path to the profile as if the picker activity
        // had returned them.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedImage", image.getAbsolutePath()));
        confirm();
    }

    /**
     * Writes a fixed Base64-encoded PNG to Pictures/me.png in the emulated external storage and
     * returns the file; its name is what the avatar preference later holds.
     */
    private static File image() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        File file = new File(dir, "me.png");
        Files.write(file.toPath(), Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT));
        return file;
    }

    @Test
    public void showsProfileAndLogoutUnregistersAndKeepsPushTokenAndIntro() throws Exception {
        TestSupport.signIn(server);
        // The push token is stored and registered with the server first, so that logout has a
        // registration to remove.
        TestSupport.prefs().edit().putString("fcm_token", "fcm-alice").commit();
        PushRegistration.registerDevice(RuntimeEnvironment.getApplication(), "fcm-alice");
        // Registration completes asynchronously, so the test waits until the server lists the
        // token for this user.
        TestSupport.await(() -> server.registeredFcmTokens(TestSupport.USER).contains("fcm-alice"));

        MyprofileActivity profile = openProfile();
        assertEquals("Alice Brown", text(profile, R.id.userName));
        assertEquals("SIV1", text(profile, R.id.userId));
        assertEquals(TestSupport.USER, text(profile, R.id.email));

        profile.findViewById(R.id.logout).performClick();
        confirm();
        // Logout's unregistration is also asynchronous; the server's list for the user empties
        // once it lands.
        TestSupport.await(() -> server.registeredFcmTokens(TestSupport.USER).isEmpty());
        SharedPreferences prefs = TestSupport.prefs();
        // Logout removes token and name, while fcm_token and introdone keep their values.
        assertFalse(prefs.contains("token"));
        assertFalse(prefs.contains("name"));
        assertEquals("fcm-alice", prefs.getString("fcm_token", ""));
        assertEquals(1, prefs.getInt("introdone", 0));
        assertEquals(LoginActivity.class.getName(), nextStarted(profile));
        assertTrue(profile.isFinishing());
    }

    /** The centre pixel the profile's image view shows, or 0 while it shows no bitmap. */
    private static int shownPixel(MyprofileActivity profile) {
        Drawable shown = ((ImageView) profile.findViewById(R.id.userProfileImage)).getDrawable();
        // Until the bitmap loads, the view can hold a non-bitmap drawable; the 0 returned then has
        // green and red both 0, so the await in the upload test keeps polling.
        if (!(shown instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        // Samples the centre pixel; for a 1x1 image, 1 / 2 is 0, so this reads getPixel(0, 0).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newAvatarIsUploadedAndTheProfileShowsIt() throws Exception {
        TestSupport.signIn(server);
        MyprofileActivity profile = openProfile();
        File image = image();
        pickAvatar(profile, image);
        assertEquals("Your profile is updated successfully.", TestSupport.awaitDialogMessage());
        // The preference keeps only the file name, not the full path.
        assertEquals("me.png", TestSupport.prefs().getString("avatar", ""));
        // Fetches the stored file from the server's profile-image URL and compares it byte for
        // byte with the file that was picked.
        byte[] stored = new URL(server.baseProfileImage() + "me.png").openStream().readAllBytes();
        assertArrayEquals(Files.readAllBytes(image.toPath()), stored);
        // The picked picture is one green pixel; the placeholder is grey.
        TestSupport.await(() -> {
            int pixel = shownPixel(profile);
            return Color.green(pixel) == 255 && Color.red(pixel) == 0;
        });
    }

    @Test
    public void detailsWithoutActivatedFieldCloseTheProgress() throws Exception {
        TestSupport.signIn(server);
        MyprofileActivity profile = openProfile();
        // TestSupport.answering returns an HttpServer set up with these two bodies; in the second,
        // the response object has only a name field.
        HttpServer answers = TestSupport.answering("{\"result\":\"success\"}", "{\"response\":{\"name\":\"Alice\"}}");
        try {
            pickAvatar(profile, image());
            // The progress indicator must appear and then close, even though the details answer
            // lacks the expected field.
            TestSupport.await(TestSupport::progressShown);
            TestSupport.await(() -> !TestSupport.progressShown());
        } finally {
            // Stopping with a delay of 0 releases the server even when one of the awaits fails.
            answers.stop(0);
        }
    }

    @Test
    public void expiredSessionOnProfileClearsItAndOpensLogin() throws Exception {
        TestSupport.signIn(server);
        MyprofileActivity profile = openProfile();
        // The session is invalidated on the server after the screen opens, so the upload request
        // is the first to meet the expired token.
        server.expireAllSessions();
        pickAvatar(profile, image());
        assertEquals("Your session is expired please relogin to continue.", TestSupport.awaitDialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        // Confirming the expiry dialog removes the token and starts LoginActivity.
        assertFalse(TestSupport.prefs().contains("token"));
        assertEquals(LoginActivity.class.getName(), nextStarted(profile));
    }

    @Test
    public void profileUpdateIsPrefilledCheckedSavedAndCloses() {
        // A full login through the screen stores the profile fields that the update screen
        // prefills below.
        assertEquals("HomeActivity", Screens.login(TestSupport.USER, TestSupport.PASSWORD));
        MyprofileActivity profile = openProfile();
        profile.findViewById(R.id.editProfile).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfileUpdateActivity.class.getName(), next.getComponent().getClassName());
        ProfileUpdateActivity update = Robolectric.buildActivity(ProfileUpdateActivity.class, next).setup().get();
        Spinner store = update.findViewById(R.id.pickupStore);
        // Position 1 is the stored pickup store; position 0 is chosen later to trigger the "Select
        // Pickup Store" check.
        assertEquals(1, store.getSelectedItemPosition());
        assertEquals("876-555-0101", ((TextInputLayout) update.findViewById(R.id.phone)).getEditText().getText().toString());

        // Any dialog raised by a failed check would replace this one, so the assertSame below
        // proves that neither invalid submit opened a dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        Screens.fill(update, R.id.emailAddress, "alice-at-example");
        update.findViewById(R.id.update).performClick();
        assertEquals("Not Valid Mail Id", Screens.error(update, R.id.emailAddress));
        Screens.fill(update, R.id.emailAddress, TestSupport.USER);
        store.setSelection(0);
        update.findViewById(R.id.update).performClick();
        // The pickup-store complaint is searched for as text anywhere in the window, and is polled
        // because it can appear after the click returns.
        TestSupport.await(() -> TestSupport.showsText(update.getWindow().getDecorView(), "Select Pickup Store"));
        assertSame(before, ShadowDialog.getLatestDialog());

        store.setSelection(1);
        Screens.fill(update, R.id.phone, "876-555-0199");
        Screens.fill(update, R.id.person2, "Dana Brown");
        assertEquals("Your profile is updated successfully.", Screens.clickForMessage(update, R.id.update));
        assertEquals("876-555-0199", TestSupport.prefs().getString("phone", ""));
        // On success, both the edited phone and the second authorised person are written back to
        // preferences.
        assertEquals("Dana Brown", TestSupport.prefs().getString("auth_person_2", ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertTrue(update.isFinishing());
    }
}

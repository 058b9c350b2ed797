/*
 * Drives the sign-up, forgot-password and change-password screens under Robolectric against the
 * backend that WithBackend provides. Screens types into the TextInputLayout fields and reads back
 * the message of the dialog that each submit raises. The sign-up and change-password flows first
 * submit a mismatched confirmation to show that the check runs locally: the field shows an error
 * and no dialog appears. They then submit a valid form and end with a real login through
 * Screens.login, proving the server state changed. The change-password screen is built from the
 * intent that the profile screen starts, after a signed-in session has been stored.
 */
package com.peltatro.mobileapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.TestSupport;
import com.peltatro.mobileapp.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign up, forgot password and change password, each followed by a login where it matters. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends WithBackend {
    @Test
    public void signUpChecksPostsAndTheNewAccountLogsIn() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        Screens.fill(signup, R.id.firstName, "Dana");
        Screens.fill(signup, R.id.lastName, "Reid");
        Screens.fill(signup, R.id.emailAddress, "dana@example.com");
        Screens.fill(signup, R.id.phone, "876-555-0303");
        Screens.fill(signup, R.id.password, "dana2024");
        Screens.fill(signup, R.id.confirmPassword, "dana2025");
        ((Spinner) signup.findViewById(R.id.identityTypeSpinner)).setSelection(2);
        Screens.fill(signup, R.id.identificationNo, "B7654321");
        ((Spinner) signup.findViewById(R.id.pickupStore)).setSelection(1);
        Screens.fill(signup, R.id.address, "9 Hill Lane, Mandeville");
        signup.findViewById(R.id.registerme).performClick();
        // The mismatch is caught before any request is sent: the confirmation field shows the
        // error and no dialog has been created.
        assertEquals("Passwords do not match", Screens.error(signup, R.id.confirmPassword));
        assertNull(ShadowDialog.getLatestDialog());

        Screens.fill(signup, R.id.confirmPassword, "dana2024");
        // clickForMessage waits for a dialog newer than the one present before the click, so this
        // text comes from the server's answer to the now-valid form.
        assertEquals("Your account has been created. You can log in now.", Screens.clickForMessage(signup, R.id.registerme));
        // Confirming the success dialog finishes the sign-up screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertTrue(signup.isFinishing());

        // A fresh login with the new credentials must reach HomeActivity, and the preferences it
        // stores show that the spinner choice and the address made the round trip through the
        // server.
        assertEquals("HomeActivity", Screens.login("dana@example.com", "dana2024"));
        assertEquals("Passport", TestSupport.prefs().getString("identity_type", ""));
        assertEquals("9 Hill Lane, Mandeville", TestSupport.prefs().getString("delivery_address", ""));
    }

    @Test
    public void forgotPasswordShowsTheAnswerForKnownAndUnknownMail() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // TestSupport.USER is a seeded account, so this submit takes the known-address branch,
        // which has the Success title.
        Screens.fill(forgot, R.id.email, TestSupport.USER);
        assertEquals("A password reset link has been sent to alice@example.com.", Screens.clickForMessage(forgot, R.id.submit));
        assertEquals("Success !!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        // The same screen is reused; the second submit must raise its own dialog, which
        // clickForMessage tells apart from the first by comparing it with the dialog that existed
        // before the click.
        Screens.fill(forgot, R.id.email, "nobody@example.com");
        assertEquals("We can't find a user with that e-mail address.", Screens.clickForMessage(forgot, R.id.submit));
        assertEquals("Error !!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    /**
     * Opens the profile, clicks its password row and asserts that the started intent targets
     * ChangePasswordActivity; building the screen from that intent keeps whatever extras the
     * profile put on it.
     */
    private ChangePasswordActivity openChangePasswordFromProfile() {
        MyprofileActivity profile = Robolectric.buildActivity(MyprofileActivity.class).setup().get();
        profile.findViewById(R.id.password).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
    }

    @Test
    public void changePasswordChecksPostsAndOnlyTheNewPasswordLogsIn() throws Exception {
        // The change screen works on a stored session, so one is created before the screen opens.
        TestSupport.signIn(server);
        ChangePasswordActivity change = openChangePasswordFromProfile();
        Screens.fill(change, R.id.currentPassword, TestSupport.PASSWORD);
        Screens.fill(change, R.id.newPassword, "alice456");
        Screens.fill(change, R.id.confirmPassword, "alice457");
        change.findViewById(R.id.save).performClick();
        assertEquals("Passwords do not match", Screens.error(change, R.id.confirmPassword));
        assertNull(ShadowDialog.getLatestDialog());

        // With the confirmation now matching, the local check passes, and the wrong current
        // password is refused by the server instead.
        Screens.fill(change, R.id.currentPassword, "not-mine");
        Screens.fill(change, R.id.confirmPassword, "alice456");
        assertEquals("Your current password is incorrect.", Screens.clickForMessage(change, R.id.save));

        Screens.fill(change, R.id.currentPassword, TestSupport.PASSWORD);
        assertEquals("Your password has been changed.", Screens.clickForMessage(change, R.id.save));
        // On success, the password kept in preferences is replaced by the new one before the
        // dialog is confirmed.
        assertEquals("alice456", TestSupport.prefs().getString("password", ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertTrue(change.isFinishing());

        assertEquals("HomeActivity", Screens.login(TestSupport.USER, "alice456"));
        // After the change, the server refuses the old password, so only the new one logs in.
        assertEquals("Invalid Credentials !!", Screens.login(TestSupport.USER, TestSupport.PASSWORD));
    }
}

/*
 * Exercises LoginActivity in several ways. It checks a successful login through Screens.login and
 * the profile fields that login writes to shared preferences. It checks the local empty-field
 * errors, the dialogs for refused, inactive and unreachable-server logins, the password visibility
 * toggle, and the links to the forgot-password and sign-up screens. Navigation is checked through
 * Robolectric's record of started intents, without running the next activities.
 */
package com.peltatro.mobileapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.TestSupport;
import com.peltatro.mobileapp.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithBackend {
    /**
     * Builds a fresh LoginActivity and takes it through create, start and resume.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void loginStoresProfileAndOpensHome() {
        assertEquals("HomeActivity", Screens.login(TestSupport.USER, TestSupport.PASSWORD));
        SharedPreferences prefs = TestSupport.prefs();
        // A default of 0 makes this check fail if the id was never written.
        assertEquals(1, prefs.getInt("id", 0));
        assertEquals("Alice", prefs.getString("name", ""));
        assertEquals("Brown", prefs.getString("lastname", ""));
        assertEquals(TestSupport.USER, prefs.getString("email", ""));
        assertEquals("876-555-0101", prefs.getString("phone", ""));
        assertEquals("Mandeville", prefs.getString("nearby_store", ""));
        assertEquals(TestSupport.PASSWORD, prefs.getString("password", ""));
        // The assigned address is stored as multi-line text; only its street line, with its
        // surrounding newlines, is checked.
        assertTrue(prefs.getString("assignedAddress", "").contains("\n8400 NW 25th Street, Suite PW-1\n"));
        // The token's value varies between runs, so the test only checks that a non-trivial string
        // was stored.
        assertTrue(prefs.getString("token", "").length() > 10);
    }

    @Test
    public void emptyFieldsShowFieldErrorsWithoutRequest() {
        LoginActivity login = open();
        // The first click, with both fields empty, is checked for the user-name error; the second
        // click, with the user name filled, is checked for the password error.
        login.findViewById(R.id.login).performClick();
        assertEquals("Enter User Name", Screens.error(login, R.id.userName));
        Screens.fill(login, R.id.userName, TestSupport.USER);
        login.findViewById(R.id.login).performClick();
        assertEquals("Enter Password", Screens.error(login, R.id.password));
        // No error icon over the "show" toggle.
        assertNull(((TextInputLayout) login.findViewById(R.id.password)).getErrorIconDrawable());
        // No dialog at all means neither click got as far as a request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedInactiveAndOfflineLoginsShowTheirMessages() {
        assertEquals("Invalid Credentials !!", Screens.login(TestSupport.USER, "wrong"));
        // This seeded account exists but is not activated, so the server answers with a different
        // message than it gives for a wrong password.
        assertEquals("Email Activation is still pending", Screens.login("ben@example.com", "ben12345"));
        // Stopping the server makes the next login fail at the network level and show the generic
        // network message.
        server.stop();
        assertEquals("An Network Error Please Try After Sometimes.", Screens.login(TestSupport.USER, TestSupport.PASSWORD));
    }

    @Test
    public void showHideTogglesThePasswordInputType() {
        LoginActivity login = open();
        EditText password = ((TextInputLayout) login.findViewById(R.id.password)).getEditText();
        TextView show = login.findViewById(R.id.showtext);
        // Each click flips both the label and the input type; the second click returns the field
        // to the masked password type.
        show.performClick();
        assertEquals("hide", show.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        show.performClick();
        assertEquals("show", show.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void forgotPasswordAndSignUpSpanOpenTheirScreens() {
        LoginActivity login = open();
        login.findViewById(R.id.forgotpassword).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        TextView signup = login.findViewById(R.id.signupNow);
        Spanned text = (Spanned) signup.getText();
        // The sign-up text must carry exactly one clickable span whose first seven characters are
        // "Sign up"; calling its onClick stands in for a tap on the link.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals("Sign up", text.subSequence(text.getSpanStart(spans[0]), text.getSpanStart(spans[0]) + 7).toString());
        spans[0].onClick(signup);
        assertEquals(SignupActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}

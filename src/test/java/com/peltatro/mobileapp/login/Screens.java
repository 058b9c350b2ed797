/*
 * Shared helpers for the login package's tests. fill and error write and read TextInputLayout
 * fields by layout id. clickForMessage clicks a view and returns the message of the dialog raised
 * after it. login runs a whole login screen and reports where it led.
 */
package com.peltatro.mobileapp.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.material.textfield.TextInputLayout;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Small helpers for the account screens' tests. */
final class Screens {
    private Screens() {
    }

    /**
     * The id must name a TextInputLayout; the text goes into its inner EditText, and any other
     * view type fails the cast.
     */
    static void fill(Activity activity, int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    /**
     * Returns null when the layout shows no error, or the error as a plain string otherwise.
     */
    static String error(Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    /** Clicks `clickId` and returns the message of the FancyAlertDialog that follows. */
    static String clickForMessage(Activity activity, int clickId) {
        // Recording the newest dialog first lets awaitDialogMessage skip any dialog that was
        // already there before the click.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(clickId).performClick();
        return TestSupport.awaitDialogMessage(before);
    }

    /** Logs in through LoginActivity: the started screen's simple name, or the error dialog's message. */
    static String login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.userName, email);
        fill(login, R.id.password, password);
        Dialog before = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.login).performClick();
        // Waits for whichever comes first: a started activity, or a dialog newer than the one
        // recorded before the click.
        TestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null || TestSupport.fancyShown(before));
        if (shadowOf(login).peekNextStartedActivity() != null) {
            // The regex drops everything up to the last dot, so ".HomeActivity" and a fully
            // qualified name both become "HomeActivity".
            return shadowOf(login).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
        }
        return TestSupport.awaitDialogMessage(before);
    }
}

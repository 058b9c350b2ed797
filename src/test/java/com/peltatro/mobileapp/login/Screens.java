package com.peltatro.mobileapp.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Small helpers for the account screens' tests. */
final class Screens {
    private Screens() {
    }

    static void fill(Activity activity, int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    static String error(Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    /** A FancyAlertDialog (it has R.id.message) shown after `before`, e.g. after the progress dialog closes. */
    static boolean fancyShown(Dialog before) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d != before && d.isShowing() && d.findViewById(R.id.message) != null;
    }

    /** Clicks `clickId` and returns the message of the FancyAlertDialog that follows. */
    static String clickForMessage(Activity activity, int clickId) {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(clickId).performClick();
        TestSupport.await(() -> fancyShown(before));
        return TestSupport.awaitDialogMessage();
    }

    /** Logs in through LoginActivity: the started screen's simple name, or the error dialog's message. */
    static String login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.userName, email);
        fill(login, R.id.password, password);
        Dialog before = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.login).performClick();
        TestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null || fancyShown(before));
        if (shadowOf(login).peekNextStartedActivity() != null) {
            return shadowOf(login).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
        }
        return TestSupport.awaitDialogMessage();
    }

    /** Whether a TextView with this text is shown anywhere under the view (e.g. a snackbar's). */
    static boolean showsText(View view, String text) {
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
}

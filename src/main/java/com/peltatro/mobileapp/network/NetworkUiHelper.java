/*
 * Static helpers that keep network callbacks and progress dialogs away from screens that are
 * closing, and that cancel queued requests by tag.
 */
package com.peltatro.mobileapp.network;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

public final class NetworkUiHelper {

    private NetworkUiHelper() {
    }

    /**
     * An activity passes only if it is neither finishing nor destroyed, and a fragment only if it
     * is added to a live activity. Any other object passes if it is non-null, so null fails.
     */
    public static boolean canUseUi(Object object) {
        if (object instanceof Activity) {
            Activity activity = (Activity) object;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            Activity activity = fragment.getActivity();
            return fragment.isAdded() && activity != null && !activity.isFinishing() && !activity.isDestroyed();
        }
        return object != null;
    }

    /**
     * Example: shouldShow false returns at once, while true defers to the two-argument form, which
     * also skips a dialog that is already showing.
     */
    public static void showProgress(Object object, ProgressDialog progressDialog, boolean shouldShow) {
        if (!shouldShow) {
            return;
        }
        showProgress(object, progressDialog);
    }

    public static void showProgress(Object object, ProgressDialog progressDialog) {
        if (progressDialog != null && canUseUi(object) && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public static void dismissProgress(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                // Android throws IllegalArgumentException when the dialog's window is no longer
                // attached, for example after its activity was destroyed, and that case is
                // ignored.
                progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Passing no tags does nothing.
     */
    public static void cancelRequests(String... tags) {
        for (String tag : tags) {
            AppController.getInstance().cancelPendingRequests(tag);
        }
    }
}

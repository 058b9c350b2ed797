/*
 * Sets up edge-to-edge drawing. drawBehindStatusBar lets the window draw under the system bars
 * with a transparent status bar. An insets listener on the content view then pads the app bar down
 * by the status bar height and pads the content for side bars and for the larger of the navigation
 * bar or keyboard. darkStatusBar instead gives the status bar a solid navy color with light icons.
 */
package com.peltatro.mobileapp.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.peltatro.mobileapp.R;

public final class SystemBars {
    /**
     * The private constructor stops instances; all members are static.
     */
    private SystemBars() {}

    /**
     * Passes 0, which leaves the navigation bar color unchanged.
     */
    public static void drawBehindStatusBar(Activity activity, View appContent, View appBar) {
        drawBehindStatusBar(activity, appContent, appBar, 0);
    }

    public static void drawBehindStatusBar(Activity activity, View appContent, View appBar, int navigationBarColorRes) {
        Window window = activity.getWindow();
        if (navigationBarColorRes != 0) {
            window.setNavigationBarColor(activity.getResources().getColor(navigationBarColorRes));
            // Requests dark navigation icons (light appearance) only when the color is R.color.bg;
            // any other color gets light icons. This applies on API 27 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                WindowCompat.getInsetsController(window, window.getDecorView())
                        .setAppearanceLightNavigationBars(navigationBarColorRes == R.color.bg);
            }
        }
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(false);

        // The original paddings are captured once, before the listener, so each insets dispatch
        // adds to this baseline rather than piling up. For example, a top padding of 8 with a 24
        // status bar gives 32 every time, not 56 on a second pass.
        int appBarTopPadding = appBar.getPaddingTop();
        int appContentBottomPadding = appContent.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(appContent, (view, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets keyboard = windowInsets.getInsets(WindowInsetsCompat.Type.ime());

            appBar.setPadding(
                    appBar.getPaddingLeft(),
                    appBarTopPadding + systemBars.top,
                    appBar.getPaddingRight(),
                    appBar.getPaddingBottom()
            );
            // The side insets replace the content's own left and right padding. For the bottom,
            // with a 48 navigation bar and a 300 keyboard, the padding is the base plus 300; once
            // the keyboard closes it is the base plus 48.
            view.setPadding(
                    systemBars.left,
                    view.getPaddingTop(),
                    systemBars.right,
                    appContentBottomPadding + Math.max(systemBars.bottom, keyboard.bottom)
            );
            // CONSUMED stops these insets reaching child views, so they do not add the same
            // padding again.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Does not change decorFitsSystemWindows, so it does not undo an earlier drawBehindStatusBar.
     */
    public static void darkStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(activity.getResources().getColor(R.color.brand_navy));

        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(false);
    }
}

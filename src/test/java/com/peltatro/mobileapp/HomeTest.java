/*
 * Checks Home against the stub backend, from page switching and toolbar shortcuts to the session
 * and error paths, the dashboard figures, and the support and More pages. Most tests sign in to
 * the default seed first. The counting test instead restarts the backend from a seed file it
 * writes, so its order data is exactly what its assertions describe. Screens that a tap starts are
 * checked by class name through the activity's shadow, not by opening them.
 */
package com.peltatro.mobileapp;

import static com.peltatro.mobileapp.TestSupport.fragment;
import static com.peltatro.mobileapp.TestSupport.nextStarted;
import static com.peltatro.mobileapp.TestSupport.openHome;
import static com.peltatro.mobileapp.TestSupport.page;
import static com.peltatro.mobileapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.peltatro.mobileapp.dashboard.DashboardFragment;
import com.peltatro.mobileapp.enquiries.EnquiriesFragment;
import com.peltatro.mobileapp.enquiries.NewEnquiryActivity;
import com.peltatro.mobileapp.login.LoginActivity;
import com.peltatro.mobileapp.login.MyprofileActivity;
import com.peltatro.mobileapp.order.AddOrderActivity;
import com.peltatro.mobileapp.other.OtherFragment;
import com.peltatro.mobileapp.purchase.AddpurchaseActivity;
import com.peltatro.mobileapp.purchase.PurchaseListActivity;
import com.peltatro.mobileapp.structure.Constants;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;

/** Home, its dashboard, support and more pages; the dashboard's counting rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends WithBackend {
    @Test
    public void homeSwitchesPagesTitlesAndOpensToolbarActions() throws Exception {
        TestSupport.signIn(server);
        HomeActivity home = openHome();
        TextView title = home.findViewById(R.id.toolbarTitle);
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbarLogo).getVisibility());
        int[] items = {R.id.action_order, R.id.action_purchase, R.id.action_enquiry, R.id.action_other};
        String[] titles = {"My Orders", "Shipping Calculator", "Support", "More"};
        ViewPager pager = home.findViewById(R.id.contentPager);
        for (int i = 0; i < items.length; i++) {
            home.findViewById(R.id.bottom_navigation).findViewById(items[i]).performClick();
            // No item here leads to page 0. The four items select pages 1 to 4, in the order of
            // the items array.
            assertEquals(i + 1, pager.getCurrentItem());
            assertEquals(titles[i], title.getText().toString());
            assertEquals(View.VISIBLE, title.getVisibility());
        }
        // The toolbar's home item carries a custom action view, and the four shortcut buttons live
        // inside that view rather than in the toolbar itself.
        View actions = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_home).getActionView();
        int[] buttons = {R.id.profileImage, R.id.new_order, R.id.new_request, R.id.new_enquiry};
        Class<?>[] screens = {MyprofileActivity.class, AddOrderActivity.class, AddpurchaseActivity.class,
                NewEnquiryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            actions.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(home));
        }
        // Back does not leave at once. It opens a confirmation dialog, and Home finishes only
        // after that dialog's positive button is tapped and the main looper has run.
        home.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(home.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void expiredTokenAsksToSignInAgain() throws Exception {
        TestSupport.signIn(server);
        // The stored token stays in preferences but the backend no longer accepts it, so Home's
        // first request reports the session as expired.
        server.expireAllSessions();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Your session is expired please relogin to continue.", TestSupport.awaitDialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        // Confirming the dialog clears the stored token, starts sign-in and finishes Home, so a
        // later start cannot reuse the dead session.
        assertEquals("", TestSupport.prefs().getString("token", ""));
        assertEquals(LoginActivity.class.getName(), nextStarted(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void failedOrEmptyOrderLoadStillShowsThePages() throws Exception {
        TestSupport.signIn(server);
        // First pass: the backend is down, so the order request fails outright. This openHome has
        // no assertion and only has to complete.
        server.stop();
        openHome();
        // Second pass: a server answers with an empty body, and the loading spinner must still end
        // up hidden.
        HttpServer empty = TestSupport.answering("");
        try {
            assertEquals(View.GONE, openHome().findViewById(R.id.loadingProgress).getVisibility());
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void dashboardCountsSeededOrdersCopiesAddressAndOpensOrders() throws Exception {
        TestSupport.signIn(server);
        TestSupport.prefs().edit().putString("assignedAddress", "8400 NW 25th Street, Suite PW-1").commit();
        HomeActivity home = openHome();
        View dash = fragment(home, DashboardFragment.class).getView();
        // The default seed holds three orders. The paid and due figures are money totals shown
        // with a dollar sign and two decimals.
        assertEquals("3", text(dash, R.id.totalOrders));
        assertEquals("1", text(dash, R.id.deliveredText));
        assertEquals("1", text(dash, R.id.intransit));
        assertEquals("1", text(dash, R.id.pendingpayment));
        assertEquals("$71.32", text(dash, R.id.paid));
        assertEquals("$31.71", text(dash, R.id.duepayment));
        dash.findViewById(R.id.copyAddress).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("8400 NW 25th Street, Suite PW-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dash.findViewById(R.id.addOrder).performClick();
        assertEquals(AddOrderActivity.class.getName(), nextStarted(home));
        // The in-transit tile switches Home to the orders page instead of opening a new screen,
        // and the toolbar title follows the page.
        dash.findViewById(R.id.tileTransit).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.contentPager)).getCurrentItem());
        assertEquals("My Orders", text(home.getWindow().getDecorView(), R.id.toolbarTitle));
        // A new view of the same dashboard shows the same totals.
        DashboardFragment dashboard = fragment(home, DashboardFragment.class);
        // Detaching and attaching destroys and rebuilds the fragment's view, so the counters must
        // be filled again for the new view.
        home.getSupportFragmentManager().beginTransaction().detach(dashboard).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(dashboard).commitNow();
        assertEquals("3", text(dashboard.getView(), R.id.totalOrders));
        assertEquals("1", text(dashboard.getView(), R.id.intransit));
    }

    @Test
    public void dashboardCountingRules() throws Exception {
        server.stop();
        // Status is inserted raw, so one order can carry a JSON null. Payment status and total are
        // always quoted, so "abc" and "0" reach the app as text.
        String order = "{\"id\":%d,\"user_id\":1,\"status\":%s,\"payment_status\":\"%s\",\"payment_total\":\"%s\"}";
        String seed = "{\"users\":[{\"id\":1,\"name\":\"Alice\",\"email\":\"alice@example.com\",\"password\":\"alice123\"}],"
                + "\"orders\":[" + String.join(",",
                String.format(order, 1, "\"completed\"", "PAID", "10.50"),
                String.format(order, 2, "\"Delivered\"", "", "20.00"),
                String.format(order, 3, "null", "Paid", "5"),
                String.format(order, 4, "\"In transit\"", "Unpaid", "1000.25"),
                String.format(order, 5, "\"Ready for pickup\"", "", "0"),
                String.format(order, 6, "\"On hold\"", "", "abc"),
                "{\"id\":7,\"user_id\":1,\"status\":\"Received\",\"payment_total\":null}") + "]}";
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed);
        server = TestSupport.startBackend(file);
        TestSupport.signIn(server);
        View dash = fragment(openHome(), DashboardFragment.class).getView();
        // Worked case: paid 15.50 is 10.50 + 5, so PAID and Paid both count as paid. Due 1,020.25
        // is 20.00 + 1000.25, so the "abc" and null totals add nothing. Only one order counts as
        // pending, although five carry no paid status.
        assertEquals("7", text(dash, R.id.totalOrders));
        assertEquals("2", text(dash, R.id.deliveredText));
        assertEquals("4", text(dash, R.id.intransit));
        assertEquals("1", text(dash, R.id.pendingpayment));
        assertEquals("$15.50", text(dash, R.id.paid));
        assertEquals("$1,020.25", text(dash, R.id.duepayment));
    }

    @Test
    public void supportLoadsChatAndHidesProgressWhenPageFinishes() throws Exception {
        TestSupport.signIn(server);
        View support = page(openHome(), R.id.action_enquiry, EnquiriesFragment.class).getView();
        WebView web = support.findViewById(R.id.webView);
        View progress = support.findViewById(R.id.web_view_progress);
        assertEquals(Constants.ENQUIRY_WEB_URL, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client callbacks are called by hand: the page starts, a link leads on to a second
        // URL, and then each URL finishes. The progress bar stays up when the first URL finishes
        // and goes away only when the second one does.
        client.onPageStarted(web, Constants.ENQUIRY_WEB_URL, null);
        client.shouldOverrideUrlLoading(web, "https://tawk.to/chat/next");
        client.onPageFinished(web, Constants.ENQUIRY_WEB_URL);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(web, "https://tawk.to/chat/next");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        // Links to local files are not followed.
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
        assertTrue(client.shouldOverrideUrlLoading(web, "file:///sdcard/Download/notes.html"));
        assertEquals("https://tawk.to/chat/next", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void morePageShowsProfileAndOpensRows() throws Exception {
        TestSupport.signIn(server);
        TestSupport.prefs().edit().putString("name", "mary ann").putString("lastname", "LEE").commit();
        HomeActivity home = openHome();
        View more = page(home, R.id.action_other, OtherFragment.class).getView();
        // The initials take the first letter of each word of "mary ann" in upper case. The full
        // name title-cases name and lastname alike, so "LEE" becomes "Lee".
        assertEquals("MA", text(more, R.id.profileInitials));
        assertEquals("Mary Ann Lee", text(more, R.id.profileName));
        assertEquals(TestSupport.USER, text(more, R.id.profileEmail));
        assertEquals("ParcelHub · Version 1.0", text(more, R.id.appVersion));
        more.findViewById(R.id.privacyPolicy).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the path is compared, so the scheme and host of the opened URL are not checked
        // against the constant.
        assertEquals(Uri.parse(Constants.PRIVACY_POLICY_URL).getPath(), browser.getData().getPath());
        more.findViewById(R.id.profileCard).performClick();
        assertEquals(MyprofileActivity.class.getName(), nextStarted(home));
        // The row with id calculator opens the purchase request list, as the assertion below
        // fixes.
        more.findViewById(R.id.calculator).performClick();
        assertEquals(PurchaseListActivity.class.getName(), nextStarted(home));
    }
}

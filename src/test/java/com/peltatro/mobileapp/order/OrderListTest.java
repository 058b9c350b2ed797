/*
 * Tests the orders page of HomeActivity and the colours that OrderListAdapter gives each status.
 * The main test signs in, opens the page, and checks the rows and the details intent. It then
 * creates an order directly on the server and pulls to refresh to see the new order at the top.
 * Finally it reloads through a new Home, an OK result from details, and a pull with the server
 * down. A second test stores a session for an account with no orders, and the last test runs a
 * table of status strings through applyStatusStyle.
 */
package com.peltatro.mobileapp.order;

import static com.peltatro.mobileapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonParser;
import com.peltatro.mobileapp.HomeActivity;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.TestSupport;
import com.peltatro.mobileapp.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The orders page of Home; the status chip palettes. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends WithBackend {
    @Test
    public void ordersPageShowsRowsRefreshesAndOpensDetails() throws Exception {
        String token = TestSupport.signIn(server);
        HomeActivity home = TestSupport.openHome();
        // TestSupport.page selects the item with this id on Home and returns the fragment it
        // shows, cast to OrderListFragment.
        OrderListFragment orders = TestSupport.page(home, R.id.action_order, OrderListFragment.class);
        View page = orders.getView();
        RecyclerView list = page.findViewById(R.id.orderlist);
        // The signed-in account has three orders on the server before the test adds one.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Pre-alert received", text(row, R.id.status));
        assertEquals("Order #1003", text(row, R.id.orderId));
        assertEquals("Amazon", text(row, R.id.vendorName));
        assertEquals("Amazon Logistics", text(row, R.id.courier));
        assertEquals("June 12, 2024", text(row, R.id.orderDate));
        // A row without a tracking number shows a placeholder, while the second row shows its real
        // number.
        assertEquals("Tracking number pending", text(row, R.id.trackingId));
        assertEquals("612999AA10123", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.trackingId));
        row.findViewById(R.id.orderCard).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the order id as a string extra.
        assertEquals("1003", details.getStringExtra("orderId"));

        String created = TestSupport.post(server, "createorder", "token=" + token
                + "&tracking_number=TN42&vendor=Target&value=12&type=Toys");
        // The new order's id is read from the first entry of the orders array in the create
        // answer.
        int id = JsonParser.parseString(created).getAsJsonObject().getAsJsonArray("orders").get(0)
                .getAsJsonObject().get("id").getAsInt();
        SwipeRefreshLayout refresh = page.findViewById(R.id.swipeRefesh);
        TestSupport.pull(refresh);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 4);
        assertFalse(refresh.isRefreshing());
        // After the pull, the list holds four rows and the new order comes first.
        assertEquals("Order #" + id, text(list.findViewHolderForAdapterPosition(0).itemView, R.id.orderId));

        // A new instance (Home opened again) loads; RESULT_OK from details reloads; a failed pull stops the spinner.
        View again = TestSupport.page(TestSupport.openHome(), R.id.action_order, OrderListFragment.class).getView();
        assertEquals(4, ((RecyclerView) again.findViewById(R.id.orderlist)).getAdapter().getItemCount());
        orders.onActivityResult(1, Activity.RESULT_OK, null);
        TestSupport.await(() -> !refresh.isRefreshing());
        server.stop();
        TestSupport.pull(refresh);
        TestSupport.await(() -> !refresh.isRefreshing());
    }

    @Test
    public void userWithoutOrdersSeesEmptyState() throws Exception {
        String answer = TestSupport.post(server, "login", "email=ben%40example.com&password=ben12345");
        // Stores a session by hand for the second seeded account, using the token from its login
        // answer along with introdone and name.
        TestSupport.prefs().edit().putInt("introdone", 1).putString("name", "Ben")
                .putString("token", JsonParser.parseString(answer).getAsJsonObject().get("token").getAsString())
                .commit();
        View page = TestSupport.page(TestSupport.openHome(), R.id.action_order, OrderListFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_orders_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.orderlist).getVisibility());
    }

    @Test
    public void statusChipPalettes() {
        // Each row holds a status text, the expected background resource and the expected text
        // colour. Both the on-hold and the cancelled statuses use the danger palette, and a null
        // status gets the same info palette as "In transit".
        Object[][] cases = {
                {"Delivered", R.drawable.bg_chip_success, R.color.status_success},
                {"Ready for pickup", R.drawable.bg_chip_pickup, R.color.status_pickup},
                {"On hold", R.drawable.bg_chip_danger, R.color.status_danger},
                {"Cancelled, pending refund", R.drawable.bg_chip_danger, R.color.status_danger},
                {"Pre-alert received", R.drawable.bg_chip_warning, R.color.status_warning},
                {"In transit", R.drawable.bg_chip_info, R.color.status_info},
                {null, R.drawable.bg_chip_info, R.color.status_info},
        };
        for (Object[] c : cases) {
            TextView chip = new TextView(RuntimeEnvironment.getApplication());
            OrderListAdapter.applyStatusStyle(chip, (String) c[0]);
            // The status, or "null", labels any failure; getCreatedFromResId reports which
            // drawable resource built the chip's background.
            assertEquals(String.valueOf(c[0]), (int) c[1], shadowOf(chip.getBackground()).getCreatedFromResId());
            assertEquals(String.valueOf(c[0]), chip.getResources().getColor((int) c[2]), chip.getCurrentTextColor());
        }
    }
}

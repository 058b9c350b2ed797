/*
 * Checks OrderTracking's helpers (stage matching, sorting updates, formatting and route progress)
 * and the app's JSON parsing into its models. The parser test starts its own backend and signs in.
 * It posts the token to each endpoint and hands the reply to JsonParserController. The models are
 * therefore checked against the JSON the server writes.
 */
package com.peltatro.mobileapp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.peltatro.mobileapp.TestSupport;
import com.peltatro.mobileapp.parser.IJsonParserGUI;
import com.peltatro.mobileapp.parser.JsonParserController;
import com.peltatro.mobileapp.purchase.PurchaseDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStub;

/** The rules of OrderTracking and the parsers (JsonParser into the models). */
@RunWith(RobolectricTestRunner.class)
public class OrderTrackingTest {

    /**
     * Builds an OrderStatus from JSON through Gson. created_at is written as JSON null when no
     * date is given, so an undated update can be made.
     */
    private static OrderStatus update(String id, String createdAt) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"created_at\":" + (createdAt == null ? "null" : "\"" + createdAt + "\"")
                + "}", OrderStatus.class);
    }

    @Test
    public void stageForFollowsItsCheckOrder() {
        // The expectations settle which stage wins when a status could fit several. "Awaiting
        // delivery" mentions delivery yet stays at pre-alert, the upper-case departure still
        // counts as in transit, and null falls back to pre-alert.
        assertEquals(OrderTracking.STAGE_DELIVERED, OrderTracking.stageFor("Delivered"));
        assertEquals(OrderTracking.STAGE_PREALERT, OrderTracking.stageFor("Awaiting delivery"));
        assertEquals(OrderTracking.STAGE_PICKUP, OrderTracking.stageFor("Ready for pickup"));
        assertEquals(OrderTracking.STAGE_CUSTOMS, OrderTracking.stageFor("Arrived at Miami"));
        assertEquals(OrderTracking.STAGE_IN_TRANSIT, OrderTracking.stageFor("DEPARTED MIAMI"));
        assertEquals(OrderTracking.STAGE_PREALERT, OrderTracking.stageFor("Pre-alert received"));
        assertEquals(OrderTracking.STAGE_WAREHOUSE, OrderTracking.stageFor("Received at warehouse"));
        assertEquals(OrderTracking.STAGE_PREALERT, OrderTracking.stageFor(null));
    }

    @Test
    public void newestFirstSortsByDateThenIdAndKeepsTheCallersList() {
        OrderStatus oldest = update("1", "2024-05-02 10:15:00");
        OrderStatus tieLow = update("2", "2024-05-05 08:00:00");
        OrderStatus tieHigh = update("10", "2024-05-05 08:00:00");
        OrderStatus undated = update("9", null);
        // The input holds a null entry, an undated update and two updates with the same time. The
        // expected order drops the null and breaks the tie with id 10 before id 2, so ids compare
        // as numbers (compared as strings, "2" would rank above "10"). The undated update comes
        // last.
        List<OrderStatus> given = new ArrayList<>(Arrays.asList(oldest, null, tieLow, undated, tieHigh));
        assertEquals(Arrays.asList(tieHigh, tieLow, oldest, undated), OrderTracking.newestFirst(given));
        // The caller's list must come back untouched, with its null and its order, so newestFirst
        // works on a copy.
        assertEquals(Arrays.asList(oldest, null, tieLow, undated, tieHigh), given);
    }

    @Test
    public void formattersAndRouteProgressEdgeCases() {
        // money trims the text, groups thousands and pads to two decimals. Text that is not a
        // number becomes an em dash.
        assertEquals("$1,234.50", OrderTracking.money(" 1234.5 "));
        assertEquals("\u2014", OrderTracking.money("n/a"));
        // weight drops a zero fraction, keeps 2.5 as it is, and shows zero as a dash.
        assertEquals("12 lbs", OrderTracking.weight("12.0"));
        assertEquals("2.5 lbs", OrderTracking.weight("2.5"));
        assertEquals("\u2014", OrderTracking.weight("0"));
        assertEquals("Hello World", OrderTracking.titleCase("  hELLO   world "));
        assertEquals("", OrderTracking.titleCase(null));
        // Locations are trimmed before they are checked. Unknown, NULL and blank count as not
        // known.
        assertTrue(OrderTracking.isKnownLocation(" Miami "));
        assertFalse(OrderTracking.isKnownLocation(" Unknown "));
        assertFalse(OrderTracking.isKnownLocation("NULL"));
        assertFalse(OrderTracking.isKnownLocation("  "));
        // The table is indexed by the stage constant itself, so the loop needs the stages to be
        // consecutive values within 0 to 5. A delta of 0 demands exact float values.
        float[] expected = {0f, 0.12f, 0.55f, 0.85f, 1f, 1f};
        for (int stage = OrderTracking.STAGE_PREALERT; stage <= OrderTracking.STAGE_DELIVERED; stage++) {
            assertEquals(expected[stage], OrderTracking.routeProgress(stage), 0f);
        }
        // A stage past delivered still gives full progress.
        assertEquals(1f, OrderTracking.routeProgress(99), 0f);
    }

    private static String fetch(BackendStub server, String token, String path) throws Exception {
        // The form body holds only the token.
        return TestSupport.post(server, path, "token=" + token);
    }

    /** Runs the app's JsonParser and returns what its listener got, checking the request code came back. */
    private static <T> T parse(String json, Class<T> type) {
        // got[0] gets the result and got[1] the request code. got[1] stays null if the listener is
        // never called, and then the check for 7 fails.
        Object[] got = {null, null};
        // The request code 7 given here must come back unchanged to the listener.
        JsonParserController.invokeParsingk(new IJsonParserGUI() {
            @Override
            public <R> void onParsingResult(R result, int requestType) {
                got[0] = result;
                got[1] = requestType;
            }

            @Override
            public void parseJson(String json, int requestType) {
            }
        }, 7).parseJson(json, type);
        assertEquals(7, got[1]);
        return type.cast(got[0]);
    }

    @Test
    public void parsersReadTheStandInsAnswersAndMalformedJsonGivesNull() throws Exception {
        BackendStub server = TestSupport.startBackend();
        try {
            String token = TestSupport.signIn(server);
            // Order 1001 has five updates and an invoice whose URL the server builds under its
            // /files/ path.
            OrderDetailParser detail = parse(fetch(server, token, "getorder/1001"), OrderDetailParser.class);
            assertEquals(1001, detail.getOrderDetail().getId());
            assertEquals(5, detail.getOrderUpdatesList().size());
            assertEquals("Miami", detail.getOrderUpdatesList().get(1).getLocation());
            assertTrue(detail.getOrderInvoices().get(0).getFiles().endsWith("/files/orders/1001/invoice-1001.html"));

            OrderListParser orders = parse(fetch(server, token, "getorders"), OrderListParser.class);
            assertEquals(3, orders.getOrderLists().size());
            assertEquals("31.71", orders.getOrderLists().get(1).getPayment_total());

            // Purchase 501 has no stored files, so the server sends an empty files list, which
            // parses to an empty list rather than null.
            PurchaseDetails purchase = parse(fetch(server, token, "showpurchaserequest/501"), PurchaseDetails.class);
            assertEquals("Quoted", purchase.getPurchase().getStatus());
            assertEquals("54.48", purchase.getItemList().get(0).getTotal());
            assertTrue(purchase.getOrderInvoices().isEmpty());

            // Malformed JSON still reaches the listener, with a null result.
            assertNull(parse("{\"orders\": [}", OrderListParser.class));
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave it and
            // its threads running.
            server.stop();
        }
    }
}

/*
 * Drives the purchase-request screens with Robolectric against the server inherited from
 * WithBackend. The screens covered are the list activity and fragment, the new-request form, and
 * the details screen with accept, cancel and receipt upload. Each test signs in first and keeps
 * the token, so it can also post to the server directly. It does this to add data the screens have
 * not seen, or to read back what a screen stored. Lists are checked by forcing a RecyclerView
 * layout and reading its rows. Failures are simulated with the fixed-answer server from
 * TestSupport.answering.
 */
package com.peltatro.mobileapp.purchase;

import static com.peltatro.mobileapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.TestSupport;
import com.peltatro.mobileapp.WithBackend;
import com.peltatro.mobileapp.attachfiles.FileSelectionActivity;
import com.peltatro.mobileapp.structure.Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/** Purchase list (activity and fragment), new request and request details. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest extends WithBackend {
    /**
     * The session token for direct posts. It is replaced when a test restarts the server, because
     * a new server starts with no sessions.
     */
    String token;

    @Before
    public void setUp() throws Exception {
        token = TestSupport.signIn(server);
    }

    private String post(String path, String... fields) throws Exception {
        // Fields come as name and value pairs after the token, so their count must be even. Both
        // sides are URL-encoded, so names such as pname[0] survive the form body and are decoded
        // by the server.
        StringBuilder body = new StringBuilder("token=" + token);
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        return TestSupport.post(server, path, body.toString());
    }

    private static View row(RecyclerView list, int index) {
        // A RecyclerView creates row views only during layout, so it is measured and laid out at a
        // fixed 1080 × 4000 first. The index counts only the rows that fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(index);
    }

    private PurchaseListActivity list() {
        PurchaseListActivity activity = Robolectric.buildActivity(PurchaseListActivity.class).setup().get();
        // Rows are read only after the loading spinner hides.
        TestSupport.await(() -> activity.loadingProgress.getVisibility() == View.GONE);
        return activity;
    }

    private PurchaseDetailsActivity details(String id) {
        PurchaseDetailsActivity activity = Robolectric.buildActivity(PurchaseDetailsActivity.class,
                new Intent().putExtra("purchaseId", id)).setup().get();
        // The status text stays empty until the request has loaded, so its length shows that the
        // details have arrived.
        TestSupport.await(() -> activity.status.length() > 0);
        return activity;
    }

    @Test
    public void listShowsRowsOpensDetailsAndNewRequest() throws Exception {
        PurchaseListActivity activity = list();
        View first = row(activity.purchaseList, 0);
        assertEquals("Id : #501", text(first, R.id.id));
        assertEquals("Quoted", text(first, R.id.status));
        first.performClick();
        // A row opens the details for a result, with the request id as the purchaseId string
        // extra.
        Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PurchaseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("501", details.getStringExtra("purchaseId"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.new_request).performClick();
        assertEquals(AddpurchaseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // RESULT_OK from details reloads the list; a failed pull stops the spinner.
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, null);
        TestSupport.await(() -> !activity.refreshLayout.isRefreshing());
        // With the server stopped, the next pull can only fail.
        server.stop();
        TestSupport.pull(activity.refreshLayout);
        TestSupport.await(() -> !activity.refreshLayout.isRefreshing());
    }

    @Test
    public void emptyListShowsEmptyStateAndPullToRefreshShowsNewRequests() throws Exception {
        // The default seed is swapped out. The running server is stopped, the seed is copied into
        // a temp file with an empty purchases array, and a new server is started from that file.
        server.stop();
        // The path is relative to the working directory, like the default seed path in
        // BackendStub.start.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "seed.json"))).getAsJsonObject();
        seed.add("purchases", new JsonArray());
        Path seedFile = Files.createTempFile("seed-no-purchases", ".json");
        Files.writeString(seedFile, seed.toString());
        server = TestSupport.startBackend(seedFile);
        // The new server keeps its own sessions, so the old token is useless and the test signs in
        // again.
        token = TestSupport.signIn(server);

        PurchaseListActivity activity = list();
        // With no purchases, the activity and the fragment both show their empty state and hide
        // the list.
        assertEquals(View.VISIBLE, activity.noOrdersLayout.getVisibility());
        assertEquals(View.GONE, activity.purchaseList.getVisibility());
        PurchaseListFragment fragment = fragment(activity);
        TestSupport.await(() -> fragment.noOrdersLayout.getVisibility() == View.VISIBLE);

        // A request is stored on the server directly, without either screen seeing it, so only a
        // pull to refresh can bring it in. storePurchase gives it the status Pending.
        post("storepurchaserequest", "customer_notes", "Gift", "pname[0]", "Lamp", "plink[0]", "https://shop.example/lamp",
                "pdescription[0]", "Desk lamp", "pquantity[0]", "1");
        TestSupport.pull(activity.refreshLayout);
        TestSupport.pull(fragment.refreshLayout);
        TestSupport.await(() -> activity.purchaseList.getVisibility() == View.VISIBLE
                && fragment.purchaseList.getVisibility() == View.VISIBLE && !fragment.refreshLayout.isRefreshing());
        // It is the only request, so it is row 0 in both lists.
        assertEquals("Id : #501", text(row(activity.purchaseList, 0), R.id.id));
        assertEquals("Pending", text(row(fragment.purchaseList, 0), R.id.status));

        // A new instance loads too; RESULT_OK from details reloads it.
        PurchaseListFragment second = fragment(activity);
        TestSupport.await(() -> second.purchaseList.getAdapter() != null);
        // Request code 2 with RESULT_OK is handed straight to the fragment, and the test then
        // waits for its refresh to end.
        second.onActivityResult(2, Activity.RESULT_OK, null);
        TestSupport.await(() -> !second.refreshLayout.isRefreshing());
    }

    private static PurchaseListFragment fragment(PurchaseListActivity activity) {
        PurchaseListFragment fragment = new PurchaseListFragment();
        // commitNow attaches the fragment at once, so its views exist when this method returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setMenuVisibility(true);
        return fragment;
    }

    @Test
    public void newRequestAddsRemovesRowsChecksEveryFieldAndStoresTheItems() throws Exception {
        AddpurchaseActivity add = Robolectric.buildActivity(AddpurchaseActivity.class).setup().get();
        ViewGroup rows = add.productInfoLayout;
        // Each row's add button appends a row, so two taps give three rows. Only the last row
        // hides its remove button, and removing the middle row leaves two.
        rows.getChildAt(0).findViewById(R.id.addproducts).performClick();
        rows.getChildAt(1).findViewById(R.id.addproducts).performClick();
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.remove).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.remove).getVisibility());
        rows.getChildAt(1).findViewById(R.id.remove).performClick();
        assertEquals(2, rows.getChildCount());

        // The notes are checked before any product field.
        add.createRequest.performClick();
        assertEquals("Not valid", add.customerNotes.getError().toString());
        add.customerNotes.setText("Both in black please");
        String[][] products = {{"Keyboard", "https://shop.example/kb", "Wireless", "1"},
                {"Headphones", "https://shop.example/hp", "Over-ear", "2"}};
        int[] fields = {R.id.name, R.id.link, R.id.notes, R.id.quandity};
        // Each tap must flag the next empty field without opening the progress dialog. The fields
        // go row by row in the order name, link, notes, quantity. Each field is filled after it is
        // flagged, so the next tap moves on to the following field.
        for (int r = 0; r < 2; r++) {
            for (int f = 0; f < 4; f++) {
                add.createRequest.performClick();
                EditText field = rows.getChildAt(r).findViewById(fields[f]);
                assertEquals("Please fill out this field", String.valueOf(field.getError()));
                assertFalse(add.progressDialog.isShowing());
                field.setText(products[r][f]);
            }
        }
        // A reply that is not JSON must bring up the generic error dialog.
        HttpServer fixed = TestSupport.answering("<html>");
        add.createRequest.performClick();
        assertEquals("Something went wrong!! Try after sometimes !!", TestSupport.awaitDialogMessage());
        fixed.stop(0);
        // Before the real submit, the app's base URL is set back to this test's server, because
        // the fixed-answer server has been stopped.
        Constants.baseUrl = server.baseUrl();
        add.createRequest.performClick();
        TestSupport.await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The stored request is read back directly; 503 is the id the test expects it to get. The
        // form's notes field is stored as description and its quantity as qty, from
        // pdescription[i] and pquantity[i].
        JsonArray items = JsonParser.parseString(post("showpurchaserequest/503")).getAsJsonObject().getAsJsonArray("items");
        assertEquals(2, items.size());
        String[] keys = {"name", "link", "description", "qty"};
        for (int r = 0; r < 2; r++) {
            for (int f = 0; f < 4; f++) {
                assertEquals(products[r][f], items.get(r).getAsJsonObject().get(keys[f]).getAsString());
            }
        }
    }

    @Test
    public void detailsShowItemsAcceptOrCancelAndUploadReceiptReload() throws Exception {
        PurchaseDetailsActivity quoted = details("501");
        assertEquals("Quoted", quoted.status.getText().toString());
        assertEquals("Wireless mouse", text(quoted.productInfoLayout.getChildAt(0), R.id.itemName));
        assertEquals("Total : 21.28", text(quoted.productInfoLayout.getChildAt(1), R.id.totalFee));
        // Accept posts flag 1, and the server accepts only a request in status Quoted.
        quoted.acceptStatus.performClick();
        TestSupport.await(() -> quoted.status.getText().toString().equals("Accepted"));

        PurchaseDetailsActivity pending = details("502");
        // Permission is granted before the tap so that the picker opens, which the next assertion
        // expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pending.invoiceUpload.performClick();
        Intent picker = shadowOf(pending).getNextStartedActivityForResult().intent;
        assertEquals(FileSelectionActivity.class.getName(), picker.getComponent().getClassName());
        File receipt = new File(Environment.getExternalStorageDirectory(), "bank-receipt.pdf");
        receipt.getParentFile().mkdirs();
        Files.write(receipt.toPath(), "%PDF-1.4 receipt".getBytes(StandardCharsets.UTF_8));
        // The receipt is returned by its path. The screen uploads it and reloads, and the awaited
        // single row shows its file name.
        shadowOf(pending).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("SelectedPath", receipt.getPath()));
        TestSupport.await(() -> pending.paymentReceiptsLayout.getChildCount() == 1);
        assertEquals("bank-receipt.pdf", text(pending.paymentReceiptsLayout.getChildAt(0), R.id.fileName));
        // The server allows a cancel only from Pending or Quoted, and it sets the status to
        // Cancelled.
        pending.cancelStatus.performClick();
        TestSupport.await(() -> pending.status.getText().toString().equals("Cancelled"));

        // An empty reply must bring up the generic error and leave the progress dialog hidden.
        HttpServer fixed = TestSupport.answering("");
        pending.acceptStatus.performClick();
        assertEquals("Something went wrong!! Try after sometimes !!", TestSupport.awaitDialogMessage());
        assertFalse(pending.progressDialog.isShowing());
        fixed.stop(0);
    }
}

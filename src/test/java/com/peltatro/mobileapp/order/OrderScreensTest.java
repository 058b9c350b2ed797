/*
 * Drives the order screens through Robolectric against the server inherited from WithBackend,
 * signing in before each test. Tests open OrderDetailsActivity with an order id extra and wait for
 * its loading spinner to hide. They then read the rendered views, tap buttons and feed activity
 * results back by hand. AddOrderActivity and EditOrderActivity are built from the intents the
 * screens start. A change made on one screen is checked by reopening or reloading the details, so
 * the server's stored state carries each test from step to step.
 */
package com.peltatro.mobileapp.order;

import static com.peltatro.mobileapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.TestSupport;
import com.peltatro.mobileapp.WithBackend;
import com.peltatro.mobileapp.attachfiles.FileSelectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Order details, new order (pre-alert) and edit order against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest extends WithBackend {
    @Before
    public void setUp() throws Exception {
        // The returned token is not kept, because no test in this class posts to the server
        // directly.
        TestSupport.signIn(server);
    }

    private OrderDetailsActivity details(Intent intent) {
        // setup() takes the activity through create, start and resume, so its first load has
        // begun. The wait on the spinner lets that load finish before any view is read.
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        TestSupport.await(() -> activity.loadingProgress.getVisibility() == View.GONE);
        return activity;
    }

    /** Taps the trigger (storage granted), checks the file picker opened and hands back a real file. */
    private static void pickFile(Activity activity, View trigger, String name) throws Exception {
        // Permission is granted before the tap so that the trigger opens the file picker, which
        // the next assertion expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        trigger.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FileSelectionActivity.class.getName(), request.intent.getComponent().getClassName());
        // The file must really exist because the chosen path is read and posted as the upload.
        // mkdirs covers a storage directory that has not been created yet in the test sandbox.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), "%PDF-1.4 invoice".getBytes(StandardCharsets.UTF_8));
        // The picker request is completed with RESULT_OK and the file's absolute path in the
        // SelectedPath extra.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("SelectedPath", file.getAbsolutePath()));
    }

    /**
     * The order id is passed as a string extra named orderId, the same extra the new-order test
     * reads back from the started intent.
     */
    private static Intent open(String orderId) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderId", orderId);
    }

    @Test
    public void detailsShowStageTimelinePaymentInvoiceAndCopyTracking() throws Exception {
        OrderDetailsActivity activity = details(open("1001"));
        assertEquals("Delivered", text(activity, R.id.orderStatus));
        assertEquals("DELIVERED", text(activity, R.id.liveLabel));
        assertEquals("Mandeville, JM", text(activity, R.id.routeDestination));
        ViewGroup timeline = activity.orderUpdatesLayout;
        // The five updates are listed newest first. Index 0 is the latest and is the only one
        // showing the latest badge, and index 4 is the first update the order got.
        assertEquals(5, timeline.getChildCount());
        assertEquals("Collected by customer", text(timeline.getChildAt(0), R.id.status));
        assertEquals(View.VISIBLE, timeline.getChildAt(0).findViewById(R.id.latestBadge).getVisibility());
        assertEquals(View.GONE, timeline.getChildAt(1).findViewById(R.id.latestBadge).getVisibility());
        assertEquals("Pre-alert created", text(timeline.getChildAt(4), R.id.status));
        assertEquals("Paid", text(activity, R.id.paymentStatus));
        // The five amounts agree with each other: 14.00 + 50.16 + 4.40 + 2.76 = 71.32, and the tax
        // 2.76 is 15% of transport plus processing (0.15 × 18.40).
        assertEquals("$14.00 $50.16 $4.40 $2.76 $71.32", text(activity, R.id.transportCharges) + " "
                + text(activity, R.id.customsfee) + " " + text(activity, R.id.processingFee) + " "
                + text(activity, R.id.generalTax) + " " + text(activity, R.id.totalFee));

        View invoice = activity.invoiceAttachmentLayout.getChildAt(0);
        assertEquals("invoice-1001.html", text(invoice, R.id.fileName));
        invoice.performClick();
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.pdfViewver);
        assertEquals(server.baseUrl().replace("/api/", "/files/") + "orders/1001/invoice-1001.html",
                shadowOf(web).getLastLoadedUrl());

        // Copy puts the tracking number as the first item of the primary clip.
        activity.findViewById(R.id.copyTracking).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1Z999AA10123456784", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A reload answered without an order keeps the shown one, and copy still works.
        HttpServer fixed = TestSupport.answering("{}");
        // The refresh is answered with {}, a body with no order in it, and the fixed server is
        // stopped once the spinner ends.
        TestSupport.pull(activity.swipeRefresh);
        TestSupport.await(() -> !activity.swipeRefresh.isRefreshing());
        fixed.stop(0);
        // The clip is cleared first, so the assertion below proves that copy ran again after the
        // empty reload and did not just leave the earlier clip in place.
        clipboard.clearPrimaryClip();
        activity.findViewById(R.id.copyTracking).performClick();
        assertEquals("1Z999AA10123456784", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void uploadedInvoiceIsListedAfterTheReload() throws Exception {
        OrderDetailsActivity activity = details(open("1002"));
        // Order 1002 starts with no invoice rows, so the single row awaited after the upload must
        // be the new file.
        assertEquals(0, activity.invoiceAttachmentLayout.getChildCount());
        pickFile(activity, activity.invoiceUploadButton, "bestbuy-receipt.pdf");
        // The upload and reload finish later, so the row count is awaited rather than read at
        // once.
        TestSupport.await(() -> activity.invoiceAttachmentLayout.getChildCount() == 1);
        // The row lists the file's name, not the full path that was picked.
        assertEquals("bestbuy-receipt.pdf", text(activity.invoiceAttachmentLayout.getChildAt(0), R.id.fileName));
    }

    @Test
    public void newOrderChecksFieldsAttachesFileAndOpensTheCreatedOrder() throws Exception {
        AddOrderActivity add = Robolectric.buildActivity(AddOrderActivity.class).setup().get();
        // With every field empty, only the tracking number gets an error. The item description has
        // none yet and no progress dialog opens, so the checks stop at the first empty field.
        add.createPreAlert.performClick();
        assertEquals("Enter Tracking no", add.trackingNo.getError().toString());
        assertNull(add.itemDescription.getError());
        assertFalse(add.progressDialog.isShowing());

        // The invoice field is itself the picker trigger. After the pick it shows the chosen path,
        // which ends with the file name.
        pickFile(add, add.uploadInvoice.getEditText(), "amazon-invoice.pdf");
        assertTrue(add.uploadInvoice.getEditText().getText().toString().endsWith("/amazon-invoice.pdf"));
        add.trackingNo.getEditText().setText("TBA900100200");
        add.itemDescription.getEditText().setText("Building blocks");
        add.vendorName.getEditText().setText("Amazon");
        add.packageValue.getEditText().setText("45");
        // The item type is picked by its text in itemTypeList, trailing space included.
        add.ItemType.setSelection(add.itemTypeList.indexOf("Shoes "));
        add.createPreAlert.performClick();
        // A successful submit finishes the form and starts the details of the created order. 1004
        // is the id this test expects the server to give the new order.
        TestSupport.await(add::isFinishing);

        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1004", next.getStringExtra("orderId"));
        // Reopening the created order checks that the tracking number and the attached invoice
        // were stored with it.
        OrderDetailsActivity created = details(next);
        assertEquals("TBA900100200", text(created, R.id.trackingId));
        assertEquals("amazon-invoice.pdf", text(created.invoiceAttachmentLayout.getChildAt(0), R.id.fileName));

        // The type comes back as posted, trailing space included, so edit selects it and saves unchanged.
        created.editOrder.performClick();
        // The edit screen is built from the intent that the details screen started for a result.
        Intent editIntent = shadowOf(created).getNextStartedActivityForResult().intent;
        EditOrderActivity edit = Robolectric.buildActivity(EditOrderActivity.class, editIntent).setup().get();
        assertEquals("Shoes ", edit.orderType.getSelectedItem().toString());
        edit.saveChanges.performClick();
        TestSupport.await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void editIsPrefilledCheckedSavedAndTheDetailsReload() {
        OrderDetailsActivity activity = details(open("1001"));
        activity.editOrder.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditOrderActivity.class.getName(), request.intent.getComponent().getClassName());

        // The edit fields come prefilled from the order the details screen showed.
        EditOrderActivity edit = Robolectric.buildActivity(EditOrderActivity.class, request.intent).setup().get();
        assertEquals("1Z999AA10123456784", edit.trackingNo.getEditText().getText().toString());
        assertEquals("Zara", edit.vendorName.getEditText().getText().toString());
        assertEquals("Clothes", edit.orderType.getSelectedItem().toString());
        // A blank vendor is caught by the form's own check: the error is set and no progress
        // dialog opens.
        edit.vendorName.getEditText().setText("");
        edit.saveChanges.performClick();
        assertEquals("Enter Vendor Name", edit.vendorName.getError().toString());
        assertFalse(edit.progressDialog.isShowing());

        edit.vendorName.getEditText().setText("Zara Home");
        edit.saveChanges.performClick();
        TestSupport.await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // RESULT_OK is fed back to the details screen, as the finished edit screen returned it,
        // and the screen reloads. The awaited vendor text proves the saved change reached the
        // server.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        TestSupport.await(() -> text(activity, R.id.vendorName).equals("Zara Home"));
    }
}

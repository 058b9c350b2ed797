/*
 * Shows one order's tracking, charges, customer details, status timeline and invoice attachments,
 * and lets the user copy the tracking number, upload an invoice or open the edit screen. Every
 * server call goes through callNetwork with a request type: 1 fetches the order and 2 uploads an
 * invoice file. The reply comes back through netowrkCallback, then parseJson, then the parser
 * controller, and ends in onParsingResult. A good order result is kept in orderDetailObject and
 * drawn by bindOrder, which also starts looping animations. Those animations are tracked in
 * runningAnimations, so each rebind and onDestroy can cancel them. A successful upload or a
 * RESULT_OK from the edit screen triggers a fresh type-1 fetch.
 */
package com.peltatro.mobileapp.order;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.peltatro.mobileapp.FrontScreenActivity;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.attachfiles.FileSelectionActivity;
import com.peltatro.mobileapp.fancyalertdialog.Animation;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialog;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialogListener;
import com.peltatro.mobileapp.fancyalertdialog.Icon;
import com.peltatro.mobileapp.login.LoginActivity;
import com.peltatro.mobileapp.network.INetworkGUI;
import com.peltatro.mobileapp.network.NetworkController;
import com.peltatro.mobileapp.network.NetworkUiHelper;
import com.peltatro.mobileapp.parser.IJsonParserGUI;
import com.peltatro.mobileapp.parser.JsonParserController;
import com.peltatro.mobileapp.structure.Constants;
import com.peltatro.mobileapp.structure.UploadRespose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, network callback target and parser callback target, so every
 * request and every parsed result for this screen lands in this one instance.
 */
public class OrderDetailsActivity extends AppCompatActivity implements View.OnClickListener, IJsonParserGUI,
        INetworkGUI {
    ActionBar actionBar = null;
    /**
     * Stays empty when the launching intent has no "orderId" extra, in which case both request
     * URLs end right after "getorder/" or "storeorderfile/".
     */
    String orderId = "";

    ProgressBar loadingProgress = null;
    ScrollView contentScrollView = null;

    TextView orderIdText = null;
    TextView orderValue = null;
    TextView orderTrackingId = null;
    TextView orderStatus = null;
    TextView name = null;
    TextView orderType = null;
    TextView vendor = null;
    TextView courierCompany = null;
    TextView orderDescription = null;

    TextView customerIdentificaionNo = null;
    TextView customerName = null;
    TextView customerDeliverAddress = null;
    TextView customerEmailId = null;
    TextView customerPhoneNo = null;

    TextView pickupLocaiton = null;

    TextView paymentStatus = null;
    TextView transportCharges = null;
    TextView customsFee = null;
    TextView processingFee = null;
    TextView generalTax = null;
    TextView totalFee = null;
    TextView transactionDetails = null;

    TextView invoiceUploadButton = null;
    LinearLayout invoiceAttachmentLayout = null;
    LinearLayout orderUpdatesLayout = null;
    /**
     * One dialog is shared by every overlay request; callers set its message before calling
     * callNetwork with the overlay flag, and any result or error dismisses it.
     */
    ProgressDialog progressDialog = null;

    ImageView editOrder = null;

    SwipeRefreshLayout swipeRefresh = null;

    /**
     * Holds every animator started by startPulse and animateRoute so that stopAnimations can
     * cancel the infinite pulses before a rebind or on destroy.
     */
    private final List<Animator> runningAnimations = new ArrayList<>();

    /**
     * This stays null until the first order-details result that holds an order is parsed.
     */
    OrderDetailParser orderDetailObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here only because setSupportActionBar was called just
        // before with the layout toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("orderId") != null) {
            orderId = getIntent().getExtras().getString("orderId");
        }

        loadingProgress = findViewById(R.id.loadingProgress);
        contentScrollView = findViewById(R.id.contentScrollLayout);
        orderIdText = findViewById(R.id.orderId);
        orderValue = findViewById(R.id.orderValue);
        orderTrackingId = findViewById(R.id.trackingId);
        orderStatus = findViewById(R.id.orderStatus);
        name = findViewById(R.id.name);
        orderType = findViewById(R.id.type);
        vendor = findViewById(R.id.vendorName);
        courierCompany = findViewById(R.id.courierName);
        orderDescription = findViewById(R.id.orderdescription);

        customerIdentificaionNo = findViewById(R.id.identificationNo);
        customerName = findViewById(R.id.customerName);
        customerDeliverAddress = findViewById(R.id.custoemrDeliveryAddress);
        customerPhoneNo = findViewById(R.id.phone);
        customerEmailId = findViewById(R.id.email);

        pickupLocaiton = findViewById(R.id.pickupLocation);

        paymentStatus = findViewById(R.id.paymentStatus);
        transportCharges = findViewById(R.id.transportCharges);
        customsFee = findViewById(R.id.customsfee);
        processingFee = findViewById(R.id.processingFee);
        generalTax = findViewById(R.id.generalTax);
        totalFee = findViewById(R.id.totalFee);
        transactionDetails = findViewById(R.id.transactionDetails);

        invoiceUploadButton = findViewById(R.id.upload);
        invoiceAttachmentLayout = findViewById(R.id.invoiceAttachment);
        orderUpdatesLayout = findViewById(R.id.orderUpdates);

        editOrder = findViewById(R.id.edit_order);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.brand_blue);
        // A pull-to-refresh refetches without the overlay dialog; the layout's own spinner is
        // cleared in onParsingResult or netowrkErrorCallback.
        swipeRefresh.setOnRefreshListener(this::refreshOrder);

        findViewById(R.id.trackingHero).setClipToOutline(true);
        findViewById(R.id.copyTracking).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);

        // The inline spinner stays visible until the first result or error clears it.
        loadingProgress.setVisibility(View.VISIBLE);

        SharedPreferences sharedPreferences = getSharedPreferences(Constants.sharedPreferenceName,
                MODE_PRIVATE);
        // First and last name are joined and then trimmed, so a missing last name leaves no
        // trailing space: "ann" and "" give "ann ", then "ann", and then title case is applied.
        String customerFullName = (sharedPreferences.getString("name", "") + " "
                + sharedPreferences.getString("lastname", "")).trim();
        customerName.setText(orDash(OrderTracking.titleCase(customerFullName)));
        // The text is set either way, but the whole parent row is hidden when identity_no is blank
        // or the literal "null".
        customerIdentificaionNo.setText("Customer ID  " + orDash(sharedPreferences.getString("identity_no", "")));
        ((View) customerIdentificaionNo.getParent()).setVisibility(
                isBlank(sharedPreferences.getString("identity_no", "")) ? View.GONE : View.VISIBLE);
        customerDeliverAddress.setText(orDash(sharedPreferences.getString("delivery_address", "")));
        customerPhoneNo.setText(orDash(sharedPreferences.getString("phone", "")));

        // The token defaults to an empty string when none is stored and is still sent as is.
        String tokenKey = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE)
                .getString("token", "");
        HashMap<String, String> postData = new HashMap<>();
        postData.put("token", tokenKey);
        // The first load shows only the inline spinner, not the overlay dialog.
        callNetwork(postData, false, 1, false);

        invoiceUploadButton.setOnClickListener(this);
        editOrder.setOnClickListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // When this screen is the task root, onBackPressed is used so that the front screen is
            // launched instead of leaving the app.
            if (isTaskRoot()) {
                onBackPressed();
            } else {
                finish();
            }
        }

        // Returns true for every item, so items other than home are consumed with no action.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; if nothing sits below it in the task, the
        // front screen is started so the user does not exit the app.
        super.onBackPressed();

        if (this.isTaskRoot()) {
            startActivity(new Intent(OrderDetailsActivity.this, FrontScreenActivity.class));
            finish();
        }
    }

    /**
     * Opens the given path in a WebView inside a dialog, with JavaScript on and a spinner that
     * shows on page start and hides on page finish.
     */
    private void showWebViewAlert(String path) {
        AlertDialog.Builder alert = new MaterialAlertDialogBuilder(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.webview_dialog, null, false);
        WebView pdfViewver = customView.findViewById(R.id.pdfViewver);
        ProgressBar progressBar = customView.findViewById(R.id.progressBar);
        pdfViewver.getSettings().setLoadsImagesAutomatically(true);
        pdfViewver.getSettings().setJavaScriptEnabled(true);
        pdfViewver.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        pdfViewver.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        pdfViewver.loadUrl(path);

        pdfViewver.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

        });

        pdfViewver.setVerticalScrollBarEnabled(true);

        alert.setView(customView);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Both button listeners are empty, so neither button triggers any further work from this
     * screen.
     */
    private void showTryAfterDialog(String failureReason) {
        new FancyAlertDialog.Builder(this)
                .setTitle("Error !!")
                .setBackgroundColor(Color.parseColor("#1E4E9C"))
                .setMessage(failureReason)
                .setPositiveBtnBackground(Color.parseColor("#1E4E9C"))
                .setPositiveBtnText("Ok")
                .setAnimation(Animation.SIDE)
                .isCancellable(true)
                .setIcon(R.drawable.ic_error_outline_black_24dp, Icon.Visible)
                .setNegativeBtnText("Cancel")
                .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }

    @Override
    public <T> void onParsingResult(T t, int type) {
        // Every parsed result clears all three loading indicators and reveals the content, even
        // when the result itself is then ignored.
        if (progressDialog.isShowing()) progressDialog.dismiss();
        loadingProgress.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        contentScrollView.setVisibility(View.VISIBLE);

        // The type values match those passed to callNetwork: 1 is the order fetch and 2 is the
        // invoice upload.
        if (type == 1) {
            // If the result is null or has no order detail, it is not kept, and the previous order
            // and its binding stay.
            if (t != null && ((OrderDetailParser) t).getOrderDetail() != null) {
                orderDetailObject = (OrderDetailParser) t;
                bindOrder(orderDetailObject);
            }

        } else if (type == 2) {
            UploadRespose uploadResponse = (UploadRespose) t;

            // Only a result equal to "success", ignoring case, counts. It then triggers a type-1
            // refetch with the overlay dialog, which was dismissed just above and is shown again
            // with the new message.
            if (uploadResponse != null && uploadResponse.getResult() != null && uploadResponse.getResult().equalsIgnoreCase("success")) {
                progressDialog.setMessage("Refreshing...");

                String tokenKey = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE)
                        .getString("token", "");
                HashMap<String, String> postData = new HashMap<>();
                postData.put("token", tokenKey);
                callNetwork(postData, false, 1, true);
            } else {

                // A null response, a null result or any other result text leads to the generic
                // error dialog.
                showTryAfterDialog("Something went wrong!! Try after sometimes !!");
            }
        }
    }

    @Override
    public void parseJson(String json, int type) {
        Log.d("test", "json " + json);
        // The expired-token check is an exact substring match done before the type dispatch, so it
        // applies to both fetch and upload replies.
        if (json.contains("{\"error\":\"Token is Expired\"}")) {
            // Only the overlay dialog is dismissed here; the inline spinner and swipe spinner are
            // left as they are.
            NetworkUiHelper.dismissProgress(progressDialog);
            showSessionExpiredDialog();
        } else {
            if (type == 1) {
                // An empty body is not parsed. It is handled as a network error, which clears
                // every loading indicator.
                if (!json.equals("")) {
                    // An empty body is not parsed; it is routed to the error path, which clears
                    // every loading indicator.
                    JsonParserController.invokeParsingk(this, type).parseJson(json, OrderDetailParser.class);
                } else {
                    netowrkErrorCallback(json, type);
                }
            } else if (type == 2) {
                if (!json.equals("")) {
                    JsonParserController.invokeParsingk(this, type).parseJson(json, UploadRespose.class);
                } else {
                    netowrkErrorCallback(json, type);
                }
            }
        }
    }

    @Override
    public void netowrkCallback(String json, int requestType, int statusCode) {
        // The status code is not used; every body goes through the same parse path.
        this.parseJson(json, requestType);
    }

    @Override
    public void netowrkErrorCallback(String error, int requestType) {
        // Unlike onParsingResult, this does not make the content scroll view visible.
        if (progressDialog.isShowing()) progressDialog.dismiss();
        loadingProgress.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        showTryAfterDialog("Something went wrong!! Try after sometimes !!");
    }

    @Override
    public void callNetwork(HashMap<String, String> postData, boolean isResponseCached, int type, boolean isOverlayProgress) {
        // The overlay dialog is shown before the request starts, using whatever message the caller
        // last set.
        if (isOverlayProgress) NetworkUiHelper.showProgress(this, progressDialog);

        if (type == 1) {
            // Both request types use POST to a URL ending in the current orderId, with the token
            // in the post data.
            final String url = Constants.baseUrl + "getorder/" + orderId;
            NetworkController.invokeNetwork(this, type).request(url, Request.Method.POST, "getorderdetails", postData);

        } else if (type == 2) {
            final String url = Constants.baseUrl + "storeorderfile/" + orderId;
            NetworkController.invokeNetwork(this, type).request(url, Request.Method.POST, "UploadInvoice", postData);
        }
    }

    @Override
    public void onClick(View v) {
        // The file picker opens only if the permission check passes on this tap; after a prompt,
        // the user has to tap again.
        if (v.getId() == R.id.upload) {
            if (verifyStoragePermissions(this, Constants.PERMISSIONS_LIST)) {
                startActivityForResult(new Intent(this, FileSelectionActivity.class), Constants.FILES_SELECTION_INTENT);
            }
        } else if (v.getId() == R.id.copyTracking) {
            // The copy is guarded by the loaded model rather than by the view text, because the
            // view shows "Pending" when there is no tracking number and that text must not be
            // copied.
            String tracking = orderTrackingId.getText().toString();
            if (orderDetailObject == null || isBlank(orderDetailObject.getOrderDetail().getTracking_number())) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Tracking number", tracking));
            Toast.makeText(this, "Tracking number copied", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.edit_order) {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            // The loaded order is passed along only once one has been parsed; before that, the
            // edit screen receives only the id.
            if (orderDetailObject != null) bundle.putSerializable("order", orderDetailObject);
            Intent editIntent = new Intent(this, EditOrderActivity.class);
            editIntent.putExtras(bundle);
            // Request code 2 is what onActivityResult checks for a refetch after editing. It is
            // separate from request type 2 in callNetwork.
            startActivityForResult(editIntent, 2);
        }
    }

    /**
     * Checks if the app holds the first of the given permissions. If it does not, the user will
     * be prompted to grant the permissions.
     *
     * @param activity the activity from which permissions are checked
     */
    public boolean verifyStoragePermissions(Activity activity, String[] PERMISSIONS_LIST) {
        // Check the first permission of the list
        int permission = ActivityCompat.checkSelfPermission(activity, PERMISSIONS_LIST[0]);

        // Only PERMISSIONS_LIST[0] is checked, so the array must be non-empty. The whole list is
        // requested when that one permission is missing.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_LIST,
                    Constants.REQUEST_PERMISSION
            );
            // Returns false right after prompting, so the caller does not proceed in this call
            // whatever the user then chooses.
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file-selection result is acted on whatever the result code is, as long as the
        // returned data carries a "SelectedPath" extra.
        if (requestCode == Constants.FILES_SELECTION_INTENT && data != null) {
            if (data != null && data.getExtras() != null && data.getExtras().getString("SelectedPath") != null) {
                String selectedFilePath = "" + data.getExtras().getString("SelectedPath");

                HashMap<String, String> postData = new HashMap<>();
                String tokenKey = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE)
                        .getString("token", "");
                postData.put("token", tokenKey);
                // The selected local path goes into the same map as the token, under the "Upload"
                // key, for the type-2 request.
                postData.put("Upload", selectedFilePath);

                progressDialog.setMessage("Uploading...");
                callNetwork(postData, false, 2, true);
            }

        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Returning from the edit screen with RESULT_OK reloads the order with the overlay
            // shown.
            progressDialog.setMessage("Refreshing...");

            String tokenKey = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE)
                    .getString("token", "");
            HashMap<String, String> postData = new HashMap<>();
            postData.put("token", tokenKey);
            callNetwork(postData, false, 1, true);
        }
    }

    /**
     * Both buttons do the same thing: they wipe all stored preferences, open login with CLEAR_TOP
     * and close this screen, so the user cannot stay on an expired session.
     */
    private void showSessionExpiredDialog() {
        new FancyAlertDialog.Builder(this)
                .setTitle("Error !!")
                .setBackgroundColor(Color.parseColor("#1E4E9C"))
                .setMessage("Your session is expired please relogin to continue.")
                .setPositiveBtnBackground(Color.parseColor("#1E4E9C"))
                .setPositiveBtnText("Ok")
                .setAnimation(Animation.SIDE)
                .isCancellable(true)
                .setIcon(R.drawable.ic_error_outline_black_24dp, Icon.Visible)
                .setNegativeBtnText("Cancel")
                .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        final SharedPreferences sharedPreferences = getSharedPreferences(Constants.sharedPreferenceName,
                                MODE_PRIVATE);
                        // clear removes every key in this preference file, including the token and
                        // the customer fields that onCreate reads.
                        sharedPreferences.edit().clear().apply();
                        Intent loginIntent = new Intent(OrderDetailsActivity.this, LoginActivity.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginIntent);
                        finish();
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        final SharedPreferences sharedPreferences = getSharedPreferences(Constants.sharedPreferenceName,
                                MODE_PRIVATE);
                        sharedPreferences.edit().clear().apply();
                        Intent loginIntent = new Intent(OrderDetailsActivity.this, LoginActivity.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginIntent);
                        finish();
                    }
                })
                .build();
    }

    /**
     * Sends the same request as the first load in onCreate, without the overlay, for
     * pull-to-refresh.
     */
    private void refreshOrder() {
        String tokenKey = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE)
                .getString("token", "");
        HashMap<String, String> postData = new HashMap<>();
        postData.put("token", tokenKey);
        callNetwork(postData, false, 1, false);
    }

    private void bindOrder(OrderDetailParser detailParser) {
        OrderList order = detailParser.getOrderDetail();
        // The timeline is ordered newest first, so its first entry, or null when it is empty, is
        // taken as the latest update.
        List<OrderStatus> timeline = OrderTracking.newestFirst(detailParser.getOrderUpdatesList());
        OrderStatus latest = timeline.isEmpty() ? null : timeline.get(0);

        // The displayed status takes the order's own status first, then the latest update's
        // status, then "Pre-alert received". For example, a blank order status with a latest
        // status of " In transit " gives "In transit".
        String current = !isBlank(order.getStatus()) ? order.getStatus().trim()
                : (latest != null && !isBlank(latest.getStatus()) ? latest.getStatus().trim()
                : "Pre-alert received");
        // The stage uses a different fallback chain: the order status, else the latest update's
        // remarks, else the displayed status. So a blank order status with a latest status "In
        // transit" and remarks "Arrived" is staged from "Arrived".
        int stage = OrderTracking.stageFor(!isBlank(order.getStatus()) ? order.getStatus()
                : (latest != null && !isBlank(latest.getRemarks()) ? latest.getRemarks() : current));
        boolean delivered = stage == OrderTracking.STAGE_DELIVERED;

        orderIdText.setText("#" + order.getId());
        orderStatus.setText(current);
        // A blank tracking number shows as "Pending". The route destination below is the trimmed
        // branch plus ", JM", or "Jamaica" when the branch is blank.
        orderTrackingId.setText(isBlank(order.getTracking_number()) ? "Pending"
                : order.getTracking_number().trim());

        ((TextView) findViewById(R.id.routeDestination)).setText(
                isBlank(order.getBranch()) ? "Jamaica" : order.getBranch().trim() + ", JM");

        // The latest status is prefixed only when it differs from the displayed status, ignoring
        // case, which avoids showing the same word twice.
        StringBuilder latestText = new StringBuilder();
        // The time comes from the latest update when there is one, and from the order's updated_at
        // otherwise.
        String latestWhen = latest != null ? latest.getCreatedAt() : order.getUpdated_at();
        if (latest != null && !isBlank(latest.getStatus())
                && !latest.getStatus().trim().equalsIgnoreCase(current)) {
            latestText.append(latest.getStatus().trim()).append(" \u00b7 ");
        }
        latestText.append("Updated ").append(OrderTracking.relativeTime(latestWhen));
        // A location is appended only when OrderTracking judges it a known location.
        if (latest != null && OrderTracking.isKnownLocation(latest.getLocation())) {
            latestText.append(" \u00b7 ").append(latest.getLocation().trim());
        }
        ((TextView) findViewById(R.id.latestUpdate)).setText(latestText);

        ((TextView) findViewById(R.id.liveLabel)).setText(delivered ? "DELIVERED" : "LIVE TRACKING");
        // Cancels the previous bind's pulses and route animation, including the timeline pulse, so
        // refreshes do not stack looping animators. bindTimeline then starts a new pulse for the
        // new latest row.
        stopAnimations();
        // The header pulse runs only while the order is not at the delivered stage.
        if (!delivered) {
            startPulse(findViewById(R.id.livePulse), 2.6f, 0.8f);
        }
        animateRoute(OrderTracking.routeProgress(stage));
        bindTimeline(timeline, order);

        name.setText(orDash(order.getName()));
        orderDescription.setText(orDash(order.getDescription()));
        // The description row is hidden, not dashed, when there is no description.
        orderDescription.setVisibility(isBlank(order.getDescription()) ? View.GONE : View.VISIBLE);
        orderType.setText(orDash(order.getType()));
        orderValue.setText(OrderTracking.money(order.getValue()));
        vendor.setText(orDash(order.getVendor()));
        courierCompany.setText(orDash(order.getCourier_company()));
        ((TextView) findViewById(R.id.weight)).setText(OrderTracking.weight(order.getWeight()));
        ((TextView) findViewById(R.id.orderDate)).setText(OrderTracking.shortDate(order.getCreated_at()));

        transportCharges.setText(OrderTracking.money(order.getTransport_charges()));
        customsFee.setText(OrderTracking.money(order.getCustoms_fee()));
        processingFee.setText(OrderTracking.money(order.getProcessing_fee()));
        generalTax.setText(OrderTracking.money(order.getGeneral_tax()));
        totalFee.setText(OrderTracking.money(order.getPayment_total()));
        bindPaymentChip(order);
        // The breakdown counts as priced when any of total, transport, customs or processing is
        // present; the general tax alone does not count.
        boolean priced = !isBlank(order.getPayment_total()) || !isBlank(order.getTransport_charges())
                || !isBlank(order.getCustoms_fee()) || !isBlank(order.getProcessing_fee());
        // The breakdown and the pending notice always show opposite visibility.
        findViewById(R.id.paymentBreakdown).setVisibility(priced ? View.VISIBLE : View.GONE);
        findViewById(R.id.paymentPending).setVisibility(priced ? View.GONE : View.VISIBLE);
        transactionDetails.setText(isBlank(order.getPayment_info()) ? "" : order.getPayment_info().trim());
        transactionDetails.setVisibility(isBlank(order.getPayment_info()) ? View.GONE : View.VISIBLE);

        pickupLocaiton.setText(orDash(order.getBranch()));
        customerEmailId.setText(orDash(order.getCustomer_email()));

        // Rows are cleared on every bind so a refresh does not duplicate attachments.
        invoiceAttachmentLayout.removeAllViews();
        if (detailParser.getOrderInvoices() != null) {
            for (OrderInvoices invoice : detailParser.getOrderInvoices()) {
                // Null entries and entries with blank files are skipped and add no row.
                if (invoice == null || isBlank(invoice.getFiles())) continue;
                View row = LayoutInflater.from(this).inflate(R.layout.item_invoices, invoiceAttachmentLayout, false);
                // The display name is the text after the last "orderId/" match. With orderId "42",
                // "uploads/42/inv.pdf" gives "inv.pdf"; a path without that match is shown whole,
                // and an empty orderId splits on "/" and leaves the last segment.
                String[] fileNameArray = invoice.getFiles().split(orderId + "/");
                ((TextView) row.findViewById(R.id.fileName)).setText(fileNameArray[fileNameArray.length - 1]);
                // Tapping the row or its icon opens the same file in the web view dialog.
                row.setOnClickListener(v -> showWebViewAlert(invoice.getFiles()));
                row.findViewById(R.id.showImage).setOnClickListener(v -> showWebViewAlert(invoice.getFiles()));
                invoiceAttachmentLayout.addView(row);
            }
        }
        // The button label is based on the rows actually added, so skipped entries do not count.
        boolean hasInvoices = invoiceAttachmentLayout.getChildCount() > 0;
        invoiceUploadButton.setText(hasInvoices ? "Upload another invoice" : "Upload invoice");
    }

    /**
     * Rebuilds the status rows from a newest-first list, styles the first row as current and hides
     * the connector line after the last row.
     */
    private void bindTimeline(List<OrderStatus> timeline, OrderList order) {
        orderUpdatesLayout.removeAllViews();
        // With no updates, one placeholder row is made from the order itself: "Pre-alert created"
        // as the status, the order status as the remarks and the creation date as the time.
        if (timeline.isEmpty()) {
            OrderStatus placeholder = new OrderStatus();
            placeholder.setStatus("Pre-alert created");
            placeholder.setRemarks(order.getStatus());
            placeholder.setCreatedAt(order.getCreated_at());
            // Only the local reference is replaced, so the caller's list is left unchanged.
            timeline = new ArrayList<>();
            timeline.add(placeholder);
        }

        ((TextView) findViewById(R.id.updatesCount)).setText(
                timeline.size() + (timeline.size() == 1 ? " update" : " updates"));

        // The count shown above the rows uses the singular only for exactly one row, so the
        // placeholder reads "1 update".
        int index = 0;
        for (OrderStatus entry : timeline) {
            boolean isLatest = index == 0;
            View row = LayoutInflater.from(this).inflate(R.layout.item_order_status, orderUpdatesLayout, false);
            TextView status = row.findViewById(R.id.status);
            TextView comments = row.findViewById(R.id.comments);
            TextView date = row.findViewById(R.id.date);

            // Remarks become the headline when present, else the status. The status is shown
            // underneath only when both are present and it differs from the headline, ignoring
            // case.
            String headline = !isBlank(entry.getRemarks()) ? entry.getRemarks().trim() : orDash(entry.getStatus());
            String detail = (!isBlank(entry.getRemarks()) && !isBlank(entry.getStatus())
                    && !entry.getStatus().trim().equalsIgnoreCase(headline)) ? entry.getStatus().trim() : "";
            status.setText(headline);
            comments.setText(detail);
            comments.setVisibility(detail.isEmpty() ? View.GONE : View.VISIBLE);
            String when = OrderTracking.dateTime(entry.getCreatedAt());
            if (OrderTracking.isKnownLocation(entry.getLocation())) {
                when = when + "  \u00b7  " + entry.getLocation().trim();
            }
            date.setText(when);

            // The pulse started for the latest row joins runningAnimations, so the next bind's
            // stopAnimations cancels it.
            if (isLatest) {
                row.findViewById(R.id.dot).setBackgroundResource(R.drawable.bg_timeline_current);
                row.findViewById(R.id.latestBadge).setVisibility(View.VISIBLE);
                status.setTextSize(16f);
                startPulse(row.findViewById(R.id.pulse), 1.9f, 0.45f);
            } else {
                status.setTextColor(getResources().getColor(R.color.text_secondary));
            }
            // INVISIBLE, rather than GONE, hides the last connector line while keeping the row's
            // layout unchanged.
            if (index == timeline.size() - 1) {
                row.findViewById(R.id.railLine).setVisibility(View.INVISIBLE);
            }

            orderUpdatesLayout.addView(row);
            index++;
        }
    }

    /**
     * Runs inside post so that track and plane have been measured. With a track of 300 px, a plane
     * of 40 px and progress 0.5, travel is 260 and the plane ends at 130.
     */
    private void animateRoute(float progress) {
        View track = findViewById(R.id.routeTrack);
        View plane = findViewById(R.id.routePlane);
        View fill = findViewById(R.id.routeProgress);
        track.post(() -> {
            float travel = track.getWidth() - plane.getWidth();
            ValueAnimator animator = ValueAnimator.ofFloat(0f, progress);
            animator.setDuration(1100);
            animator.setStartDelay(250);
            animator.setInterpolator(new DecelerateInterpolator(1.6f));
            animator.addUpdateListener(animation -> {
                float fraction = (float) animation.getAnimatedValue();
                float translation = travel * fraction;
                plane.setTranslationX(translation);
                ViewGroup.LayoutParams params = fill.getLayoutParams();
                // The fill stops at the plane's centre; in the 300 and 40 px example it ends at
                // 130 + 20 = 150 px.
                params.width = (int) (translation + plane.getWidth() / 2f);
                fill.setLayoutParams(params);
            });
            animator.start();
            // The animator is recorded only when the posted block runs, after the layout pass.
            runningAnimations.add(animator);
        });
    }

    /**
     * Grows the view from 1 to the given scale while fading from startAlpha to 0, every 1.5 s and
     * repeating forever. It stops only through stopAnimations.
     */
    private void startPulse(View target, float scale, float startAlpha) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scale),
                PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, 0f));
        animator.setDuration(1500);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        runningAnimations.add(animator);
    }

    /**
     * Cancels and forgets every tracked animator; the list is empty afterwards, so a second call
     * does nothing.
     */
    private void stopAnimations() {
        for (Animator animator : runningAnimations) {
            animator.cancel();
        }
        runningAnimations.clear();
    }

    private void bindPaymentChip(OrderList order) {
        String status = order.getPayment_status() == null ? "" : order.getPayment_status().trim();
        String label;
        int background;
        int color;
        // "paid", ignoring case and surrounding spaces, is the only status shown with the success
        // style.
        if (status.equalsIgnoreCase("paid")) {
            label = "Paid";
            background = R.drawable.bg_chip_success;
            color = R.color.status_success;
        } else if (!status.isEmpty()) {
            label = OrderTracking.titleCase(status);
            background = R.drawable.bg_chip_warning;
            color = R.color.status_warning;
        } else {
            // With no payment status, the chip reads "Due" when a total exists, for example
            // "1500", and "Not billed yet" when the total is blank.
            label = isBlank(order.getPayment_total()) ? "Not billed yet" : "Due";
            background = R.drawable.bg_chip_neutral;
            color = R.color.text_secondary;
        }
        paymentStatus.setText(label);
        paymentStatus.setBackgroundResource(background);
        paymentStatus.setTextColor(getResources().getColor(color));
    }

    private static boolean isBlank(String value) {
        // The literal text "null" in any case also counts as blank, so " NULL " returns true.
        return value == null || value.trim().isEmpty() || value.trim().equalsIgnoreCase("null");
    }

    private static String orDash(String value) {
        // Blank values, as defined by isBlank, show as an em dash; any other value is trimmed.
        return isBlank(value) ? "\u2014" : value.trim();
    }

    @Override
    protected void onDestroy() {
        // The infinite pulses and the shared dialog are ended before the activity is torn down.
        stopAnimations();
        NetworkUiHelper.dismissProgress(progressDialog);
        super.onDestroy();
    }
}

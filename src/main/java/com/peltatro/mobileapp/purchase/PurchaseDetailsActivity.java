/*
 * Shows one purchase request, identified by an id passed in the launching intent, and lets the
 * user change its status and attach files to it. Every server call goes through callNetwork with
 * an integer request code: 1 fetches details, 2 and 3 post a status of 1 or 0, and 4 sends a
 * selected file path. netowrkCallback passes each reply body to parseJson, which picks the
 * response class by the same code, and onParsingResult fills the screen or reports the outcome. A
 * successful status change or upload starts a fresh code 1 fetch, so the screen reloads from the
 * server after each confirmed change. One shared progress dialog is shown for each call and closed
 * when a result, an error or a session-expiry reply arrives.
 */
package com.peltatro.mobileapp.purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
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
import com.peltatro.mobileapp.order.OrderInvoices;
import com.peltatro.mobileapp.parser.IJsonParserGUI;
import com.peltatro.mobileapp.parser.JsonParserController;
import com.peltatro.mobileapp.structure.Constants;
import com.peltatro.mobileapp.structure.UploadRespose;

import java.util.HashMap;

/**
 * Implements the click listener for the three action views plus the parser and network callback
 * interfaces, so this activity both starts each request and receives its outcome.
 */
public class PurchaseDetailsActivity extends AppCompatActivity implements View.OnClickListener, IJsonParserGUI, INetworkGUI {

    ActionBar actionBar = null;
    /**
     * Id of the purchase request, taken from the "purchaseId" intent extra; it is built into every
     * request URL and used to trim invoice file names. It stays empty when the extra is missing,
     * so a code 1 URL would then end in "showpurchaserequest/".
     */
    String purchaseId = "";
    TextView status = null;
    TextInputLayout customerNotes = null;
    TextInputLayout adminNotes = null;
    LinearLayout productInfoLayout = null;
    TextView invoiceUpload = null;
    LinearLayout paymentReceiptsLayout = null;
    TextView acceptStatus = null;
    TextView cancelStatus = null;
    TextView purchaseIdText = null;
    /**
     * One dialog reused for all calls; its message is set before a call and persists until
     * changed, so a later call shows whatever text was set last, such as "Refreshing..." after a
     * success.
     */
    ProgressDialog progressDialog = null;
    /**
     * Binds the views, reads the purchase id, then starts the code 1 fetch at once with the stored
     * token. The id must be read before callNetwork, because the URL is built from purchaseId at
     * call time. A missing token is sent as an empty string.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_details);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Getting Details...");
        progressDialog.setCancelable(false);
        status = findViewById(R.id.status);
        customerNotes = findViewById(R.id.customerNotes);
        adminNotes = findViewById(R.id.adminnotes);
        productInfoLayout = findViewById(R.id.product_info_layout);
        paymentReceiptsLayout = findViewById(R.id.paymentreceiptslayout);
        invoiceUpload = findViewById(R.id.upload);
        acceptStatus = findViewById(R.id.accept);
        cancelStatus = findViewById(R.id.cancel);
        purchaseIdText = findViewById(R.id.purchaseid);
        invoiceUpload.setOnClickListener(this);
        acceptStatus.setOnClickListener(this);
        cancelStatus.setOnClickListener(this);
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().getString("purchaseId") != null) {
                    purchaseId = getIntent().getExtras().getString("purchaseId");
                    // For an id of 57 the header reads "#57".
                    purchaseIdText.setText("#"+purchaseId);
                }
            }
        }
        String authToken = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE)
                .getString("token", "");
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("token", authToken);
        // showProgress is true, so the dialog with "Getting Details..." covers the screen until
        // the first reply is handled.
        callNetwork(parameters, false, 1, true);
    }

    /**
     * Only the toolbar's up arrow closes the screen, but every item is reported as handled by
     * returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Accept and cancel each post only the stored token; the request code alone decides which URL
     * is hit. Upload first checks storage permission and opens the file picker only if it is
     * already granted.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.accept) {
            String authToken = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE)
                    .getString("token", "");
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("token", authToken);
            callNetwork(parameters, false, 2, true);
        } else if (view.getId() == R.id.cancel) {
            String authToken = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE)
                    .getString("token", "");
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("token", authToken);
            callNetwork(parameters, false, 3, true);
        } else if (view.getId() == R.id.upload) {
            if (verifyStoragePermissions(this, Constants.PERMISSIONS_LIST)) {
                Intent intent = new Intent(this, FileSelectionActivity.class);
                startActivityForResult(intent, Constants.FILES_SELECTION_INTENT);
            }
        }
    }

    /**
     * Checks only the first permission in the list, and if that one is not granted asks for the
     * whole list and returns false. This class has no permission result handler, so after granting
     * the user must tap upload again to open the picker.
     */
    private boolean verifyStoragePermissions(Activity activity , String[] permissions) {
        // Check if we have read or write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, permissions[0]);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    Constants.REQUEST_PERMISSION
            );
            return false;
        }
        return true;
    }

    /**
     * Shows the given file URL in a WebView inside a dialog, with JavaScript enabled and images
     * loaded automatically. The progress bar is visible while a page loads and hidden when it
     * finishes; the Ok button only dismisses the dialog.
     */
    private void showWebViewAlert(String files) {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.webview_dialog, null, false);
        WebView webView = (WebView)view.findViewById(R.id.pdfViewver);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadUrl(files);
        webView.setWebViewClient(new WebViewClient(){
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
        });    webView.setVerticalScrollBarEnabled(true);
        dialog.setView(view);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Closes the progress dialog first, then handles the parsed object by request code. Code 1
     * fills the notes, status, item rows and invoice rows; codes 2, 3 and 4 check the reply's
     * result text and either refetch the details or show the generic error dialog.
     */
    @Override
    public <T> void onParsingResult(T objectParsed, int requestType) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        if (requestType == 1) {
            PurchaseDetails purchaseDetails = (PurchaseDetails) objectParsed;
            if (purchaseDetails != null) {
                if (purchaseDetails.getPurchase() != null) {
                    // Concatenating with "" turns a null field into the text "null" instead of
                    // failing.
                    customerNotes.getEditText().setText("" + purchaseDetails.getPurchase().getCustomerNotes());
                    adminNotes.getEditText().setText("" + purchaseDetails.getPurchase().getAdminNotes());
                    status.setText("" + purchaseDetails.getPurchase().getStatus());
                }
                if (purchaseDetails.getItemList() != null) {
                    // Rows are rebuilt only for a non-empty list; an empty or missing list leaves
                    // whatever the layout already holds.
                    if (purchaseDetails.getItemList().size() > 0) {
                        // Clearing first keeps a refresh from stacking a second copy of every row.
                        productInfoLayout.removeAllViews();
                        for (PurchaseItem purchaseItem : purchaseDetails.getItemList()) {
                            View view = LayoutInflater.from(this).inflate(R.layout.item_product_info_detail, null, false);
                            TextView itemName = view.findViewById(R.id.itemName);
                            TextView desc = view.findViewById(R.id.description);
                            TextView qty = view.findViewById(R.id.quandity);
                            TextView rate = view.findViewById(R.id.rate);
                            TextView sfee = view.findViewById(R.id.shipping);
                            TextView pfeetax = view.findViewById(R.id.tax_processingfee);
                            TextView total = view.findViewById(R.id.totalFee);
                            itemName.setText("" + purchaseItem.getName());
                            desc.setText(": " + purchaseItem.getDescription());
                            qty.setText(": " + purchaseItem.getQty());
                            rate.setText(": " + purchaseItem.getRate());
                            sfee.setText(": " + purchaseItem.getSfee());
                            pfeetax.setText("Prcessing Fee : " + purchaseItem.getPfee() + " \nTax : " + purchaseItem.getTax());
                            total.setText("Total : " + purchaseItem.getTotal());
                            productInfoLayout.addView(view);
                        }
                    }
                }
                if (purchaseDetails.getOrderInvoices() != null) {
                    if (purchaseDetails.getOrderInvoices().size() > 0) {
                        paymentReceiptsLayout.removeAllViews();
                        for (OrderInvoices orderInvoices : purchaseDetails.getOrderInvoices()) {
                            View view = LayoutInflater.from(this).inflate(R.layout.item_invoices, null);
                            TextView fileName = view.findViewById(R.id.fileName);
                            ImageView showImage = view.findViewById(R.id.showImage);
                            // Keeps the part after the purchase id folder as the display name.
                            // With id 57 and a path ending "uploads/57/receipt.pdf", splitting on
                            // "57/" leaves "receipt.pdf" as the last piece; if the path lacks that
                            // text, the whole path is shown. String.split treats its argument as a
                            // regular expression.
                            String[] names = orderInvoices.getFiles().split(purchaseId+"/");
                            fileName.setText(""+names[names.length-1]);
                            // The listener captures this row's invoice, so each icon opens its own
                            // file.
                            showImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showWebViewAlert(orderInvoices.getFiles());
                                }
                            });
                            paymentReceiptsLayout.addView(view);
                        }
                    }
                }
            }
        } else if (requestType == 2 || requestType == 3) {
            UploadRespose uploadRespose = (UploadRespose) objectParsed;
            // A null object or a missing result text is handled like a failure and gets the same
            // generic message.
            if (uploadRespose != null && uploadRespose.getResult() != null) {
                // The result text is compared ignoring case, so "Success" or "SUCCESS" also
                // counts. On success the dialog message changes and a code 1 fetch reloads the
                // screen with the server's current status.
                if (uploadRespose.getResult().equalsIgnoreCase("success")) {
                    progressDialog.setMessage("Refreshing...");
                    String authToken = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE)
                            .getString("token", "");
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("token", authToken);
                    callNetwork(parameters, false, 1, true);
                } else {
                    showTryAfterDialog("Something went wrong!! Try after sometimes !!");
                }
            } else {
                showTryAfterDialog("Something went wrong!! Try after sometimes !!");
            }
        } else if (requestType == 4) {
            // Same success check as the status change; a confirmed upload reloads the details so
            // the invoice rows are rebuilt from the server's list.
            UploadRespose uploadRespose = (UploadRespose) objectParsed;
            if (uploadRespose != null && uploadRespose.getResult() != null) {
                if (uploadRespose.getResult().equalsIgnoreCase("success")) {
                    progressDialog.setMessage("Refreshing...");
                    String authToken = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE)
                            .getString("token", "");
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("token", authToken);
                    callNetwork(parameters, false, 1, true);
                } else {
                    showTryAfterDialog("Something went wrong!! Try after sometimes !!");
                }
            } else {
                showTryAfterDialog("Something went wrong!! Try after sometimes !!");
            }
        }

    }

    /**
     * Logs the raw body, then checks for the token-expired reply before anything else, so an
     * expired session never reaches the parser. The check is a plain substring match on the exact
     * text {"error":"Token is Expired"}, so a reply that differs in spacing or case passes on to
     * parsing. Otherwise the code picks the response class: PurchaseDetails for code 1,
     * UploadRespose for codes 2, 3 and 4.
     */
    @Override
    public void parseJson(String json, int requestType) {
        Log.d("test", "json " + json);
        if (json.contains("{\"error\":\"Token is Expired\"}")) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            showSessionExpiredDialog();
        } else {

            if (requestType == 1) {
                // An empty body is not parsed. It gets the network error handling, which closes
                // the progress dialog and shows the error.
                if (!json.equals("")) {
                    JsonParserController.invokeParsingk(this, requestType)
                            .parseJson(json, PurchaseDetails.class);
                } else {
                    netowrkErrorCallback(json, requestType);
                }
            } else if(requestType == 2 || requestType == 3) {
                if (!json.equals("")) {
                    JsonParserController.invokeParsingk(this, requestType)
                            .parseJson(json, UploadRespose.class);
                } else {
                    netowrkErrorCallback(json, requestType);
                }
            } else if(requestType == 4){
                if (!json.equals("")) {
                    JsonParserController.invokeParsingk(this, requestType)
                            .parseJson(json, UploadRespose.class);
                } else {
                    netowrkErrorCallback(json, requestType);
                }
            }

        }
    }

    /**
     * Ignores the status code and hands every reply body straight to parseJson, so all error
     * handling there depends only on the body text.
     */
    @Override
    public void netowrkCallback(String result, int requestType, int statusCode) {
        parseJson(result, requestType);
    }

    @Override
    public void netowrkErrorCallback(String result, int requestType) {
        // Any network failure or empty body gets the same generic dialog, whatever the request
        // code.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        showTryAfterDialog("Something went wrong!! Try after sometimes !!");
    }

    /**
     * Shows the shared progress dialog when asked, then builds the URL from the code and
     * purchaseId and posts the parameters. For id 57, code 2 posts to baseUrl +
     * "updatepurchaserequeststatus/57/1" and code 3 to the same path ending "/0". Codes 1 to 3 use
     * the tag "getpurchasedetails" and code 4 uses "UploadInvoice"; any other code shows the
     * dialog but sends nothing. The code given to invokeNetwork is the one parseJson and
     * onParsingResult branch on.
     */
    @Override
    public void callNetwork(HashMap<String, String> parameter, boolean addAuthkey, int responseType, boolean showProgress) {
        if (showProgress)
            NetworkUiHelper.showProgress(this, progressDialog);
        if (responseType == 1) {
            String URL = Constants.baseUrl +  "showpurchaserequest/" + purchaseId;
            NetworkController.invokeNetwork(this, responseType)
                    .request(URL, Request.Method.POST, "getpurchasedetails", parameter);
        } else if(responseType == 2) {
            String URL = Constants.baseUrl +  "updatepurchaserequeststatus/"+purchaseId+"/1";
            NetworkController.invokeNetwork(this, responseType)
                    .request(URL, Request.Method.POST, "getpurchasedetails", parameter);
        } else if (responseType == 3) {
            String URL = Constants.baseUrl +  "updatepurchaserequeststatus/"+purchaseId+"/0";
            NetworkController.invokeNetwork(this, responseType)
                    .request(URL, Request.Method.POST, "getpurchasedetails", parameter);
        } else if(responseType == 4){
            String URL = Constants.baseUrl +  "storepurchaserequestfiles/"+purchaseId;
            NetworkController.invokeNetwork(this, responseType)
                    .request(URL, Request.Method.POST, "UploadInvoice", parameter);
        }
    }

    /**
     * Shows a cancellable error dialog with the given message. Neither button listener takes any
     * action, so the dialog only informs and the user stays on this screen.
     */
    private void showTryAfterDialog(String message) {
        new FancyAlertDialog.Builder(this)
                .setTitle("Error !!")
                .setBackgroundColor(Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                .setMessage(message)
                .setPositiveBtnBackground(Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                .setPositiveBtnText("Ok")
                .setAnimation(Animation.SIDE)
                .isCancellable(true)
                .setIcon(R.drawable.ic_error_outline_black_24dp, Icon.Visible)
                .setNegativeBtnText("Cancel")
                .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))  //Don't pass R.color.colorvalue
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                }).build();
    }


    /**
     * Both buttons clear every value in the app's preference file, including the token, then open
     * LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and finish this screen, so no later request from
     * here reuses the expired token.
     */
    private void showSessionExpiredDialog() {
        new FancyAlertDialog.Builder(this)
                .setTitle("Error !!")
                .setBackgroundColor(Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                .setMessage("Your session is expired please relogin to continue.")
                .setPositiveBtnBackground(Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                .setPositiveBtnText("Ok")
                .setAnimation(Animation.SIDE)
                .isCancellable(true)
                .setIcon(R.drawable.ic_error_outline_black_24dp, Icon.Visible)
                .setNegativeBtnText("Cancel")
                .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))  //Don't pass R.color.colorvalue
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).edit().clear().apply();
                        Intent intent = new Intent(PurchaseDetailsActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).edit().clear().apply();
                        Intent intent = new Intent(PurchaseDetailsActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }).build();
    }

    /**
     * Handles only the file picker's request code and ignores the result code, relying on the
     * "SelectedPath" extra being present instead. The path is sent as the "Upload" parameter with
     * the token under code 4, after the dialog text is set to "Uploading...".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.FILES_SELECTION_INTENT) {
            if (data != null) {
                if (data.getExtras() != null) {
                    if (data.getExtras().getString("SelectedPath") != null) {
                        String filename = "" + data.getExtras().getString("SelectedPath");
                        HashMap<String, String> paramters = new HashMap<>();
                        String authToken = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE)
                                .getString("token", "");
                        paramters.put("token", authToken);
                        paramters.put("Upload", filename);
                        progressDialog.setMessage("Uploading...");
                        callNetwork(paramters, false, 4, true);
                    }
                }
            }
        }
    }

    /**
     * Closes the shared progress dialog before the activity goes away, so it is not left attached
     * to a destroyed window.
     */
    @Override
    protected void onDestroy() {
        NetworkUiHelper.dismissProgress(progressDialog);
        super.onDestroy();
    }
}

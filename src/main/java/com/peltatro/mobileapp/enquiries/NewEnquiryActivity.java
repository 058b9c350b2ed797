/*
 * Collects an enquiry message and posts it together with the stored token. onClick validates the
 * text and calls callNetwork, which shows progress and sends a POST tagged "storeenquiry". The
 * reply goes from netowrkCallback to parseJson and, once parsed into an UploadRespose, to
 * onParsingResult. Every callback first checks isActivityAlive, and onDestroy cancels requests
 * under the same tag.
 */
package com.peltatro.mobileapp.enquiries;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.fancyalertdialog.Animation;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialog;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialogListener;
import com.peltatro.mobileapp.fancyalertdialog.Icon;
import com.peltatro.mobileapp.login.LoginActivity;
import com.peltatro.mobileapp.network.AppController;
import com.peltatro.mobileapp.network.INetworkGUI;
import com.peltatro.mobileapp.network.NetworkController;
import com.peltatro.mobileapp.network.NetworkUiHelper;
import com.peltatro.mobileapp.parser.IJsonParserGUI;
import com.peltatro.mobileapp.parser.JsonParserController;
import com.peltatro.mobileapp.structure.Constants;
import com.peltatro.mobileapp.structure.UploadRespose;
import com.peltatro.mobileapp.view.SystemBars;

import java.util.HashMap;

/**
 * Sends one enquiry message with "storeenquiry" (request 1) and closes once it is stored.
 */
public class NewEnquiryActivity extends AppCompatActivity implements View.OnClickListener, IJsonParserGUI, INetworkGUI {

    ActionBar actionBar = null;
    TextInputLayout enterQuery = null;
    TextView submit = null;
    ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_enquiry);

        SystemBars.darkStatusBar(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("New Enquiry");

        enterQuery = findViewById(R.id.enter_query);
        submit = findViewById(R.id.submit);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending...");
        progressDialog.setCancelable(false);

        submit.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // trim makes a message of only spaces count as empty, so it is rejected with a field
            // error.
            String message = enterQuery.getEditText().getText().toString().trim();
            if (message.equals("")) {
                enterQuery.setError("Enter your message");
                return;
            }
            enterQuery.setError(null);

            HashMap<String, String> params = new HashMap<>();
            // If no token is stored, an empty string is sent, and the server's reply decides the
            // outcome.
            params.put("token", getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).getString("token", ""));
            params.put("message", message);
            // Request code 1 ties this call to the matching branches in callNetwork, parseJson and
            // onParsingResult. Passing isCancelable as true is what makes callNetwork show the
            // progress dialog.
            callNetwork(params, false, 1, true);
        }
    }

    /**
     * Replies can arrive after the user has left the screen. This guard keeps them from touching
     * views or opening dialogs on a finishing or destroyed activity.
     */
    private boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public <T> void onParsingResult(T result, int requestCode) {
        if (!isActivityAlive()) return;
        NetworkUiHelper.dismissProgress(progressDialog);

        if (requestCode == 1) {
            UploadRespose response = (UploadRespose) result;
            if (response != null && response.getResult() != null && response.getResult().equalsIgnoreCase("success")) {
                finish();
            } else if (response != null && response.getMessage() != null && !response.getMessage().equals("")) {
                showTryAfterDialog(response.getMessage());
            } else {
                showTryAfterDialog("Something went wrong!! Try after sometimes !!");
            }
        }
    }

    @Override
    public void parseJson(String json, int requestCode) {
        if (!isActivityAlive()) return;

        // The expiry check runs on the raw text before any parse and for every request code, so an
        // expired token always leads to the relogin dialog.
        if (json.contains("{\"error\":\"Token is Expired\"}")) {
            NetworkUiHelper.dismissProgress(progressDialog);
            showSessionExpiredDialog();
            return;
        }
        if (requestCode == 1) {
            // An empty body gives nothing to parse, so it becomes an error dialog here. Otherwise
            // the parsed result continues to onParsingResult, which dismisses the progress.
            if (!json.equals("")) {
                JsonParserController.invokeParsingk(this, requestCode).parseJson(json, UploadRespose.class);
            } else {
                NetworkUiHelper.dismissProgress(progressDialog);
                showTryAfterDialog("Sorry !! Please Try again.");
            }
        }
    }

    @Override
    public void netowrkCallback(String response, int requestCode, int statusCode) {
        if (!isActivityAlive()) return;
        parseJson(response, requestCode);
    }

    @Override
    public void netowrkErrorCallback(String message, int requestCode) {
        if (!isActivityAlive()) return;
        NetworkUiHelper.dismissProgress(progressDialog);
        showTryAfterDialog("An Network Error Please Try After Sometimes.");
    }

    @Override
    public void callNetwork(HashMap<String, String> params, boolean showProgress, int requestCode, boolean isCancelable) {
        if (!isActivityAlive()) return;

        if (isCancelable) {
            NetworkUiHelper.showProgress(this, progressDialog);
        }

        if (requestCode == 1) {
            String endpoint = Constants.baseUrl + "storeenquiry";
            // The tag "storeenquiry" is what onDestroy passes to cancelPendingRequests, so the two
            // strings must stay equal.
            NetworkController.invokeNetwork(this, requestCode).request(endpoint, Request.Method.POST, "storeenquiry", params);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still in flight and closes the progress dialog, so neither reaches
        // the window after it is destroyed.
        AppController.getInstance().cancelPendingRequests("storeenquiry");
        NetworkUiHelper.dismissProgress(progressDialog);
        super.onDestroy();
    }

    private void showTryAfterDialog(String message) {
        if (!isActivityAlive()) return;

        showDialog("Error !!", message, R.drawable.ic_error_outline_black_24dp, true, null);
    }

    /**
     * Both buttons run relogin. Because the dialog is cancellable, a back press closes it without
     * logging in again.
     */
    private void showSessionExpiredDialog() {
        showDialog("Error !!", "Your session is expired please relogin to continue.", R.drawable.ic_error_outline_black_24dp, true,
                new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        relogin();
                    }
                });
    }

    /**
     * Ok and Cancel get the same listener, so they behave alike. With a null listener, build makes
     * either button only close the dialog.
     */
    private void showDialog(String title, String message, int icon, boolean cancellable, FancyAlertDialogListener onClose) {
        new FancyAlertDialog.Builder(this)
                .setTitle(title)
                .setBackgroundColor(Color.parseColor("#1E4E9C"))
                .setMessage(message)
                .setPositiveBtnBackground(Color.parseColor("#1E4E9C"))
                .setPositiveBtnText("Ok")
                .setAnimation(Animation.SIDE)
                .isCancellable(cancellable)
                .setIcon(icon, Icon.Visible)
                .setNegativeBtnText("Cancel")
                .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))
                .OnNegativeClicked(onClose)
                .OnPositiveClicked(onClose)
                .build();
    }

    private void relogin() {
        // Clears every stored preference, token included. FLAG_ACTIVITY_CLEAR_TOP removes
        // activities above an existing LoginActivity in the task, and finish closes this one.
        getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).edit().clear().apply();

        Intent intent = new Intent(NewEnquiryActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}

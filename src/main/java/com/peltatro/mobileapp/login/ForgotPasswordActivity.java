/*
 * Lets a user ask for a password reset by e-mail. A tap on submit runs validate, and callNetwork
 * then posts the trimmed address under request code 1 with the tag "forgotpassword". The reply
 * reaches netowrkCallback, which hands it to parseJson; parseJson has JsonParserController turn it
 * into an UploadRespose, and onParsingResult picks the dialog to show. A network failure goes to
 * netowrkErrorCallback instead. The progress dialog is dismissed when a result, an empty reply or
 * an error arrives, and again in onDestroy. Each callback first checks isActivityAlive.
 */
package com.peltatro.mobileapp.login;

import android.app.ProgressDialog;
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
import com.peltatro.mobileapp.fancyalertdialog.Icon;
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
 * Takes an e-mail address, posts "forgot_password" (request 1) and shows the server's answer.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener, IJsonParserGUI, INetworkGUI {

    ActionBar actionBar = null;
    /**
     * Errors are set on this wrapper layout, while the text is read from its inner EditText.
     */
    TextInputLayout email = null;
    TextView submit = null;
    /**
     * Built once in onCreate as non-cancelable, so the back key does not dismiss it while the
     * request runs.
     */
    ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        SystemBars.darkStatusBar(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        // Shows the up arrow; onOptionsItemSelected handles its android.R.id.home tap by
        // finishing.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Forgot Password");

        email = findViewById(R.id.email);
        submit = findViewById(R.id.submit);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending...");
        progressDialog.setCancelable(false);

        submit.setOnClickListener(this);
    }

    /**
     * Checks the trimmed address. Empty text gives "Enter EmailAddress". Otherwise it must contain
     * both '@' and '.' anywhere, so "a@b" fails and "  a.b@c  " passes after trimming. The error
     * is cleared only when the check passes.
     */
    private boolean validate() {
        String mail = email.getEditText().getText().toString().trim();
        if (mail.equals("")) {
            email.setError("Enter EmailAddress");
            return false;
        } else if (!mail.contains("@") || !mail.contains(".")) {
            email.setError("Not Valid Mail Id");
            return false;
        }
        email.setError(null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no item reaches the superclass.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            if (validate()) {
                HashMap<String, String> params = new HashMap<>();
                // Trimmed the same way as in validate, so the value sent is the one that was
                // checked.
                params.put("email", email.getEditText().getText().toString().trim());
                // Request code 1 selects the requestCode == 1 branches below. Passing true for
                // isCancelable is what makes callNetwork show the progress dialog.
                callNetwork(params, false, 1, true);
            }
        }
    }

    /**
     * True while the screen is neither finishing nor destroyed. Late callbacks use it to return
     * early instead of touching views or dialogs.
     */
    private boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public <T> void onParsingResult(T result, int requestCode) {
        if (!isActivityAlive()) return;
        // Dismissed before the branch, so the progress dialog goes away whatever the outcome.
        NetworkUiHelper.dismissProgress(progressDialog);

        if (requestCode == 1) {
            UploadRespose response = (UploadRespose) result;
            // The result is compared ignoring case, so "SUCCESS" also counts. If the response or
            // its result is null, or the result is not a success, a non-empty server message is
            // shown as an error. Otherwise the generic retry text is shown.
            if (response != null && response.getResult() != null && response.getResult().equalsIgnoreCase("success")) {
                showDialog("Success !!", response.getMessage(), R.drawable.ic_check_black_24dp);
            } else if (response != null && response.getMessage() != null && !response.getMessage().equals("")) {
                showDialog("Error !!", response.getMessage(), R.drawable.ic_error_outline_black_24dp);
            } else {
                showDialog("Error !!", "Sorry !! Please Try again.", R.drawable.ic_error_outline_black_24dp);
            }
        }
    }

    @Override
    public void parseJson(String json, int requestCode) {
        if (!isActivityAlive()) return;

        if (requestCode == 1) {
            // An empty body is not parsed and onParsingResult will not run, so this branch
            // dismisses the progress dialog itself.
            if (!json.equals("")) {
                JsonParserController.invokeParsingk(this, requestCode).parseJson(json, UploadRespose.class);
            } else {
                NetworkUiHelper.dismissProgress(progressDialog);
                showDialog("Error !!", "Sorry !! Please Try again.", R.drawable.ic_error_outline_black_24dp);
            }
        }
    }

    @Override
    public void netowrkCallback(String response, int requestCode, int statusCode) {
        if (!isActivityAlive()) return;
        // The status code is not consulted; every body takes the same parse path.
        parseJson(response, requestCode);
    }

    @Override
    public void netowrkErrorCallback(String message, int requestCode) {
        if (!isActivityAlive()) return;
        NetworkUiHelper.dismissProgress(progressDialog);
        showDialog("Error !!", "An Network Error Please Try After Sometimes.", R.drawable.ic_error_outline_black_24dp);
    }

    @Override
    public void callNetwork(HashMap<String, String> params, boolean showProgress, int requestCode, boolean isCancelable) {
        if (!isActivityAlive()) return;

        if (isCancelable) {
            // Shown only when isCancelable is true, which onClick always passes.
            NetworkUiHelper.showProgress(this, progressDialog);
        }

        if (requestCode == 1) {
            String endpoint = Constants.baseUrl + "forgot_password";
            // The tag "forgotpassword" is the same string that onDestroy passes to
            // cancelPendingRequests.
            NetworkController.invokeNetwork(this, requestCode).request(endpoint, Request.Method.POST, "forgotpassword", params);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels queued requests with this tag before the screen goes away. AppController skips
        // this if its queue was never created.
        AppController.getInstance().cancelPendingRequests("forgotpassword");
        NetworkUiHelper.dismissProgress(progressDialog);
        super.onDestroy();
    }

    /**
     * Builds a cancellable dialog in the app's blue with Ok and Cancel buttons. No button
     * listeners are set. Nothing is built once the activity is finishing or destroyed.
     */
    private void showDialog(String title, String message, int icon) {
        if (!isActivityAlive()) return;

        new FancyAlertDialog.Builder(this)
                .setTitle(title)
                .setBackgroundColor(Color.parseColor("#1E4E9C"))
                .setMessage(message)
                .setPositiveBtnBackground(Color.parseColor("#1E4E9C"))
                .setPositiveBtnText("Ok")
                .setAnimation(Animation.SIDE)
                .isCancellable(true)
                .setIcon(icon, Icon.Visible)
                .setNegativeBtnText("Cancel")
                .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))
                .build();
    }
}

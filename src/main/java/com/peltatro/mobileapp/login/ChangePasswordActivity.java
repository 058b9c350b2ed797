/*
 * Collects the current, new and confirmed passwords and checks them locally in validate.
 * callNetwork then sends a POST tagged "changepassword". The reply goes through netowrkCallback to
 * parseJson, which catches an expired token or an empty body before parsing. onParsingResult then
 * stores the new password and shows a success dialog that closes the screen. Each callback first
 * checks isActivityAlive, and onDestroy cancels by the same tag.
 */
package com.peltatro.mobileapp.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * Changes the signed-in user's password with "change_password" (request 1). On success the new
 * password replaces the stored one, because FrontScreenActivity logs in again with it.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, IJsonParserGUI, INetworkGUI {

    ActionBar actionBar = null;
    TextInputLayout currentPassword = null, newPassword = null, confirmPassword = null;
    TextView save = null;
    ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        SystemBars.darkStatusBar(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Change Password");

        currentPassword = findViewById(R.id.currentPassword);
        newPassword = findViewById(R.id.newPassword);
        confirmPassword = findViewById(R.id.confirmPassword);
        save = findViewById(R.id.save);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving...");
        progressDialog.setCancelable(false);

        save.setOnClickListener(this);
    }

    /**
     * Reads the raw text without trimming, so spaces are part of the password, and a field of only
     * spaces passes the empty check.
     */
    private String text(TextInputLayout layout) {
        return layout.getEditText().getText().toString();
    }

    /**
     * Clears old errors, then stops at the first failing check in field order, so only one error
     * shows at a time. Example: if current is empty and the new fields differ, only
     * currentPassword is marked.
     */
    private boolean validate() {
        currentPassword.setError(null);
        newPassword.setError(null);
        confirmPassword.setError(null);

        if (text(currentPassword).equals("")) {
            currentPassword.setError("Enter Current Password");
            return false;
        } else if (text(newPassword).equals("")) {
            newPassword.setError("Enter New Password");
            return false;
        } else if (text(confirmPassword).equals("")) {
            confirmPassword.setError("Confirm New Password");
            return false;
        } else if (!text(newPassword).equals(text(confirmPassword))) {
            confirmPassword.setError("Passwords do not match");
            return false;
        }
        return true;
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
        if (v.getId() == R.id.save) {
            if (validate()) {
                HashMap<String, String> params = new HashMap<>();
                // Each submit reads the token from preferences again; if none is stored, an empty
                // string is sent.
                params.put("token", getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).getString("token", ""));
                params.put("current_password", text(currentPassword));
                params.put("new_password", text(newPassword));
                // Request code 1 selects the matching branches in callNetwork, parseJson and
                // onParsingResult. Passing isCancelable as true makes callNetwork show the
                // "Saving..." dialog.
                callNetwork(params, false, 1, true);
            }
        }
    }

    /**
     * Guards every callback and the error dialog against running once the activity has begun
     * finishing or has been destroyed.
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
                SharedPreferences.Editor editor = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).edit();
                // The new password is read from the field again here, so it is stored only after
                // the server reports "success" in any letter case.
                editor.putString("password", text(newPassword));
                editor.commit();
                // The server's own message is preferred; a null or empty message falls back to the
                // built-in success text.
                showSuccessDialog(response.getMessage() != null && !response.getMessage().equals("")
                        ? response.getMessage() : "Your password is changed successfully.");
            } else if (response != null && response.getMessage() != null && !response.getMessage().equals("")) {
                showTryAfterDialog(response.getMessage());
            } else {
                showTryAfterDialog("Sorry !! Please Try again.");
            }
        }
    }

    @Override
    public void parseJson(String json, int requestCode) {
        if (!isActivityAlive()) return;

        // Expiry is found by matching a substring of the raw body before any parse, for every
        // request code. The relogin dialog then replaces the normal result.
        if (json.contains("{\"error\":\"Token is Expired\"}")) {
            NetworkUiHelper.dismissProgress(progressDialog);
            showSessionExpiredDialog();
            return;
        }
        if (requestCode == 1) {
            // An empty body gives nothing to parse, so it becomes an error dialog. Otherwise the
            // parsed result continues to onParsingResult, which closes the progress dialog.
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
        // Transport failures skip parsing: the progress closes and a fixed error text is shown.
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
            String endpoint = Constants.baseUrl + "change_password";
            // The endpoint path is "change_password" but the tag is "changepassword". The tag is
            // the string onDestroy must match to cancel this request.
            NetworkController.invokeNetwork(this, requestCode).request(endpoint, Request.Method.POST, "changepassword", params);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops an in-flight change from calling back into a destroyed screen.
        // The progress dialog is closed so it isn't left on a window that is going away.
        AppController.getInstance().cancelPendingRequests("changepassword");
        NetworkUiHelper.dismissProgress(progressDialog);
        super.onDestroy();
    }

    private void showSuccessDialog(String message) {
        // The dialog is not cancellable, so back can't close it; either button runs finish and
        // leaves the screen.
        showDialog("Password Changed !!", message, R.drawable.ic_check_black_24dp, false, new FancyAlertDialogListener() {
            @Override
            public void OnClick() {
                finish();
            }
        });
    }

    private void showTryAfterDialog(String message) {
        if (!isActivityAlive()) return;

        showDialog("Error !!", message, R.drawable.ic_error_outline_black_24dp, true, null);
    }

    private void showSessionExpiredDialog() {
        // The dialog is cancellable, so back closes it without a relogin. Either button clears all
        // preferences and returns to LoginActivity.
        showDialog("Error !!", "Your session is expired please relogin to continue.", R.drawable.ic_error_outline_black_24dp, true,
                new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        relogin();
                    }
                });
    }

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
        // Removes every stored key, the token and the saved password among them, before the login
        // screen opens.
        getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).edit().clear().apply();

        Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
        // CLEAR_TOP drops any activities above an existing LoginActivity in the task; finish then
        // closes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}

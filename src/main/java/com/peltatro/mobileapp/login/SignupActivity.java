/*
 * Collects a new account's details, checks them and posts them as form parameters. A tap on
 * register clears old field errors, runs validate and builds the parameter map. It then calls
 * callNetwork with request code 1 and the tag "register". The reply goes through netowrkCallback
 * and parseJson to JsonParserController, and then to onParsingResult. That shows either a success
 * dialog whose buttons finish the activity or a cancellable error dialog. Network errors skip
 * parsing and go straight to the error dialog. Each callback checks isActivityAlive first, and
 * onDestroy cancels by the same tag.
 */
package com.peltatro.mobileapp.login;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.adapter.SpinnerAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sign-up form. It posts "register" (request 1); on success the new account can log in right
 * away, so the screen closes back to the login screen.
 */
public class SignupActivity extends AppCompatActivity implements View.OnClickListener, IJsonParserGUI, INetworkGUI {

    ActionBar actionBar = null;
    /**
     * Text is read through text() or getEditText(), and errors are set on the layout itself.
     */
    TextInputLayout firstName = null, lastName = null, emailAddress = null, phone = null, password = null,
            confirmPassword = null, identificationNo = null, addressLayout = null;
    /**
     * Selections are checked by position and turned back into strings through the two lists below.
     */
    Spinner identityTypeSpinner = null, pickupStore = null;
    RelativeLayout primaryView = null;
    TextView registerMe = null;
    /**
     * onClick reads the value sent to the server from these lists by selected position, so their
     * order must match what the adapters show.
     */
    ArrayList<String> identityTypeList = new ArrayList<>();
    ArrayList<String> pickupStoreList = new ArrayList<>();
    /**
     * Non-cancelable, so the back key does not dismiss it during registration.
     */
    ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        SystemBars.darkStatusBar(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Sign Up");

        firstName = findViewById(R.id.firstName);
        lastName = findViewById(R.id.lastName);
        emailAddress = findViewById(R.id.emailAddress);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        confirmPassword = findViewById(R.id.confirmPassword);
        identityTypeSpinner = findViewById(R.id.identityTypeSpinner);
        identificationNo = findViewById(R.id.identificationNo);
        pickupStore = findViewById(R.id.pickupStore);
        addressLayout = findViewById(R.id.address);
        primaryView = findViewById(R.id.primaryView);
        registerMe = findViewById(R.id.registerme);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Registering...");
        progressDialog.setCancelable(false);

        // Index 0 of both lists is a prompt, not a value; validate() rejects position 0.
        identityTypeList.add("Select Identity Type");
        identityTypeList.add("TRN");
        identityTypeList.add("Passport");
        identityTypeList.add("Driver's License");
        identityTypeList.add("National ID");
        // The adapter gets the same list instance that onClick indexes, which keeps the shown item
        // and the sent value in step.
        identityTypeSpinner.setAdapter(new SpinnerAdapter(this, R.layout.spinnerlayout, identityTypeList));

        pickupStoreList.add("Select Store");
        // With a single real store, position 1 is the only position validate accepts here.
        pickupStoreList.add("Mandeville");
        pickupStore.setAdapter(new SpinnerAdapter(this, R.layout.spinnerlayout, pickupStoreList));

        registerMe.setOnClickListener(this);
    }

    /**
     * Returns the trimmed text of a layout's EditText. Every field except the two password fields
     * is read this way.
     */
    private String text(TextInputLayout layout) {
        return layout.getEditText().getText().toString().trim();
    }

    /**
     * Stops at the first failure, so one message shows at a time. Last name may be empty.
     */
    private boolean validate() {
        // The order of the checks decides which error appears: first name, e-mail, phone,
        // password, match, identity type, identification number, store, then address. For example,
        // an empty phone and an empty address show only "Enter Phone".
        if (text(firstName).equals("")) {
            firstName.setError("Enter First Name");
            return false;
        } else if (text(emailAddress).equals("")) {
            emailAddress.setError("Enter EmailAddress");
            return false;
        } else if (!text(emailAddress).contains("@") || !text(emailAddress).contains(".")) {
            emailAddress.setError("Not Valid Mail Id");
            return false;
        } else if (text(phone).equals("")) {
            phone.setError("Enter Phone");
            return false;
        } else if (password.getEditText().getText().toString().equals("")) {
            password.setError("Enter Password");
            return false;
        } else if (!password.getEditText().getText().toString().equals(confirmPassword.getEditText().getText().toString())) {
            confirmPassword.setError("Passwords do not match");
            return false;
        } else if (identityTypeSpinner.getSelectedItemPosition() <= 0) {
            showSnackBar("Select Identity Type");
            return false;
        } else if (text(identificationNo).equals("")) {
            identificationNo.setError("Enter Identification No");
            return false;
        } else if (pickupStore.getSelectedItemPosition() <= 0) {
            showSnackBar("Select Pickup Store");
            return false;
        } else if (text(addressLayout).equals("")) {
            addressLayout.setError("Enter Address");
            return false;
        }
        return true;
    }

    /**
     * validate sets errors but never removes them. Without this, an old error would stay on a
     * field after the user fixes it.
     */
    private void clearErrors() {
        firstName.setError(null);
        emailAddress.setError(null);
        phone.setError(null);
        password.setError(null);
        confirmPassword.setError(null);
        identificationNo.setError(null);
        addressLayout.setError(null);
    }

    /**
     * Anchored on primaryView and used for spinner errors, which have no text field to show on.
     */
    public void showSnackBar(String data) {
        Snackbar.make(primaryView, data, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, including ones it does not handle.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.registerme) {
            // Must run before validate, so that only the current failure's error is visible.
            clearErrors();
            if (validate()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("name", text(firstName));
                params.put("lastname", text(lastName));
                params.put("email", text(emailAddress));
                params.put("phone", text(phone));
                // Sent untrimmed, exactly as compared in validate.
                params.put("password", password.getEditText().getText().toString());
                // The position maps to a list entry, so position 2 sends "Passport". validate
                // ensures the position is at least 1, so the prompt text is never sent.
                params.put("identity_type", identityTypeList.get(identityTypeSpinner.getSelectedItemPosition()));
                params.put("identity_no", text(identificationNo));
                params.put("nearby_store", pickupStoreList.get(pickupStore.getSelectedItemPosition()));
                params.put("delivery_address", text(addressLayout));
                // true for isCancelable makes callNetwork show the progress dialog, and code 1
                // selects the register endpoint.
                callNetwork(params, false, 1, true);
            }
        }
    }

    private boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public <T> void onParsingResult(T result, int requestCode) {
        if (!isActivityAlive()) return;
        // Dismissed first, so it is gone before either dialog is built.
        NetworkUiHelper.dismissProgress(progressDialog);

        if (requestCode == 1) {
            UploadRespose response = (UploadRespose) result;
            if (response != null && response.getResult() != null && response.getResult().equalsIgnoreCase("success")) {
                // The result check ignores case. On success, a missing or blank server message is
                // replaced by a fixed text.
                showSuccessDialog(response.getMessage() != null && !response.getMessage().equals("")
                        ? response.getMessage() : "Your account is created. Please login to continue.");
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

        if (requestCode == 1) {
            // An empty body is not parsed and onParsingResult will not run, so this branch
            // dismisses progress itself.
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
        // The status code is ignored; only the body decides the outcome.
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

        // Progress appears only when isCancelable is true, which onClick always passes.
        if (isCancelable) {
            NetworkUiHelper.showProgress(this, progressDialog);
        }

        if (requestCode == 1) {
            String endpoint = Constants.baseUrl + "register";
            // The tag "register" is the same string onDestroy cancels by.
            NetworkController.invokeNetwork(this, requestCode).request(endpoint, Request.Method.POST, "register", params);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any queued register request before the screen goes away. AppController skips
        // this if the queue was never created.
        AppController.getInstance().cancelPendingRequests("register");
        NetworkUiHelper.dismissProgress(progressDialog);
        super.onDestroy();
    }

    /**
     * Built not cancellable, with the same finish() listener on both buttons.
     */
    private void showSuccessDialog(String message) {
        showDialog("Registration Success !!", message, R.drawable.ic_check_black_24dp, false, new FancyAlertDialogListener() {
            @Override
            public void OnClick() {
                finish();
            }
        });
    }

    /**
     * A cancellable error dialog with no listener. Nothing is built once the activity is finishing
     * or destroyed.
     */
    private void showTryAfterDialog(String message) {
        if (!isActivityAlive()) return;

        showDialog("Error !!", message, R.drawable.ic_error_outline_black_24dp, true, null);
    }

    /**
     * Shared builder. cancellable is passed to isCancellable, and onClose, which may be null, is
     * set on both the positive and the negative button.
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
}

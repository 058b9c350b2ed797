/*
 * Runs the sign-in screen: it checks that the user name and password fields are filled, then posts
 * them to the login endpoint as request 1. A successful login stores the token and starts request
 * 2 for the user's details, which are saved to shared preferences before HomeActivity opens.
 * Network responses arrive in netowrkCallback, go to parseJson, and the parsed object comes back
 * to onParsingResult keyed by the same request code. One progress dialog is shared by both
 * requests, and every callback first checks that the activity is still alive. onDestroy cancels
 * requests by their "login" and "userdetails" tags.
 */
package com.peltatro.mobileapp.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.peltatro.mobileapp.HomeActivity;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.fancyalertdialog.Animation;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialog;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialogListener;
import com.peltatro.mobileapp.fancyalertdialog.Icon;
import com.peltatro.mobileapp.firebase.PushRegistration;
import com.peltatro.mobileapp.network.AppController;
import com.peltatro.mobileapp.network.INetworkGUI;
import com.peltatro.mobileapp.network.NetworkController;
import com.peltatro.mobileapp.network.NetworkUiHelper;
import com.peltatro.mobileapp.parser.IJsonParserGUI;
import com.peltatro.mobileapp.parser.JsonParserController;
import com.peltatro.mobileapp.structure.Constants;
import com.peltatro.mobileapp.structure.LoginResponse;
import com.peltatro.mobileapp.structure.UserDetailsResponse;
import com.peltatro.mobileapp.view.SystemBars;

import java.util.HashMap;

/**
 * The activity is its own click, focus, parser and network listener, so each callback below tells
 * its sources apart by view id or by request code.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener,View.OnFocusChangeListener,IJsonParserGUI, INetworkGUI {

    /**
     * Hidden in onCreate and hidden again by the Up item in onOptionsItemSelected.
     */
    ActionBar actionBar=null;
    /**
     * topContentLayout is also passed to SystemBars in onCreate, and the Up item sets it visible
     * again.
     */
    LinearLayout topContentLayout=null,contentLayout=null;
    RelativeLayout bottomLayout=null;
    TextInputLayout userName=null,password=null;
    TextView showText=null,login=null,forgotPassword=null,signupNow=null;
    /**
     * Created once in onCreate and reused for both requests; onParsingResult changes its message
     * between login and user details.
     */
    ProgressDialog progressDialog=null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        // Home-as-up is enabled while the bar stays hidden, so android.R.id.home only reaches
        // onOptionsItemSelected once the bar is shown.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        actionBar.hide();

        topContentLayout = (LinearLayout)findViewById(R.id.topContentLayout);
        contentLayout = (LinearLayout)findViewById(R.id.contentlayout);
        bottomLayout = (RelativeLayout)findViewById(R.id.bottomlayout);
        userName = (TextInputLayout)findViewById(R.id.userName);
        password = (TextInputLayout)findViewById(R.id.password);
        showText = (TextView) findViewById(R.id.showtext);
        login = (TextView)findViewById(R.id.login);
        forgotPassword = (TextView)findViewById(R.id.forgotpassword);
        signupNow = (TextView) findViewById(R.id.signupNow);

        /**
         * Making notification bar transparent
         */
        SystemBars.drawBehindStatusBar(this,findViewById(R.id.loginRoot),topContentLayout,R.color.bg);

        progressDialog= new ProgressDialog(this);
        progressDialog.setMessage("Verifying...");
        // Not cancelable, so the user cannot dismiss it while either request is in flight.
        progressDialog.setCancelable(false);

        // The listener goes on the inner EditTexts; onFocusChange only acts when the view id is
        // R.id.userNameText or R.id.passwordText.
        userName.getEditText().setOnFocusChangeListener(this);
        password.getEditText().setOnFocusChangeListener(this);
        login.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);
        // onClick has no branch for signupNow; a tap on its "Sign up" text is handled by the
        // ClickableSpan set up below.
        signupNow.setOnClickListener(this);


        showText.setOnClickListener(this);

        // SignupNow button on click listener
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(LoginActivity.this,SignupActivity.class);
                startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Turns off the underline that ClickableSpan draws by default and keeps the colour
                // set by the spans.
                ds.setUnderlineText(false);
            }
        };

        SpannableString ss = new SpannableString(getResources().getString(R.string.signuptext));
        String str = ss.toString();
        // The string resource must contain "Sign up", or indexOf returns -1 and setSpan throws.
        // The spans run from that index to the end of the text: a 30-character text with "Sign up"
        // at index 23 is styled over 23 to 30.
        int start = str.indexOf("Sign up");
        int end = ss.length();
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brand_blue)), start, end, 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
        ss.setSpan(clickableSpan, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        signupNow.setMovementMethod(LinkMovementMethod.getInstance());
        signupNow.setText(ss, TextView.BufferType.SPANNABLE);



    }


    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.showtext){

            // The label text itself holds the state: "show" means the password is masked now. Each
            // tap swaps the label and the input type.
            if(showText.getVisibility()== View.VISIBLE){
                if(showText.getText().toString().equalsIgnoreCase("show")){
                    showText.setText("hide");
                    password.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Moves the cursor to the end of the password after the input type changes.
                    password.getEditText().setSelection(password.getEditText().getText().length());
                }else{
                    showText.setText("show");
                    password.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.getEditText().setSelection(password.getEditText().getText().length());
                }
            }

        }else if(v.getId()==R.id.login){

            // Nothing is sent unless both fields are non-empty, and valid() puts the error on the
            // first empty field.
            if(valid()) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("email", userName.getEditText().getText().toString());
                params.put("password", password.getEditText().getText().toString());
                // PushRegistration adds its own entries to the same map before it is posted with
                // the email and password.
                PushRegistration.addLoginParams(this,params);
                // Request code 1 selects the login endpoint in callNetwork, and true shows the
                // progress dialog.
                callNetwork(params, false, 1, true);
            }

        }else if(v.getId()==R.id.forgotpassword){
            Intent i = new Intent(LoginActivity.this,ForgotPasswordActivity.class);
            startActivity(i);
        }

    }


    /**
     * Checks the user name before the password and returns at the first empty field, so at most
     * one error is set per call. Text made only of spaces counts as filled.
     */
    private boolean valid(){

        if(userName.getEditText().getText().toString().equalsIgnoreCase("")){
            userName.setError("Enter User Name");
            return false;
        }

        if(password.getEditText().getText().toString().equalsIgnoreCase("")) {
            password.setError("Enter Password");
            return false;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            topContentLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            userName.getEditText().clearFocus();
            password.getEditText().clearFocus();
            actionBar.hide();
        }

        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The keyboard is hidden only when this field loses focus and the other field does not
        // hold focus.
        if (v.getId() == R.id.userNameText) {
            // Hide the keyboard once neither field has focus
            if(!hasFocus && !password.getEditText().hasFocus()){
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(userName.getWindowToken(), 0);
            }


        } else if (v.getId() == R.id.passwordText) {
            // Mirrors the user-name branch, using the password field's window token.
            if(!hasFocus && !userName.getEditText().hasFocus()){
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(password.getWindowToken(), 0);
            }
        }
    }




    /**
     * Copies each field of the user-details response into shared preferences under a fixed key. It
     * adds the password as typed in the field and the address list joined into one string. It
     * returns true after commit, so onParsingResult always goes on to HomeActivity.
     */
    private boolean saveUserDetails(UserDetailsResponse ur){

            SharedPreferences sp=getSharedPreferences(Constants.sharedPreferenceName,Context.MODE_PRIVATE);
            SharedPreferences.Editor edit=sp.edit();
            edit.putInt("id",ur.getResponse().getId());
            edit.putString("name",ur.getResponse().getName());
            edit.putString("lastname",ur.getResponse().getLastName());
            edit.putString("email",ur.getResponse().getEmail());
            edit.putString("phone",ur.getResponse().getPhone());
            edit.putString("identity_type",ur.getResponse().getIdentityType());
            edit.putString("identity_no",ur.getResponse().getIdentityNo());
            edit.putString("dob",ur.getResponse().getDob());
            edit.putString("nearby_store",ur.getResponse().getNearbyStore());
            edit.putString("avatar",ur.getResponse().getAvatar());
            edit.putString("delivery_address",ur.getResponse().getDeliveryAddress());
            edit.putString("notifications",ur.getResponse().getNotification());
            edit.putString("role",ur.getResponse().getRole());
            edit.putString("activated",ur.getResponse().getActivated());
            edit.putString("auth_person_1",ur.getResponse().getAuthPerson1());
            edit.putString("auth_person_2",ur.getResponse().getAuthPerson2());
            edit.putString("auth_person_3",ur.getResponse().getAuthPerson3());
            edit.putString("created_at",ur.getResponse().getCreatedAt());
            edit.putString("updated_at",ur.getResponse().getUpdatedAt());
            edit.putString("password",password.getEditText().getText().toString());

            // Joins the addresses with newlines, so ["A","B","C"] becomes "A\nB\nC". A null list
            // stores an empty string.
            String addressString = "";
            if(ur.getResponse().getAddress() != null) {
                int count = 0;
                for(String add : ur.getResponse().getAddress()){
                    if(count == 0){
                        addressString = add;
                    }else{
                        addressString += "\n" + add;
                    }
                    count++;
                }
            }
            edit.putString("assignedAddress", addressString);
            // commit writes synchronously, so HomeActivity starts only after these values are on
            // disk.
            edit.commit();

        return true;
    }



    @Override protected void onDestroy()
    {
        // The tags match those passed to request in callNetwork, so responses for either request
        // are cancelled once the screen is gone.
        AppController.getInstance().cancelPendingRequests("login");
        AppController.getInstance().cancelPendingRequests("userdetails");
        // The dialog is dismissed before super.onDestroy so it is not left attached to a destroyed
        // window.
        dismissProgressDialog();
        super.onDestroy();
    }


    private void dismissProgressDialog() {
        NetworkUiHelper.dismissProgress(progressDialog);
    }

    private void showProgressDialog() {
        // Does nothing for a null dialog, a finishing or destroyed activity, or a dialog that is
        // already showing.
        if (progressDialog == null || isFinishing() || isDestroyed() || progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    private boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public <T> void onParsingResult(T result,int requestCode) {

        // Results that arrive after the activity is finishing or destroyed are dropped, and no
        // dialog is touched.
        if (!isActivityAlive()) return;
        dismissProgressDialog();

        if(requestCode==1){
            LoginResponse lr=(LoginResponse)result;

            // On success the token is saved first, because request 2 sends it as its only
            // parameter.
            if(lr!=null && lr.getStatus()!=null && lr.getStatus().equalsIgnoreCase("success")) {




                SharedPreferences sp=getSharedPreferences(Constants.sharedPreferenceName,Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("token", lr.getToken());
                edit.commit();

                // The dialog was dismissed above, so the new message appears when callNetwork
                // shows it again for request 2.
                progressDialog.setMessage("Getting User Details...");
                //call user details
                HashMap<String,String> params=new HashMap<String, String>();
                params.put("token",lr.getToken());
                callNetwork(params,false,2,true);

            }else if(lr!=null && lr.getStatus()!=null){
                    showTryAfterDialog("Invalid Credentials !!");
            }else{
                showTryAfterDialog("Sorry !! Please Try again.");
            }

        }else if(requestCode==2){
            UserDetailsResponse ur=(UserDetailsResponse)result;

            // The account's activated value picks the outcome: "1" saves the details and opens
            // HomeActivity, and "0" reports pending activation.
            if(ur!=null && ur.getResponse()!=null && "1".equalsIgnoreCase(ur.getResponse().getActivated())){
                if(saveUserDetails(ur)) {
                    Intent i = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(i);
                    // finish removes the login screen, so Back from HomeActivity does not return
                    // to it.
                    finish();
                }
            }else if(ur!=null && ur.getResponse()!=null && "0".equalsIgnoreCase(ur.getResponse().getActivated())){
                   showTryAfterDialog("Email Activation is still pending");
            }else if(ur==null){
                   showTryAfterDialog("Sorry !! Please Try again.");
            }else{
                    // Any other response shows the server message only if it is non-empty;
                    // otherwise nothing is shown, and the progress dialog has already been
                    // dismissed.
                    if(ur!=null && ur.getMessage()!=null && !ur.getMessage().equalsIgnoreCase("")){
                         showTryAfterDialog(ur.getMessage());
                    }

            }
        }
    }

    @Override
    public void parseJson(String result,int requestCode) {

        if (!isActivityAlive()) return;

        // The request code picks the response class: LoginResponse for 1 and UserDetailsResponse
        // for 2. An empty body skips parsing and shows the generic error.
        if(requestCode==1){
           if(!result.equals("")) {
              JsonParserController.invokeParsingk(this, requestCode).parseJson(result, LoginResponse.class);
           }else{
                showTryAfterDialog("Sorry !! Please Try again.");
           }

        }else if(requestCode==2){
            if(!result.equals("")) {
                JsonParserController.invokeParsingk(this, requestCode).parseJson(result, UserDetailsResponse.class);
            }else{
                showTryAfterDialog("Sorry !! Please Try again.");
            }
        }
    }

    @Override
    public void netowrkCallback(String response, int requestCode, int statusCode) {

        if (!isActivityAlive()) return;
        // The status code is ignored; only the body and request code are passed on.
        parseJson(response,requestCode);

    }

    @Override
    public void netowrkErrorCallback(String error, int requestCode) {

        if (!isActivityAlive()) return;
        // Any network error, for either request, closes the progress dialog and shows the same
        // message.
        dismissProgressDialog();
        showTryAfterDialog("An Network Error Please Try After Sometimes.");

    }


    @Override
    public void callNetwork(HashMap<String,String> params,boolean unused,int requestCode,boolean showProgress){

        if (!isActivityAlive()) return;

        // The dialog is shown before the request is made, so a fast response cannot reach
        // dismissProgressDialog before it is showing.
        if (showProgress) {
            NetworkUiHelper.showProgress(this, progressDialog);
        }

        // Both requests are POSTs to Constants.baseUrl plus a path, and each tag matches a
        // cancellation in onDestroy.
        if(requestCode==1) {
            String loginendpoint= Constants.baseUrl+"login";
            NetworkController.invokeNetwork(this, requestCode).request(loginendpoint, Request.Method.POST, "login", params);
        }else if(requestCode==2) {
            String endpoint = Constants.baseUrl + "get_user_details";
            NetworkController.invokeNetwork(this, requestCode).request(endpoint, Request.Method.POST, "userdetails", params);
        }

    }


    private void showTryAfterDialog(String message){
        // Returns early for a finishing or destroyed activity, which avoids showing a dialog on a
        // dead window.
        if (!isActivityAlive()) return;

        // The progress dialog is closed first, so the error dialog is not stacked under the
        // non-cancelable spinner.
        dismissProgressDialog();

        FancyAlertDialog.Builder alert = new FancyAlertDialog.Builder(this)
                .setTitle("Error !!")
                .setBackgroundColor( Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                .setMessage(message)
                .setPositiveBtnBackground( Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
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
                });

        alert.build();



    }


}

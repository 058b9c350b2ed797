/*
 * A launch screen that decides where the user goes next from values saved in the app's private
 * shared preferences. On create it either opens IntroActivity or calls CallSplashAPI, which sends
 * users without a saved name or token to LoginActivity and otherwise repeats the login with the
 * stored email and password. The reply flows from netowrkCallback to parseJson, into
 * JsonParserController, and back to onParsingResult. A successful login stores the new token and
 * opens HomeActivity; any other result opens LoginActivity. Empty replies and network errors show
 * a dialog whose Retry button resends the same login and whose Cancel button closes the screen.
 */
package com.peltatro.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.peltatro.mobileapp.fancyalertdialog.Animation;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialog;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialogListener;
import com.peltatro.mobileapp.fancyalertdialog.Icon;
import com.peltatro.mobileapp.firebase.PushRegistration;
import com.peltatro.mobileapp.intro.IntroActivity;
import com.peltatro.mobileapp.login.LoginActivity;
import com.peltatro.mobileapp.network.INetworkGUI;
import com.peltatro.mobileapp.network.NetworkController;
import com.peltatro.mobileapp.network.NetworkUiHelper;
import com.peltatro.mobileapp.parser.IJsonParserGUI;
import com.peltatro.mobileapp.parser.JsonParserController;
import com.peltatro.mobileapp.structure.Constants;
import com.peltatro.mobileapp.structure.LoginResponse;
import com.peltatro.mobileapp.view.SystemBars;

import java.util.HashMap;

public class FrontScreenActivity extends AppCompatActivity implements IJsonParserGUI, INetworkGUI {
    ImageView introImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_screen);
        introImage = findViewById(R.id.introimage);
        SystemBars.drawBehindStatusBar(this, findViewById(R.id.splashRoot), findViewById(R.id.topContentLayout), R.color.brand_teal);


        // The intro runs only when both checks hold: introdone is still 0, which is also the
        // default when the key is unset, and no name is saved. For example, introdone 1 with an
        // empty name skips the intro, and CallSplashAPI then sends the user to LoginActivity.
        if (getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE).getInt("introdone", 0) == 0 &&
        getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE).getString("name", "").equalsIgnoreCase("")
        ){

            startActivity(new Intent(FrontScreenActivity.this, IntroActivity.class));
            // Each branch that starts another screen calls finish, so this screen is not left
            // behind to handle later callbacks.
            finish();
        }else{
            CallSplashAPI();
        }

    }

    public void CallSplashAPI(){

        // A login is attempted only when both name and token are non-empty; if either is empty,
        // the user goes straight to LoginActivity.
        if(getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE).getString("name","").equalsIgnoreCase("")){
            startActivity(new Intent(FrontScreenActivity.this, LoginActivity.class));
            finish();

        }else if(getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE).getString("token","").equalsIgnoreCase("")){
            startActivity(new Intent(FrontScreenActivity.this, LoginActivity.class));
            finish();
        }else{
            HashMap<String, String> loginHashMap = new HashMap<>();
            // Missing preference values become empty strings, so the request is still sent with
            // blank fields.
            loginHashMap.put("email", getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE).getString("email",""));
            loginHashMap.put("password", getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE).getString("password",""));

            PushRegistration.addLoginParams(FrontScreenActivity.this, loginHashMap);

            // Request ID 1 is the only ID handled by callNetwork, parseJson and onParsingResult.
            // callNetwork does not read the loader or activeNetwork arguments.
            callNetwork(loginHashMap, false, 1, true);
        }
    }


    @Override
    public <T> void onParsingResult(T object, int RequestCode) {
        // Returns early when NetworkUiHelper.canUseUi reports that the UI cannot be used, so no
        // activity is started from that state.
        if (!NetworkUiHelper.canUseUi(this)) {
            return;
        }
        if (RequestCode == 1) {
            // The cast relies on parseJson asking the parser for LoginResponse whenever the ID is
            // 1.
            LoginResponse loginResponse = (LoginResponse) object;
            // The status is compared without regard to case, so "SUCCESS" also counts as success.
            if(loginResponse!=null && loginResponse.getStatus()!=null && loginResponse.getStatus().equalsIgnoreCase("success")){
                SharedPreferences.Editor editor = getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE).edit();
                editor.putString("token", loginResponse.getToken());
                // commit writes the new token synchronously, before HomeActivity starts.
                editor.commit();
                startActivity(new Intent(FrontScreenActivity.this, HomeActivity.class));
                finish();
            }else if(loginResponse!=null && (loginResponse==null || loginResponse.getStatus()!=null)){
                startActivity(new Intent(FrontScreenActivity.this, LoginActivity.class));
                finish();
            }else{
                startActivity(new Intent(FrontScreenActivity.this, LoginActivity.class));
                finish();
            }

        }
    }

    @Override
    public void parseJson(String jsonData, int RequestID) {
        if (RequestID == 1) {
            // An empty body is not parsed; the user gets the retry dialog instead.
            if(!jsonData.equals("")){
                JsonParserController.invokeParsingk(this, RequestID).parseJson(jsonData, LoginResponse.class);
            }else{
                showTryAfterDialog("Sorry !! Please Try again.");
            }

        }
    }

    @Override
    public void netowrkCallback(String jsonData, int RequestID, int statusCode) {
        if (!NetworkUiHelper.canUseUi(this)) {
            return;
        }
        // statusCode is not checked here, so any body is handed to parseJson.
        parseJson(jsonData, RequestID);

    }

    @Override
    public void netowrkErrorCallback(String errorMessage, int RequestID) {
        if (!NetworkUiHelper.canUseUi(this)) {
            return;
        }
        // The errorMessage is not shown, and every request ID gets the same retry dialog.
        showTryAfterDialog("An Network Error Please Try After Sometimes.");
    }

    @Override
    public void callNetwork(HashMap<String, String> temmpHashMap, boolean loader, int RequestID, boolean activeNetwork) {

        if (RequestID == 1) {
            // The endpoint is Constants.baseUrl with "login" appended, sent as a POST.
            String url = Constants.baseUrl + "login";
            NetworkController.invokeNetwork(FrontScreenActivity.this, RequestID).request(url, Request.Method.POST, "login", temmpHashMap);
        }
    }
    /**
     * Builds and shows a cancellable error dialog. Retry re-sends the login request and Cancel
     * closes this screen.
     */
    private void showTryAfterDialog(String message) {
        if (!NetworkUiHelper.canUseUi(this)) {
            return;
        }
        new FancyAlertDialog.Builder(this)
                .setTitle("Error !!")
                .setBackgroundColor(Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                .setMessage(message)
                .setPositiveBtnBackground(Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                .setPositiveBtnText("Retry")
                .setAnimation(Animation.SIDE)
                .isCancellable(true)
                .setIcon(R.drawable.ic_error_outline_black_24dp, Icon.Visible)
                .setNegativeBtnText("Cancel")
                .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))  //Don't pass R.color.colorvalue
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // Rebuilds the same login map as CallSplashAPI but skips its name and
                        // token checks.
                        HashMap<String, String> loginHashMap = new HashMap<>();
                        loginHashMap.put("email", getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE).getString("email",""));
                        loginHashMap.put("password", getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE).getString("password",""));
                        PushRegistration.addLoginParams(FrontScreenActivity.this, loginHashMap);
                        callNetwork(loginHashMap, false, 1, true);
                    }
                })
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // Closes the splash screen without opening another one.
                        finish();
                    }
                })
                .build();
    }

}

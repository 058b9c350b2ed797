/*
 * Lets a signed-in user edit their profile, prefilling the form from the shared preferences file
 * and sending the edited values to the server. A click on the update view runs validate, and then
 * task 1 posts the form. When that reply parses with result "success", task 2 fetches the user's
 * details again, and an activated reply is written back into the same preferences before a success
 * dialog closes the screen. Replies pass from the network callback to parseJson, which routes them
 * by task number to the JSON parser, and the parsed result comes back through onParsingResult. One
 * progress dialog is shared by both tasks, and a "Token is Expired" reply to either task clears
 * the preferences and returns to login.
 */
package com.peltatro.mobileapp.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.peltatro.mobileapp.network.INetworkGUI;
import com.peltatro.mobileapp.network.NetworkController;
import com.peltatro.mobileapp.network.NetworkUiHelper;
import com.peltatro.mobileapp.parser.IJsonParserGUI;
import com.peltatro.mobileapp.parser.JsonParserController;
import com.peltatro.mobileapp.structure.Constants;
import com.peltatro.mobileapp.structure.UploadRespose;
import com.peltatro.mobileapp.structure.UserDetailsResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as its own click listener, network callback and parser callback, so every reply lands
 * back in this instance, told apart only by the task number 1 or 2.
 */
public class ProfileUpdateActivity extends AppCompatActivity implements View.OnClickListener,IJsonParserGUI,INetworkGUI{

    ActionBar actionBar=null;
    TextInputLayout firstName=null,lastName=null,emailAddress=null,phone=null,person1=null,person2=null,person3=null;
    Spinner pickupStore=null ;
    TextInputLayout addressLayout=null;
    RelativeLayout primaryView=null;
    TextView updateProfile=null;
    SpinnerAdapter pickupStoreAdapter=null;
    /**
     * Holds the spinner's labels, with the "Select Store" placeholder at index 0; list index
     * equals spinner position, which validate, onClick and updateProfileContent all rely on.
     */
    ArrayList<String> pickupStoreList=new ArrayList<>();
    /**
     * Created once in onCreate and reused for both tasks; its message is switched from "Saving..."
     * to "Refreshing User Details..." between them.
     */
    ProgressDialog progressDialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        firstName=findViewById(R.id.firstName);
        lastName=findViewById(R.id.lastName);
        emailAddress=findViewById(R.id.emailAddress);
        phone=findViewById(R.id.phone);
        pickupStore=findViewById(R.id.pickupStore);
        addressLayout=findViewById(R.id.address);

        person1=findViewById(R.id.person1);
        person2=findViewById(R.id.person2);
        person3=findViewById(R.id.person3);

        primaryView=findViewById(R.id.primaryView);
        updateProfile=findViewById(R.id.update);

        progressDialog=new ProgressDialog(ProfileUpdateActivity.this);
        progressDialog.setMessage("Saving...");
        // Not cancellable, so the user cannot dismiss it while a request is pending; only the
        // callbacks or onDestroy close it.
        progressDialog.setCancelable(false);

        // Must run before the adapter is built and before updateProfileContent, whose contains
        // check would find nothing in an empty list.
        addPickupStore();
        pickupStoreAdapter =new SpinnerAdapter(ProfileUpdateActivity.this,R.layout.spinnerlayout, pickupStoreList);
        pickupStore.setAdapter(pickupStoreAdapter);

        updateProfileContent();

        updateProfile.setOnClickListener(this);
    }

    /**
     * Fills every field from saved preferences; a missing key shows as an empty field.
     */
    private void updateProfileContent() {
        SharedPreferences mPrefs = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE);
        firstName.getEditText().setText(mPrefs.getString("name",""));
        lastName.getEditText().setText(mPrefs.getString("lastname",""));
        emailAddress.getEditText().setText(mPrefs.getString("email",""));
        phone.getEditText().setText(mPrefs.getString("phone",""));
        // Restores the saved store only when it matches a label, e.g. a saved "Mandeville" selects
        // position 1; any other value leaves the spinner where the adapter put it.
        if(pickupStoreList.contains(mPrefs.getString("nearby_store",""))){
            pickupStore.setSelection(pickupStoreList.indexOf(mPrefs.getString("nearby_store","")));
        }
        addressLayout.getEditText().setText(mPrefs.getString("delivery_address",""));
        person1.getEditText().setText(mPrefs.getString("auth_person_1",""));
        person2.getEditText().setText(mPrefs.getString("auth_person_2",""));
        person3.getEditText().setText(mPrefs.getString("auth_person_3",""));

    }

    private void addPickupStore() {
        pickupStoreList.add("Select Store");
        pickupStoreList.add("Mandeville");

    }
    /**
     * Checks fields in a fixed order and returns at the first failure, so one error is shown per
     * click; last name and the three person fields are optional. The empty-email test runs before
     * the format test, so an empty email reports "Enter EmailAddress" rather than "Not Valid Mail
     * Id".
     */
    public boolean validate(){
        if(firstName.getEditText().getText().toString().equalsIgnoreCase("")){
            firstName.setError("Enter First Name");
            return false;

        }else if(emailAddress.getEditText().getText().toString().equalsIgnoreCase("")){
            emailAddress.setError("Enter EmailAddress");
            return false;
        }else if(phone.getEditText().getText().toString().equalsIgnoreCase("")){
            phone.setError("Enter Phone");
            return false;
        }else if(pickupStore.getSelectedItemPosition()<=0){
            showSnackBar("Select Pickup Store");
            return false;
        }else if(addressLayout.getEditText().getText().toString().equalsIgnoreCase("")){
            addressLayout.setError("Enter Address");
            return false;
        }
        else if(emailAddress.getEditText().getText().toString().contains("@")==false|| emailAddress.getEditText().getText().toString().contains(".")==false){
            emailAddress.setError("Not Valid Mail Id");
            return false;
        }

        return true;
    }
    public void showSnackBar(String data) {
        Snackbar snackbar=Snackbar.make(primaryView, data, Snackbar.LENGTH_SHORT);
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; every item is reported as handled because the method
        // returns true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.update:
                if(validate()) {
                    HashMap<String, String> mHashmap = new HashMap<>();
                    SharedPreferences mPrefs = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE);
                    // The stored token goes with each request; if none is saved, an empty string
                    // is sent.
                    mHashmap.put("token", mPrefs.getString("token", ""));
                    mHashmap.put("name", firstName.getEditText().getText().toString().trim());
                    // The request key is "lastName", while the preferences store the same value
                    // under "lastname".
                    mHashmap.put("lastName", lastName.getEditText().getText().toString().trim());
                    mHashmap.put("email", emailAddress.getEditText().getText().toString().trim());
                    mHashmap.put("phone", phone.getEditText().getText().toString().trim());
                    // Sends the label text rather than the position; validate has already required
                    // position 1 or higher, so the placeholder is never sent.
                    mHashmap.put("nearby_store", pickupStoreList.get(pickupStore.getSelectedItemPosition()));
                    mHashmap.put("delivery_address", addressLayout.getEditText().getText().toString().trim());
                    mHashmap.put("auth_person_1", person1.getEditText().getText().toString().trim());
                    mHashmap.put("auth_person_2", person2.getEditText().getText().toString().trim());
                    mHashmap.put("auth_person_3", person3.getEditText().getText().toString().trim());
                    // Task 1 with progress shown; the reply arrives later through netowrkCallback.
                    callNetwork(mHashmap, false,1,true);
                }

                break;
            default:
                break;
        }

    }
    /**
     * Overwrites the cached profile with the server's copy so that updateProfileContent shows the
     * saved values next time. It returns true on every path, once commit has run.
     */
    private boolean saveUserDetails(UserDetailsResponse userDetails) {
        boolean saveToHandler=false;
        SharedPreferences.Editor editor =
                getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).edit();

        editor.putInt("id",userDetails.getResponse().getId());
        editor.putString("name",userDetails.getResponse().getName());
        editor.putString("lastname",userDetails.getResponse().getLastName());
        editor.putString("email",userDetails.getResponse().getEmail());
        editor.putString("phone",userDetails.getResponse().getPhone());
        editor.putString("identity_type",userDetails.getResponse().getIdentityType());
        editor.putString("identity_no",userDetails.getResponse().getIdentityNo());
        editor.putString("dob",userDetails.getResponse().getDob());
        editor.putString("nearby_store",userDetails.getResponse().getNearbyStore());
        editor.putString("avatar",userDetails.getResponse().getAvatar());
        editor.putString("delivery_address",userDetails.getResponse().getDeliveryAddress());
        editor.putString("notifications",userDetails.getResponse().getNotification());
        editor.putString("role",userDetails.getResponse().getRole());
        editor.putString("activated",userDetails.getResponse().getActivated());
        editor.putString("auth_person_1",userDetails.getResponse().getAuthPerson1());
        editor.putString("auth_person_2",userDetails.getResponse().getAuthPerson2());
        editor.putString("auth_person_3",userDetails.getResponse().getAuthPerson3());
        editor.putString("created_at",userDetails.getResponse().getCreatedAt());
        editor.putString("updated_at",userDetails.getResponse().getUpdatedAt());

        int i=0;
        String address="";
        // Joins the address entries one per line, e.g. ["A","B","C"] becomes "A\nB\nC"; a null or
        // empty list stores "".
        if(userDetails.getResponse().getAddress()!=null){
            for (String addr : userDetails.getResponse().getAddress()) {
                if (i == 0)
                    address = addr;
                else
                    address = address + "\n" + addr;
                i++;
            }
        }
        editor.putString("assignedAddress",address);
        // commit writes synchronously, so the new values are stored before the success dialog
        // appears.
        editor.commit();
        saveToHandler=true;
        return saveToHandler;
    }
    @Override
    public <T> void onParsingResult(T object, int taskType) {
        // Dismissed first so every outcome starts without a spinner; the task 1 success path hands
        // the dialog back to NetworkUiHelper.showProgress through callNetwork.
        if(progressDialog.isShowing())
            progressDialog.dismiss();
        if(taskType==1){
            UploadRespose mUploadRespsone=(UploadRespose)object;

            // Only a result of "success", in any letter case, triggers the refresh; a null object
            // from an empty reply or any other result ends in the generic error dialog.
            if(mUploadRespsone!=null&&mUploadRespsone.getResult()!=null&&mUploadRespsone.getResult().equalsIgnoreCase("success")) {
                progressDialog.setMessage("Refreshing User Details...");
                HashMap<String, String> mHashmap = new HashMap<>();
                SharedPreferences mPrefs =getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE);
                mHashmap.put("token", mPrefs.getString("token", ""));
                callNetwork(mHashmap, false, 2,true);
            }else
                showTryAfterDialog("Something went wrong!! Try after sometimes !!");

        }else if(taskType==2){

            UserDetailsResponse mUserDetails=(UserDetailsResponse)object;
            // Only activated "1" leads to saving; "0" means email activation is pending, a null
            // object gives a retry message, and otherwise a non-empty server message is shown.
            if(mUserDetails!=null&&mUserDetails.getResponse()!=null&&"1".equalsIgnoreCase(mUserDetails.getResponse().getActivated())){
                if(saveUserDetails(mUserDetails)){
                    // Both buttons finish the activity, so after a successful update the user
                    // returns to the previous screen.
                    new FancyAlertDialog.Builder(this)
                            .setTitle("Update Success !!")
                            .setBackgroundColor(Color.parseColor("#1E4E9C"))
                            .setMessage("Your profile is updated successfully.")
                            .setPositiveBtnBackground(Color.parseColor("#1E4E9C"))
                            .setPositiveBtnText("Ok")
                            .setAnimation(Animation.SIDE)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_check_black_24dp, Icon.Visible)
                            .setNegativeBtnText("Cancel")
                            .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    finish();
                                }
                            })
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    finish();
                                }
                            })
                            .build();
                }
            }else if(mUserDetails!=null&&mUserDetails.getResponse()!=null&&"0".equalsIgnoreCase(mUserDetails.getResponse().getActivated())){
                showTryAfterDialog("Email Activation is still pending");
            }else if(mUserDetails==null){
                showTryAfterDialog("Sorry !! Please Try again.");
            } else if(mUserDetails!=null&&mUserDetails.getMessage()!=null&&!mUserDetails.getMessage().equalsIgnoreCase(""))
                showTryAfterDialog(mUserDetails.getMessage());
        }
    }

    @Override
    public void parseJson(String response, int taskType) {
        // The exact JSON text is matched as a substring of the raw reply before any parsing, so
        // the check covers both tasks and the return stops further routing.
        if(response.contains("{\"error\":\"Token is Expired\"}")){
            if(progressDialog!=null&&progressDialog.isShowing())
                progressDialog.dismiss();
            showSessionExpiredDialog();
            return;
        }
        if(taskType==1){
            // An empty task 1 response counts as a failed update.
            if(!response.equals("")) {
                JsonParserController.invokeParsingk(ProfileUpdateActivity.this, taskType)
                        .parseJson(response, UploadRespose.class);
            }else {
                // Passing null sends the reply through the same failure branch in onParsingResult
                // as a non-success result.
                onParsingResult(null, taskType);
            }
        }else if(taskType==2){
            if(!response.equals("")) {

                JsonParserController.invokeParsingk(ProfileUpdateActivity.this, taskType)
                        .parseJson(response, UserDetailsResponse.class);
            }else {
                // Task 2 handles an empty reply here instead of in onParsingResult, so the dialog
                // must be dismissed here.
                NetworkUiHelper.dismissProgress(progressDialog);
                showTryAfterDialog("Sorry !! Please Try again.");
            }
        }
    }

    @Override
    public void netowrkCallback(String response, int taskType, int statusCode) {
        // statusCode is not used. Routing depends only on taskType.
        parseJson(response,taskType);
    }

    @Override
    public void netowrkErrorCallback(String error, int taskType) {
        // Any network error on either task gets the same generic message, and the form keeps its
        // contents for another try.
        if(progressDialog.isShowing())
            progressDialog.dismiss();
        showTryAfterDialog("Something went wrong!! Try after sometimes !!");
    }

    @Override
    public void callNetwork(HashMap<String, String> map, boolean setDial,int TaskType,boolean showProgress) {
        // Progress is requested before the request is queued.
        if(showProgress)
            NetworkUiHelper.showProgress(ProfileUpdateActivity.this,progressDialog);

        // Both tasks POST the map to an endpoint under Constants.baseUrl; the task number given to
        // invokeNetwork comes back in the callbacks and selects the parsing branch.
        if(TaskType==1){
            String URL = Constants.baseUrl + "update_user_details";
            NetworkController.invokeNetwork(ProfileUpdateActivity.this, TaskType)
                    .request(URL, Request.Method.POST, "profile update", map);
        }else if(TaskType==2) {

            String URL = Constants.baseUrl + "get_user_details";
            NetworkController.invokeNetwork(ProfileUpdateActivity.this, TaskType)
                    .request(URL, Request.Method.POST, "userdetails", map);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left showing over a destroyed
        // activity.
        NetworkUiHelper.dismissProgress(progressDialog);
        super.onDestroy();
    }

    /**
     * Both listeners are empty, so either button leaves the user on this screen with the form as
     * typed.
     */
    private void showTryAfterDialog(String msg) {

        new FancyAlertDialog.Builder(this)
                .setTitle("Error !!")
                .setBackgroundColor(Color.parseColor("#1E4E9C"))
                .setMessage(msg)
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

    /**
     * Both buttons do the same thing: clear every preference, including the token and the cached
     * profile, open LoginActivity, and finish this screen.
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
                        // apply clears the in-memory values at once and writes to disk later, so
                        // the login screen already sees empty preferences.
                        getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).edit().clear().apply();

                        Intent intent = new Intent(ProfileUpdateActivity.this,LoginActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task,
                        // the activities above it are removed instead of a second copy being
                        // stacked on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).edit().clear().apply();

                        Intent intent = new Intent(ProfileUpdateActivity.this,LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .build();
    }
}

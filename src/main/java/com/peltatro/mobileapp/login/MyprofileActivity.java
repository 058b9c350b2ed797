/*
 * Shows the signed-in user's profile from the app's private shared preferences and lets the user
 * log out, change the password, edit details or replace the profile picture. The fields are
 * redrawn from preferences on every resume and after refreshed details are saved. A new picture
 * goes through a picker screen and a confirmation dialog, then a two-step chain: request 1 posts
 * the image path with the stored token, and only a successful upload starts request 2, which
 * fetches the user details and writes them back to preferences. Replies arrive in netowrkCallback,
 * go through parseJson, which checks for an expired-token body first, and end in onParsingResult,
 * keyed by the same request code. One shared progress dialog covers the whole chain.
 */
package com.peltatro.mobileapp.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.fancyalertdialog.Animation;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialog;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialogListener;
import com.peltatro.mobileapp.fancyalertdialog.Icon;
import com.peltatro.mobileapp.firebase.PushRegistration;
import com.peltatro.mobileapp.gallery.AttachmentFolderViewActivity;
import com.peltatro.mobileapp.network.INetworkGUI;
import com.peltatro.mobileapp.network.NetworkController;
import com.peltatro.mobileapp.network.NetworkUiHelper;
import com.peltatro.mobileapp.parser.IJsonParserGUI;
import com.peltatro.mobileapp.parser.JsonParserController;
import com.peltatro.mobileapp.structure.Constants;
import com.peltatro.mobileapp.structure.UploadRespose;
import com.peltatro.mobileapp.structure.UserDetailsResponse;
import com.peltatro.mobileapp.view.SystemBars;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * Acts as its own click listener, parsing client and network client, so every callback for this
 * screen lands in this one object. Callbacks are told apart by view id or by the integer request
 * code: 1 for the image upload and 2 for the details fetch.
 */
public class MyprofileActivity extends AppCompatActivity implements View.OnClickListener, IJsonParserGUI, INetworkGUI {

    /**
     * Kept as a field because updateProfileContent sets its title to the user's full name on each
     * refresh. onCreate dereferences it at once, so the toolbar must be installed first.
     */
    ActionBar actionBar = null;
    TextView userName=null;
    TextView userId=null;
    TextView email=null;
    TextView phone=null;
    TextView pickupStore=null;
    TextView address=null;
    TextView person1=null;
    TextView person2=null;
    TextView person3=null;
    TextView logout=null;
    TextView changePassword=null;

    ImageView editImage=null;
    CircleImageView userProfileImage=null;
    TextView editProfile=null;

    /**
     * One progress dialog is reused for both the upload and the details request that follows it.
     * callNetwork shows it, and onParsingResult, parseJson, the error callback and onDestroy
     * dismiss it.
     */
    ProgressDialog progressDialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);

        SystemBars.darkStatusBar(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before getSupportActionBar is read below,
        // or the returned bar would not be this toolbar.
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        // Starts with a blank title until onResume fills in the stored name.
        actionBar.setTitle("");

        userName=findViewById(R.id.userName);
        userId=findViewById(R.id.userId);
        email=findViewById(R.id.email);
        phone=findViewById(R.id.phone);
        pickupStore=findViewById(R.id.pickupStore);
        address=findViewById(R.id.address);
        person1=findViewById(R.id.person1);
        person2=findViewById(R.id.person2);
        person3=findViewById(R.id.person3);
        changePassword=findViewById(R.id.password);
        editProfile=findViewById(R.id.editProfile);
        logout=findViewById(R.id.logout);
        editImage=findViewById(R.id.edit_image);
        userProfileImage=findViewById(R.id.userProfileImage);
        // Created once here and only given a new message before each request.
        progressDialog=new ProgressDialog(this);

        // All five clickable views share onClick, which branches on the view id.
        logout.setOnClickListener(this);
        editImage.setOnClickListener(this);
        userProfileImage.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        editProfile.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile_menu, menu);
        // Returning true makes the inflated menu visible, including the logout action that
        // onOptionsItemSelected handles.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so values saved to preferences by the password or
        // profile-update screens appear without a network call.
        updateProfileContent();
    }

    /**
     * Fills every visible field from the shared preferences file; missing keys fall back to empty
     * strings or 0.
     */
    private void updateProfileContent(){
        SharedPreferences preferences=getSharedPreferences(Constants.sharedPreferenceName,MODE_PRIVATE);
        // If neither name is stored, the result is a single space, so the title and the name field
        // look blank.
        String userFullName=preferences.getString("name","")+" "+preferences.getString("lastname","");
        actionBar.setTitle(userFullName);
        userName.setText(userFullName);
        // The numeric id gets a fixed SIV prefix: id 42 becomes SIV42, and a missing id shows
        // SIV0.
        userId.setText("SIV"+preferences.getInt("id",0));
        email.setText(preferences.getString("email",""));
        phone.setText(preferences.getString("phone",""));
        pickupStore.setText(preferences.getString("nearby_store",""));
        address.setText(preferences.getString("delivery_address",""));
        person1.setText(preferences.getString("auth_person_1",""));
        person2.setText(preferences.getString("auth_person_2",""));
        person3.setText(preferences.getString("auth_person_3",""));

        // The stored avatar value is appended as a file name to Constants.baseProfileImage. If the
        // load fails, the placeholder is shown instead.
        Glide.with(this)
                .load(Constants.baseProfileImage+preferences.getString("avatar",""))
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .into(userProfileImage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if(item.getItemId()==android.R.id.home){
            // The up arrow only closes this screen and returns to the activity that started it.
            finish();
        }else if(item.getItemId()==R.id.action_logout){
            // Reuses the logout view's click path, so the menu action shows the same confirmation
            // dialog instead of logging out at once.
            logout.performClick();
        }
        // Every item is reported as handled, including items that match neither branch.
        return true;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.logout){
            // The logout confirmation is not cancelable, so the user must press Ok or Cancel.
            AlertDialog.Builder builder=new MaterialAlertDialogBuilder(this);
            builder.setMessage("Are You Sure To Logout ?");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Push unregistration runs first, before the preferences below are wiped.
                    PushRegistration.unregisterDevice(MyprofileActivity.this);

                    // keep the push token across the logout
                    String tokenData = PushRegistration.cachedToken(MyprofileActivity.this);

                    SharedPreferences.Editor editor=getSharedPreferences(Constants.sharedPreferenceName,
                            MODE_PRIVATE).edit();
                    // clear removes the whole session. The cached push token and the intro flag
                    // are then written back, so they survive the logout.
                    editor.clear();
                    editor.putString("fcm_token",tokenData);
                    editor.putInt("introdone",1); // already intro is done
                    // commit writes synchronously, so the LoginActivity started next already sees
                    // the cleared preferences.
                    editor.commit();

                    Intent intent=new Intent(MyprofileActivity.this,LoginActivity.class);
                    // CLEAR_TOP removes any activities above an existing LoginActivity in the
                    // task, and finish then closes this screen too.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    finish();
                }
            });
            // Cancel only closes the dialog and clears nothing.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alertDialog=builder.create();
            alertDialog.show();
        }else if(v.getId()==R.id.edit_image){
            // show folder activity
            if(verifyStoragePermissions(this,Constants.PERMISSIONS_LIST)){
                Intent folderView=new Intent(this, AttachmentFolderViewActivity.class);
                // onActivityResult expects a "selectedImage" extra holding a file path.
                startActivityForResult(folderView,Constants.FILES_SELECTION_INTENT);
            }
        }else if(v.getId()==R.id.userProfileImage){
            // show folder activity
            if(verifyStoragePermissions(this,Constants.PERMISSIONS_LIST)){
                // Tapping the avatar opens the same picker, with the same request code, as the
                // edit icon.
                Intent folderView=new Intent(this, AttachmentFolderViewActivity.class);
                startActivityForResult(folderView,Constants.FILES_SELECTION_INTENT);
            }
        }else if(v.getId()==R.id.password){
            // The password screen returns no result, so a plain startActivity is enough; onResume
            // refreshes the fields when the user comes back.
            Intent intent=new Intent(this,ChangePasswordActivity.class);
            startActivity(intent);
        }else if(v.getId()==R.id.editProfile){
            Intent intent=new Intent(this,ProfileUpdateActivity.class);
            // Request code 2 is passed here, but onResume redraws the fields on return in any
            // case.
            startActivityForResult(intent,2);
        }
    }

    /**
     * Returns true only when the first entry is granted. Otherwise it asks for the whole list
     * under Constants.REQUEST_PERMISSION and returns false. Index 0 is read without a check, so
     * callers must pass at least one permission.
     */
    public boolean verifyStoragePermissions(Activity context, String[] permissionList) {
        // Check if we have the first listed permission
        int permission = ActivityCompat.checkSelfPermission(context,permissionList[0]);


        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    context,
                    permissionList,
                    Constants.REQUEST_PERMISSION
            );
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply that carries the picker's request code enters the upload path.
        if(resultCode==RESULT_OK && requestCode==Constants.FILES_SELECTION_INTENT){

            data.getData();
            if(data!=null && data.getExtras()!=null&&data.getExtras().getString("selectedImage")!=null){

                String filePath=""+data.getExtras().getString("selectedImage");

                if(filePath!=null && !filePath.equalsIgnoreCase("")){
                    // The chosen path is not uploaded until the user confirms in this second
                    // dialog.
                    AlertDialog.Builder builder=new MaterialAlertDialogBuilder(this);
                    builder.setMessage("Are you sure to upload this picture");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // uploading file
                            HashMap<String,String> hashMap=new HashMap<>();

                            SharedPreferences preferences=getSharedPreferences(Constants.sharedPreferenceName,MODE_PRIVATE);
                            // The stored session token is sent with the upload; if none is stored,
                            // an empty string is sent.
                            String userToken=preferences.getString("token","");

                            hashMap.put("token",userToken);
                            // The Upload entry holds the local file path that the picker returned.
                            hashMap.put("Upload",filePath);

                            progressDialog.setMessage("Uploading...");

                            // Request code 1 selects the update_user_image endpoint in
                            // callNetwork, and the final true shows the progress dialog with the
                            // message set just above.
                            callNetwork(hashMap,false,1,true);
                        }
                    });
                    // Cancel leaves the current picture unchanged.
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog alertDialog=builder.create();
                    alertDialog.show();

                }

            }else if(requestCode==2){
                updateProfileContent();
            }
        }
    }

    /**
     * Copies every field of the fetched user record into preferences, commits them and redraws the
     * screen from them. It returns true on every path, so the caller's success dialog follows
     * every call.
     */
    private boolean saveUserDetails(UserDetailsResponse userDetailsResponse){

        SharedPreferences.Editor editor=getSharedPreferences(Constants.sharedPreferenceName,MODE_PRIVATE).edit();

        editor.putInt("id",userDetailsResponse.getResponse().getId());
        editor.putString("name",userDetailsResponse.getResponse().getName());
        editor.putString("lastname",userDetailsResponse.getResponse().getLastName());
        editor.putString("email",userDetailsResponse.getResponse().getEmail());
        editor.putString("phone",userDetailsResponse.getResponse().getPhone());
        editor.putString("identity_type",userDetailsResponse.getResponse().getIdentityType());
        editor.putString("identity_no",userDetailsResponse.getResponse().getIdentityNo());
        editor.putString("dob",userDetailsResponse.getResponse().getDob());
        editor.putString("nearby_store",userDetailsResponse.getResponse().getNearbyStore());
        editor.putString("avatar",userDetailsResponse.getResponse().getAvatar());
        editor.putString("delivery_address",userDetailsResponse.getResponse().getDeliveryAddress());
        editor.putString("notifications",userDetailsResponse.getResponse().getNotification());
        editor.putString("role",userDetailsResponse.getResponse().getRole());
        editor.putString("activated",userDetailsResponse.getResponse().getActivated());
        editor.putString("auth_person_1",userDetailsResponse.getResponse().getAuthPerson1());
        editor.putString("auth_person_2",userDetailsResponse.getResponse().getAuthPerson2());
        editor.putString("auth_person_3",userDetailsResponse.getResponse().getAuthPerson3());
        editor.putString("created_at",userDetailsResponse.getResponse().getCreatedAt());
        editor.putString("updated_at",userDetailsResponse.getResponse().getUpdatedAt());

        // join the assigned address lines with newlines
        String finalAddress="";
        // A null address list stores an empty string, and so does an empty list. Otherwise the
        // lines are joined: ["Flat 3", "High St"] becomes Flat 3, a newline, then High St.
        if(userDetailsResponse.getResponse().getAddress()!=null){
            int i=0;
            for(String add:userDetailsResponse.getResponse().getAddress()){
                if(i==0){
                    finalAddress=add;
                }else{
                    finalAddress=finalAddress+"\n"+add;
                }

                ++i;
            }
        }

        editor.putString("assignedAddress",finalAddress);
        // The commit must finish before updateProfileContent runs, so that the redraw reads the
        // new values.
        editor.commit();

        updateProfileContent();

        return true;
    }

    /**
     * Pressing either button clears the whole preference file and opens the login screen. Unlike
     * the logout path, this does not write the push token or the intro flag back.
     */
    private void showSessionExpiredDialog(){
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
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                        SharedPreferences.Editor editor=getSharedPreferences(Constants.sharedPreferenceName,MODE_PRIVATE).edit();
                        // apply writes in the background, unlike the commit used on logout, and
                        // the login screen starts right after.
                        editor.clear().apply();

                        Intent intent=new Intent(MyprofileActivity.this,LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        finish();
                    }
                })
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                        SharedPreferences.Editor editor=getSharedPreferences(Constants.sharedPreferenceName,MODE_PRIVATE).edit();
                        editor.clear().apply();

                        Intent intent=new Intent(MyprofileActivity.this,LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        finish();
                    }
                })
                .build();
    }

    @Override
    public <T> void onParsingResult(T response, int requestCode) {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        if(requestCode==1) {
            // The cast relies on parseJson choosing UploadRespose for request code 1. A null
            // passed for an empty body takes the failure branch below.
            UploadRespose uploadRespose = (UploadRespose) response;

            // The result is compared ignoring case, so success and SUCCESS both pass. Any other
            // value, or a missing result, shows the generic error.
            if (uploadRespose!=null && uploadRespose.getResult()!=null && uploadRespose.getResult().equalsIgnoreCase("success")) {
                progressDialog.setMessage("Refreshing User Details...");

                HashMap<String, String> hashMap = new HashMap<>();

                SharedPreferences preferences = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE);
                String userToken = preferences.getString("token", "");

                hashMap.put("token", userToken);

                // Request 2 posts the same token to get_user_details, so the stored avatar name
                // and the other fields are replaced with the server's current record.
                callNetwork(hashMap, false, 2, true);
            } else {
                showTryAfterDialog("Something went wrong!! Try after sometimes !!");
            }
        }else if(requestCode==2) {
            UserDetailsResponse userDetailsResponse = (UserDetailsResponse) response;
            // Activation is a string flag. "1" saves the details and confirms, "0" reports that
            // activation is pending, and a null object asks the user to retry. Otherwise any
            // non-empty server message is shown. A non-null object with no inner record or another
            // flag, and no message, shows nothing.
            if(userDetailsResponse!=null && userDetailsResponse.getResponse()!=null &&
                    "1".equalsIgnoreCase(userDetailsResponse.getResponse().getActivated())){
                if(saveUserDetails(userDetailsResponse)){
                    new FancyAlertDialog.Builder(this)
                            .setTitle("Update Success !!")
                            .setBackgroundColor(Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                            .setMessage("Your profile is updated successfully.")
                            .setPositiveBtnBackground(Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText("Ok")
                            .setAnimation(Animation.SIDE)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_check_black_24dp, Icon.Visible)
                            .setNegativeBtnText("Cancel")
                            .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))  //Don't pass R.color.colorvalue
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {


                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();
                }

            }else if(userDetailsResponse!=null && userDetailsResponse.getResponse()!=null&&
                    "0".equalsIgnoreCase(userDetailsResponse.getResponse().getActivated())){
                showTryAfterDialog("Email Activation is still pending");
            }else if(userDetailsResponse==null) {
                showTryAfterDialog("Sorry !! Please Try again.");
            }else if(userDetailsResponse!=null && userDetailsResponse.getMessage()!=null && !userDetailsResponse.getMessage().equalsIgnoreCase("")){
                showTryAfterDialog(userDetailsResponse.getMessage());
            }
        }
    }

    @Override
    public void parseJson(String jsonData, int requestCode) {
        if(jsonData.contains("{\"error\":\"Token is Expired\"}")){
            NetworkUiHelper.dismissProgress(progressDialog);

            showSessionExpiredDialog();

            return;
        }

        if(requestCode==1){

            if(!jsonData.equals("")){
                // Parsing is handed off with this activity as the receiver, and the result comes
                // back through onParsingResult with the same request code.
                JsonParserController.invokeParsingk(this,requestCode).parseJson(jsonData, UploadRespose.class );
            }else {
                // An empty body counts as a failed upload.
                onParsingResult(null, requestCode);
            }
        }else if(requestCode==2) {
            if(!jsonData.equals("")){
                JsonParserController.invokeParsingk(this,requestCode).parseJson(jsonData, UserDetailsResponse.class );
            }else {
                // An empty body for the details request is handled here rather than in
                // onParsingResult, so the progress dialog is dismissed explicitly.
                NetworkUiHelper.dismissProgress(progressDialog);
                showTryAfterDialog("Sorry !! Please Try again.");
            }
        }
    }

    @Override
    public void netowrkCallback(String response, int requestCode, int statusCode) {
        // Logs the raw body under the tag test, then passes it on unchanged. statusCode is not
        // checked, so a reply is judged only by its content.
        Log.d("test","response "+response);
        parseJson(response,requestCode);
    }

    @Override
    public void netowrkErrorCallback(String errorMsg, int requestCode) {
        // A transport failure for either request code ends the chain with the same generic
        // message, and no retry is made.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        showTryAfterDialog("Something went wrong!! Try after sometimes !!");
    }

    @Override
    public void callNetwork(HashMap<String, String> hashMap, boolean chachedPermision, int requestCode, boolean isprogressBarSupport) {
        if(isprogressBarSupport){
            NetworkUiHelper.showProgress(this,progressDialog);
        }

        if(requestCode==1) {
            String api= Constants.baseUrl+"update_user_image";
            NetworkController.invokeNetwork(this,requestCode).request(api, Request.Method.POST, "UploadInvoice",hashMap);
        }else if(requestCode==2) {
            String api= Constants.baseUrl+"get_user_details";
            NetworkController.invokeNetwork(this,requestCode).request(api, Request.Method.POST, "userdetails",hashMap);
        }
    }

    /**
     * Shared error popup for upload, parsing and network failures. Both button listeners are
     * empty, so closing the popup triggers nothing else.
     */
    private void showTryAfterDialog(String message){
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
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {


                    }
                })
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so a dialog still open for a pending request is not
        // left attached to the closing activity's window.
        NetworkUiHelper.dismissProgress(progressDialog);
        super.onDestroy();
    }
}

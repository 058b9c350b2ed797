/*
 * Collects the details of a new order, attaches an invoice file and posts the order to the server.
 * onCreate binds the views and fills three spinners from Constants arrays. Tapping the invoice
 * field opens FileSelectionActivity, but only after storage permission is granted. The create
 * button runs orderValid, builds a parameter map from the form and the saved session, and calls
 * callNetwork. The reply passes through netowrkCallback, parseJson and JsonParserController to
 * onParsingResult, all tagged with request id 1; a token-expired reply sends the user back to
 * login instead.
 */
package com.peltatro.mobileapp.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.adapter.SpinnerAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the click, parser and network callback interfaces, so the form, the server reply and
 * the parsed result are all handled by this same activity.
 */
public class AddOrderActivity extends AppCompatActivity implements View.OnClickListener,IJsonParserGUI, INetworkGUI {


    ActionBar actionBar = null;
    TextInputLayout trackingNo = null;
    Spinner courierCompany = null;
    TextInputLayout itemDescription = null;
    TextInputLayout vendorName = null;
    TextInputLayout packageValue = null;

    Spinner ItemType = null;
    Spinner branch = null;
    TextInputLayout uploadInvoice = null;
    ProgressDialog progressDialog = null;
    TextView createPreAlert = null;
    RelativeLayout primaryView = null;

    /**
     * Each list holds the strings shown in its spinner. onClick indexes it by the spinner's
     * selected position to get the value it sends, so list order must match what the adapter
     * displays.
     */
    ArrayList<String> courierList = new ArrayList<>();
    ArrayList<String> itemTypeList = new ArrayList<>();
    ArrayList<String> brachList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);



        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("");

        trackingNo  = findViewById(R.id.trackingNo);

        courierCompany  = findViewById(R.id.courierCompanySpinner);
        itemDescription  = findViewById(R.id.itemDescription);

        vendorName  = findViewById(R.id.vendorName);
        packageValue  = findViewById(R.id.packageValue);
        ItemType  = findViewById(R.id.itemTypeSpinner);
        branch = findViewById(R.id.branchSpinner);
        uploadInvoice  = findViewById(R.id.attachFiles);
        createPreAlert = findViewById(R.id.createme);
        primaryView = findViewById(R.id.primaryView);

        // One dialog is created here and reused: callNetwork shows it, and every reply path and
        // onDestroy dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Creating Please Wait...");

        // The three getters append Constants entries to the list fields and return those same
        // lists, which are then indexed in onClick.
        SpinnerAdapter courierCompanyAdapter = new SpinnerAdapter(AddOrderActivity.this,R.layout.spinnerlayout,getCourierComapnyList());

        SpinnerAdapter itemTypeAdapter = new SpinnerAdapter(AddOrderActivity.this,R.layout.spinnerlayout,getItemTypeList());

        SpinnerAdapter brachAdapter = new SpinnerAdapter(AddOrderActivity.this,R.layout.spinnerlayout,getBrachList());
        courierCompany.setAdapter(courierCompanyAdapter);

        ItemType.setAdapter(itemTypeAdapter);

        branch.setAdapter(brachAdapter);
        // The invoice field and the create button share onClick, which tells them apart by view
        // id.
        uploadInvoice.getEditText().setOnClickListener(this);
        createPreAlert.setOnClickListener(this);
    }


    /**
     * Appends every entry of Constants.courierCompany to courierList and returns that field
     * itself, so entries build up with each call; onCreate calls it once.
     */
    public ArrayList<String> getCourierComapnyList()
    {
        for (String str:Constants.courierCompany)
        {
            courierList.add(str);

        }
        return courierList;
    }

    /**
     * Same pattern as the courier list, filling itemTypeList from Constants.itemType.
     */
    public ArrayList<String> getItemTypeList()
    {
        for (String str:Constants.itemType)
        {
            itemTypeList.add(str);

        }
        return itemTypeList;
    }



    /**
     * Same pattern again, filling brachList from Constants.branch.
     */
    public ArrayList<String> getBrachList()
    {
        for (String str:Constants.branch)
        {
            brachList.add(str);
        }
        return brachList;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home :
                finish();

        }
        return  true;
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only that field shows
     * an error or snackbar. Text fields fail only when exactly empty, so a value of spaces passes.
     * The courier company and branch spinners are not checked here.
     */
    public boolean orderValid()
    {
        boolean valid = false;

        if(trackingNo.getEditText().getText().toString().equalsIgnoreCase(""))
        {
            trackingNo.setError("Enter Tracking no");
            valid = false;
            return  valid;
        }

        if(itemDescription.getEditText().getText().toString().equalsIgnoreCase(""))
        {
            itemDescription.setError("Enter Item Description");
            valid = false;
            return  valid;
        }

        if(vendorName.getEditText().getText().toString().equalsIgnoreCase(""))
        {
            vendorName.setError("Enter Vendor Name");
             valid = false;

            return  valid;

        }

        if(packageValue.getEditText().getText().toString().equalsIgnoreCase(""))
        {
            packageValue.setError("Enter Package Value");
             valid = false;

            return  valid;

        }

        // Position 0 counts as no selection. For example, position 0 fails and position 1 passes.
        if(ItemType.getSelectedItemPosition()<=0)
        {
            showSnackBar("Select Item Type");
            valid = false;

            return  valid;

        }

        // This field is filled by onActivityResult from the file picker's SelectedPath extra.
        if(uploadInvoice.getEditText().getText().toString().equalsIgnoreCase(""))
        {
            showSnackBar("Select Attachments");
            valid = false;

            return  valid;

        }

        return  true;
    }


    public void showSnackBar(String message)
    {
        // The snackbar is attached to primaryView and shown for the short duration.
        Snackbar snackbar = Snackbar.make(primaryView,message, Snackbar.LENGTH_SHORT);

        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.getView();

        snackbar.show();
    }



    /**
     * Returns true only when the first entry of the given array is already granted; otherwise it
     * starts a request and returns false.
     */
    public boolean verifyStoragePermissions(Activity activity, String[] PERMISSIONS_STORAGE) {
        // Check if we have read or write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, PERMISSIONS_STORAGE[0]);

        // Only the first entry of PERMISSIONS_STORAGE is checked, but the whole array is
        // requested. While the request is pending this returns false so the caller does not go on;
        // the answer arrives in onRequestPermissionsResult under REQUEST_PERMISSION.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    Constants.REQUEST_PERMISSION
            );
            return false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The file-picker result and the network request id have the same value, but they
            // arrive through separate callbacks.
            case Constants.REQUEST_PERMISSION: {

                // The count of denied results sizes the array that is re-requested from the dialog.
                int denied = 0;
                // Gathers the names of denied permissions as a comma-joined string, matching each
                // grantResults entry to the permissions entry at the same index.
                String permissionnotdone = "";
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        denied++;
                        permissionnotdone = permissionnotdone + permissions[i] + ",";
                    }
                }

                Log.d("test", "not permitted length " + denied);

                // permissionnotdone ends with a trailing comma, which String.split drops. For
                // example, two denials give "A,B," and split yields ["A","B"], so the first
                // `denied` entries are exactly the denied names.
                String[] permissionsnotdone = permissionnotdone.split(",");
                String[] permissionnotdonearray = new String[denied];
                for (int i = 0; i < denied; i++) {
                    permissionnotdonearray[i] = permissionsnotdone[i];
                }

                // Shows the retry dialog when at least one permission was refused. The Cancel
                // listener is empty.
                if (denied != 0) {
                    new FancyAlertDialog.Builder(AddOrderActivity.this)
                            .setTitle("Error !!")
                            .setBackgroundColor(Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                            .setMessage("Please allow permission to attach invoices ")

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

                                    // Asks again only for the refused permissions. Index 0 of this
                                    // array is a denied name, so the check inside fails and a new
                                    // request is made, whose result comes back to this method.
                                    verifyStoragePermissions(AddOrderActivity.this, permissionnotdonearray);
                                }
                            })
                            .build();

                } else {
                    // When everything is granted the picker is not opened here; the user has to
                    // tap the invoice field again to start it.
                    uploadInvoice.getEditText().setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        // The file picker starts only if permission is already held. Otherwise the request is made
        // and the tap goes no further.
        if (view.getId() == R.id.attachFilesText)
        {
            if(verifyStoragePermissions(AddOrderActivity.this,Constants.PERMISSIONS_LIST)) {
                Intent intent = new Intent(AddOrderActivity.this, FileSelectionActivity.class);
                startActivityForResult(intent, Constants.FILES_SELECTION_INTENT);
            }

        }else if(view.getId() == R.id.createme){

            if(orderValid()){

                HashMap<String,String> creatOrderParam = new HashMap<>();

                // Every session value is read from the shared preference file written elsewhere; a
                // missing token is sent as an empty string.
                creatOrderParam.put("token", getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).getString("token",""));
                creatOrderParam.put("tracking_number", ""+trackingNo.getEditText().getText().toString());
                // The selected position indexes the same list handed to the adapter, so the value
                // sent is the displayed string.
                creatOrderParam.put("courier_company", ""+courierList.get(courierCompany.getSelectedItemPosition()));
                creatOrderParam.put("vendor", ""+ vendorName.getEditText().getText().toString());
                creatOrderParam.put("value", ""+packageValue.getEditText().getText().toString());
                creatOrderParam.put("branch", ""+brachList.get(branch.getSelectedItemPosition()));
                // The "name" parameter carries the vendor name, the same text as "vendor".
                creatOrderParam.put("name", ""+vendorName.getEditText().getText().toString());
                creatOrderParam.put("type", ""+itemTypeList.get(ItemType.getSelectedItemPosition()));
                creatOrderParam.put("Upload", ""+uploadInvoice.getEditText().getText().toString());

                creatOrderParam.put("customer_name", ""+getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).getString("name",""));
                // The id is stored as an int; when absent, the default 0 is sent as the string
                // "0".
                creatOrderParam.put("customer_id", ""+getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).getInt("id",0));
                creatOrderParam.put("customer_email", ""+getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).getString("email",""));

                // Request id 1 ties this call to the createorder URL in callNetwork and to the
                // AddOrderParser handling in parseJson and onParsingResult. The final true shows
                // the progress dialog.
                callNetwork(creatOrderParam,false,1,true);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. Any returned intent whose extras hold a non-null SelectedPath
        // fills the invoice field, which satisfies the attachment check in orderValid.
        if(requestCode == Constants.FILES_SELECTION_INTENT)
        {
            if(data!=null)
            {
                if(data!=null && data.getExtras()!=null)
                {
                    if(data.getExtras().getString("SelectedPath")!=null)
                    {
                        String seleteddata = data.getExtras().getString("SelectedPath");
                        seleteddata = seleteddata+"";
                        uploadInvoice.getEditText().setText(seleteddata);

                    }
                }
            }
        }
    }

    @Override
    public <T> void onParsingResult(T object, int requestId) {
        if(requestId == 1)
        {

            AddOrderParser addOrderParser = (AddOrderParser) object;

            if(addOrderParser!=null) {
                if(addOrderParser.getOrderLists()!=null && addOrderParser.getOrderLists().size()>0) {
                    Bundle bundle = new Bundle();
                    // Only the first returned order is used; its id is passed to
                    // OrderDetailsActivity as a string extra named orderId.
                    bundle.putString("orderId", "" + addOrderParser.getOrderLists().get(0).getId());
                    Intent intent = new Intent(this, OrderDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }else{
                    finish();
                }
            }else{
                finish();
            }

        }else{
            finish();
        }

    }

    @Override
    public void parseJson(String jsonString, int requestId) {

        // This is an exact substring match. An expired-token reply with different spacing or key
        // order would not match and would go on to normal parsing.
        if(jsonString.contains("{\"error\":\"Token is Expired\"}")) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showSessionExpiredDialog();
            return;
        }

        if (requestId == 1) {
            // An empty body shows the retry dialog instead of being parsed; replies with any
            // request id other than 1 are ignored.
            if (!jsonString.equals("")) {
                JsonParserController.invokeParsingk(AddOrderActivity.this,requestId).parseJson(jsonString,AddOrderParser.class);
            }else{
                showTryAfterDialog("Sorry !! Please Try After Sometimes. ");
            }
        }

    }

    @Override
    public void netowrkErrorCallback(String response, int requestID) {
        NetworkUiHelper.dismissProgress(progressDialog);
        showTryAfterDialog("An Network Error Please Try After Sometimes.");
    }

    @Override
    public void netowrkCallback(String response, int requestID, int statusCode) {
        // The progress is dismissed before parsing, so it is gone whichever way parseJson ends.
        NetworkUiHelper.dismissProgress(progressDialog);
        parseJson(response,requestID);
    }

    @Override
    public void callNetwork(HashMap<String, String> params, boolean iscached, int whichPhp, boolean isLoadingRequired) {

        // The progress is shown before the whichPhp check, so it appears for any value. Only
        // whichPhp 1 builds a URL, by appending "createorder" to Constants.baseUrl, and sends a
        // POST.
        if(isLoadingRequired){
            NetworkUiHelper.showProgress(this, progressDialog);
        }

        if(whichPhp == 1){
            String url =    Constants.baseUrl+"createorder";
            NetworkController.invokeNetwork(this,whichPhp).request(url, Request.Method.POST, "UploadInvoice",params);
        }
    }

    /**
     * Dismisses the progress itself, so parseJson can call this without dismissing first. Both
     * button listeners are empty.
     */
    private void showTryAfterDialog(String message) {
        NetworkUiHelper.dismissProgress(progressDialog);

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
                })
                .build();
    }

    /**
     * Both buttons act the same way: they wipe the session and return to login.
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

                        // Clears the whole preference file, including the token, name, id and
                        // email that onClick reads, so the next order requires a new login.
                        getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).edit().clear().apply();
                        Intent intent = new Intent(AddOrderActivity.this, LoginActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                        // LoginActivity in the task, and finish removes this screen too.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).edit().clear().apply();
                        Intent intent = new Intent(AddOrderActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .build();
    }

    @Override
    protected void onDestroy() {

        // The shared progress dialog is dismissed before super.onDestroy so it does not stay
        // attached to a window that is being destroyed.
        NetworkUiHelper.dismissProgress(progressDialog);
        super.onDestroy();
    }
}

/*
 * Lets the user edit an existing order and send the changes to the server. onCreate binds the form
 * views and, when the launching intent carries an "orderId" string and an "order"
 * OrderDetailParser, fills the text fields and the three spinners from it. Pressing save runs
 * orderValid, then gathers the form plus the stored token and customer name into a map. It calls
 * callNetwork with request code 1, which POSTs to the updateorder endpoint for orderId. The
 * network callback dismisses the progress dialog and passes the body to parseJson; onParsingResult
 * then finishes with RESULT_OK on "success" or shows an error dialog.
 */
package com.peltatro.mobileapp.order;

import android.app.ProgressDialog;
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

import java.util.ArrayList;
import java.util.HashMap;

public class EditOrderActivity extends AppCompatActivity implements View.OnClickListener, IJsonParserGUI, INetworkGUI {

    ActionBar actionBar = null;
    TextView orderIdText = null;
    /**
     * Stays empty until onCreate reads the "orderId" extra; it is appended to the update URL, so
     * without the extra the request path ends at "updateorder/".
     */
    String  orderId="";
    TextInputLayout consigneeId = null, consigneeEmail= null, orderName= null, trackingNo= null,
            vendorName= null, packageValue= null;
    Spinner branchSpinner, orderType, courierCompanySpinner;
    TextView saveChanges;
    RelativeLayout primaryView= null;
    /**
     * Stays null when the intent has no "order" extra; then updateDetails never runs, orderType
     * gets no adapter, its selected position is -1 and orderValid rejects every save with the item
     * type message.
     */
    OrderDetailParser detailParser = null;
    //fill the values in spinner
    ArrayList<String> courierList = new ArrayList<>();
    /**
     * Spinner positions index these lists directly, so each list must hold the same entries in the
     * same order as the adapter built from it.
     */
    ArrayList<String> itemTypeList = new ArrayList<>();
    ArrayList<String> brachList = new ArrayList<>();
    /**
     * Created in onCreate and dismissed through NetworkUiHelper in both network callbacks, in
     * showTryAfterDialog and in onDestroy.
     */
    ProgressDialog  progressDialog= null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        orderIdText = (TextView) findViewById(R.id.orderId);
        consigneeId = (TextInputLayout) findViewById(R.id.consigneeId);
        consigneeEmail = (TextInputLayout) findViewById(R.id.consigneeEmail);
        orderName = (TextInputLayout) findViewById(R.id.orderName);
        trackingNo = (TextInputLayout) findViewById(R.id.trackingNo);
        orderType = (Spinner) findViewById(R.id.orderTypeSpinner);
        vendorName = (TextInputLayout) findViewById(R.id.vendorName);
        packageValue = (TextInputLayout) findViewById(R.id.packageValue);
        branchSpinner = (Spinner) findViewById(R.id.branchSpinner);
        saveChanges = (TextView) findViewById(R.id.save);
        courierCompanySpinner = (Spinner) findViewById(R.id.courierCompanySpinner);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving...");
        primaryView = (RelativeLayout) findViewById(R.id.primaryView);
        saveChanges.setOnClickListener(this);

        // The id is shown with a "#" prefix, e.g. "42" displays as "#42", and the same value forms
        // the update URL.
        if(getIntent() !=null && (getIntent().getExtras()!=null) && getIntent().getExtras().getString("orderId")!=null)
        {
            orderId=getIntent().getExtras().getString("orderId");
            orderIdText.setText("#"+orderId);
        }

        // The extra is cast to OrderDetailParser, and this is the only path that fills the form
        // and gives the spinners their adapters.
        if( getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().getSerializable("order")!=null)
        {
            detailParser = (OrderDetailParser) getIntent().getExtras().getSerializable("order");
            updateDetails();
        }


    }

      private void updateDetails()
      {
          // The "" + prefix converts each getter result to a String before setText, whatever its
          // type.
          consigneeId.getEditText().setText(""+detailParser.getOrderDetail().getCustomer_id());
          consigneeEmail.getEditText().setText(""+detailParser.getOrderDetail().getCustomer_email());
          orderName.getEditText().setText(""+detailParser.getOrderDetail().getName());
          trackingNo.getEditText().setText(""+detailParser.getOrderDetail().getTracking_number());
          vendorName.getEditText().setText(""+detailParser.getOrderDetail().getVendor());
          packageValue.getEditText().setText(""+detailParser.getOrderDetail().getValue());
          /** Spinners */

          SpinnerAdapter spinnerAdapterCourier = new SpinnerAdapter(this, R.layout.spinnerlayout, getCourierComapnyList());
          SpinnerAdapter spinnerAdapterOrder = new SpinnerAdapter(this,R.layout.spinnerlayout,getItemTypeList());
          SpinnerAdapter spinnerAdapterBranch = new SpinnerAdapter(this,R.layout.spinnerlayout,getBrachList());
          courierCompanySpinner.setAdapter(spinnerAdapterCourier);
          branchSpinner.setAdapter(spinnerAdapterBranch);
          orderType.setAdapter(spinnerAdapterOrder);
          // Preselection happens only for a non-empty value found in the list; contains and
          // indexOf match exactly and case-sensitively, unlike the equalsIgnoreCase emptiness
          // test. Otherwise the spinner stays on position 0.
          if( !detailParser.getOrderDetail().getCourier_company().equalsIgnoreCase("") && courierList.contains(detailParser.getOrderDetail().getCourier_company() ))
              courierCompanySpinner.setSelection(courierList.indexOf(detailParser.getOrderDetail().getCourier_company()));
          if( !detailParser.getOrderDetail().getBranch().equalsIgnoreCase("") && brachList.contains(detailParser.getOrderDetail().getBranch() ))
              branchSpinner.setSelection(brachList.indexOf(detailParser.getOrderDetail().getBranch()));
          if( !detailParser.getOrderDetail().getType().equalsIgnoreCase("") && itemTypeList.contains(detailParser.getOrderDetail().getType() ))
              orderType.setSelection(itemTypeList.indexOf(detailParser.getOrderDetail().getType()));
      }

     /**
      * Adds every Constants.courierCompany entry to courierList and returns the field itself, not
      * a copy; each call appends the entries again.
      */
     public ArrayList<String> getCourierComapnyList(){
         for (String s : Constants.courierCompany) {
             courierList.add(s);

         }
         return courierList;
     }


        /**
         * Same pattern as getCourierComapnyList, filling itemTypeList from Constants.itemType.
         */
        public ArrayList<String> getItemTypeList(){
            for (String s : Constants.itemType) {
                itemTypeList.add(s);
            }

            return itemTypeList;
        }

        /**
         * Same pattern again, filling brachList from Constants.branch.
         */
        public ArrayList<String> getBrachList(){
        for (String s : Constants.branch) {
            brachList.add(s);
            }

            return brachList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones other than home, so no item reaches the
        // superclass handler.
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The caller sees no change.
                setResult(RESULT_CANCELED);
                finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Both exit paths report RESULT_CANCELED; only a successful save in onParsingResult
        // reports RESULT_OK.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.save:
                // A failed check shows its own error and sends nothing.
                if(orderValid()) {
                    HashMap<String, String> postData = new HashMap<>();
                    SharedPreferences preferences=getSharedPreferences(Constants.sharedPreferenceName,MODE_PRIVATE);
                    // The stored login token, or an empty string when none is saved.
                    postData.put("token", preferences.getString("token", ""));
                    postData.put("tracking_number", "" + trackingNo.getEditText().getText().toString());
                    // Selected positions map back through the list fields, e.g. spinner position 2
                    // sends courierList.get(2), the same text the spinner shows.
                    postData.put("courier_company", "" + courierList.get(courierCompanySpinner.getSelectedItemPosition()));
                    postData.put("vendor", "" + vendorName.getEditText().getText().toString());
                    postData.put("value", "" + packageValue.getEditText().getText().toString());
                    postData.put("branch", "" + brachList.get(branchSpinner.getSelectedItemPosition()));
                    postData.put("name", "" + orderName.getEditText().getText().toString());
                    postData.put("type", "" + itemTypeList.get(orderType.getSelectedItemPosition()));
                    // The customer name comes from preferences, not from the form.
                    String customerName = preferences.getString("name", "");
                    postData.put("customer_name", "" + customerName);
                    postData.put("customer_id", "" + consigneeId.getEditText().getText().toString());
                    postData.put("customer_email",""+consigneeEmail.getEditText().getText().toString());
                    // Request code 1 marks this as the order update. showProgress true makes
                    // callNetwork show the progress dialog.
                    callNetwork(postData, false, 1, true);
                }
                break;
        }
    }

    @Override
    public <T> void onParsingResult(T parserObject, int requestCode) {
        // Only request code 1 is handled; results for other codes are ignored.
        if(requestCode==1)
        {
            UploadRespose respose = (UploadRespose) parserObject;
            // Success needs a non-null response whose result equals "success" in any case;
            // anything else, including a null result, shows the error dialog.
            if(respose!=null && respose.getResult()!=null && respose.getResult().equalsIgnoreCase("success"))
            {
                setResult(RESULT_OK);
                finish();
            }else {
                showTryAfterDialog("Something went wrong!! Try after sometimes !!");
            }
        }
    }

    @Override
    public void parseJson(String json, int requestCode) {
        if(requestCode==1){
            // An empty body skips parsing and goes straight to the error dialog; otherwise the
            // parser reports back through onParsingResult with the same request code.
            if(!json.equals(""))
            {
                JsonParserController.invokeParsingk(this, requestCode).parseJson(json, UploadRespose.class);
            }else{

                showTryAfterDialog("Sorry !! Please Try After Sometimes. ");
            }
        }
    }

    @Override
    public void netowrkCallback(String result, int requestCode, int statusCode) {
        // Progress is dismissed before parsing so the dialog is gone on both outcomes; statusCode
        // is not checked, so any body goes to parseJson.
        NetworkUiHelper.dismissProgress(progressDialog);
        parseJson(result, requestCode);
    }

    @Override
    public void netowrkErrorCallback(String message, int requestCode) {
        NetworkUiHelper.dismissProgress(progressDialog);
        // The message argument is not shown; the user sees fixed text.
        showTryAfterDialog("An Network Error Please Try After Sometimes.");
    }

    @Override
    public void callNetwork(HashMap<String, String> postData, boolean isPost, int requestCode, boolean showProgress) {

        // isPost is not read; the request is always sent with Request.Method.POST.
        if(showProgress)
        {
            NetworkUiHelper.showProgress(EditOrderActivity.this, progressDialog);
        }
        if(requestCode==1){
            // For orderId "42" this gives Constants.baseUrl + "updateorder/42".
            String api=Constants.baseUrl+"updateorder/"+orderId;
            NetworkController.invokeNetwork(this, requestCode).request(api, Request.Method.POST, "updateOrder", postData);
        }
    }


    /*
     * Function used for show alert dialog try after
     * some times
     * */
    private void showTryAfterDialog(String message) {
        // Dismisses progress again so the loading dialog is closed before the alert on every error
        // path.
        NetworkUiHelper.dismissProgress(progressDialog);
        // Both button listeners do nothing, so after the alert the user stays on the edit form
        // with the entered values intact.
        new FancyAlertDialog.Builder(this)
                .setTitle("Error !!")
                .setBackgroundColor(Color.parseColor("#1E4E9C"))
                .setMessage(message)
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

    /*
     * check if order field are valid or not
     * */
    private boolean orderValid() {
        // Checks run in order and return at the first failure, so one error shows per tap;
        // consignee id, email and order name are not checked, and a value of only spaces passes
        // because empty means exactly "".
        if (trackingNo.getEditText().getText().toString().equalsIgnoreCase("")) {
            trackingNo.setError("Enter Tracking no");
            return false;
        } else if (vendorName.getEditText().getText().toString().equalsIgnoreCase("")) {
            vendorName.setError("Enter Vendor Name");
            return false;
        } else if (packageValue.getEditText().getText().toString().equalsIgnoreCase("")) {

            packageValue.setError("Enter Package Value");
            return false;
        } else if (orderType.getSelectedItemPosition() <= 0) {

            showSnackBar("Select Item Type");
            return false;
        }

        return true;
    }

    /**
     * Shows a short Snackbar anchored to primaryView; in this class it is called only for the item
     * type error.
     */
    public void showSnackBar(String message) {
        final Snackbar snackbar = Snackbar.make(primaryView, message, Snackbar.LENGTH_SHORT);
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.getView();
        snackbar.show();



    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog so it is not left attached to an activity being destroyed.
        NetworkUiHelper.dismissProgress(progressDialog);
        super.onDestroy();
    }
}

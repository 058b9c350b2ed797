package com.peltatro.mobileapp.calculator;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.adapter.SpinnerAdapter;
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

/*
 * This activity is used to show Calculator Screen . using this user can know the calculation which peltatro charges on different categories
 * Implements IJsonParserGUI to get the Response of the parsed JSON
 * Implements INetworkGUi to get the Response through the network request
 * */

public class CalculatorActivity extends AppCompatActivity implements View.OnClickListener, IJsonParserGUI, INetworkGUI {
    ActionBar actionBar = null;
    Spinner shippingTo=null;            //Used to show the list of Countries to which the user's want to ship his parcel
    TextInputLayout estimateWeight=null;  //Used to get the weight of the parcel from user
    Spinner scaleSpinner=null;          //Used to show the scale to measure the parcel's weight i.e Lbs
    TextInputLayout invoiceAmount=null;   //Used to get the Cost of the Parcel/Commodity from user
    Spinner productSpinner=null;        //Used to show the list of the different categories of the parcel i.e electronics,foods
    TextView calculate=null;            //using this listener we will get the estimated amount which is user have to pay for the selected category by user
    ProgressDialog progressDialog=null; //Displayed while the calculation request is running

    ArrayList<String> itemTypeList=new ArrayList<>();  //list of the different categories of the parcel i.e electronics,foods
    ArrayList<String> itemValue=new ArrayList<>();  //values of the categories sent to the server, by spinner position
    RelativeLayout primaryView=null;              //root view of the Activity, used for the snackbar

    /**
     * Views are looked up before the spinners are filled. Both item lists are loaded here, before
     * any tap on calculate can index into itemValue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar =  getSupportActionBar();
        // The up arrow is handled in onOptionsItemSelected, which finishes this screen.
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("");
        shippingTo=(Spinner) findViewById(R.id.shippingto);
        estimateWeight=(TextInputLayout) findViewById(R.id.estimateWeight);
        scaleSpinner=(Spinner) findViewById(R.id.scaleSpinner);
        invoiceAmount=(TextInputLayout) findViewById(R.id.invoiceAmount);
        productSpinner=(Spinner) findViewById(R.id.productSpinner);
        primaryView=(RelativeLayout) findViewById(R.id.primaryView);
        calculate=(TextView) findViewById(R.id.calculate);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Calculating...");
        // Not cancelable, so back or an outside touch cannot close it. Only the result, error,
        // empty-body and expiry paths or onDestroy dismiss it.
        progressDialog.setCancelable(false);
        calculate.setOnClickListener(this);
        addShippingToList();
        addScaleList();
        addProductName();
        loadItemValue();
    }
    /**
     * Only one destination and one unit are offered, so these two spinners always sit at position
     * 0 and are never read when sending.
     */
    private void addShippingToList()
    {
        ArrayList<String> destinations=new ArrayList<>();
        destinations.add("Jamaica");
        SpinnerAdapter adapter=new SpinnerAdapter(CalculatorActivity.this,R.layout.spinnerlayout,destinations);
        shippingTo.setAdapter(adapter);
    }

    private void addScaleList()
    {
        ArrayList<String> scale=new ArrayList<>();
        scale.add("Lbs");
        SpinnerAdapter adapter=new SpinnerAdapter(CalculatorActivity.this,R.layout.spinnerlayout,scale);
        scaleSpinner.setAdapter(adapter);
    }

    private void addProductName()
    {
        SpinnerAdapter adapter=new SpinnerAdapter(CalculatorActivity.this,R.layout.spinnerlayout,getItemTypeList());
        productSpinner.setAdapter(adapter);
    }
    /**
     * Cleared first so repeated calls rebuild the list instead of appending duplicates. validate()
     * never accepts position 0, so the first entry of Constants.itemType acts as a prompt.
     */
    public ArrayList<String> getItemTypeList()   //get the list of the itemTypes from the constant
    {
        itemTypeList.clear();
        for (String id : Constants.itemType)
        {
            itemTypeList.add(id);
        }
        return itemTypeList;
    }
    /**
     * Must line up index for index with itemTypeList, because onClick sends itemValue.get(spinner
     * position). If Constants.itemValue is shorter than Constants.itemType, picking a later entry
     * throws IndexOutOfBoundsException.
     */
    private void loadItemValue()   //load the item value as per the position we will get the value from here
    {
        itemValue.clear();
        for (String id : Constants.itemValue)
        {
            itemValue.add(id);
        }
    }
    /**
     * Returns true for every item, so no menu selection reaches the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home)
        {
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View v) {   //it is useful to get the user inputs and sending it to server to get the response
        if(v.getId()==R.id.calculate)
        {
            if(validate())
            {
                HashMap<String, String> input=new HashMap<>();
                SharedPreferences pref=getSharedPreferences(Constants.sharedPreferenceName,MODE_PRIVATE);
                // A missing token is sent as an empty string.
                input.put("token",pref.getString("token",""));
                // The raw text is sent untrimmed; validate() only checked that it is not blank.
                input.put("weight_value",estimateWeight.getEditText().getText().toString());
                input.put("product_cost",invoiceAmount.getEditText().getText().toString());
                // The position is at least 1 here because validate() passed.
                input.put("product_name",itemValue.get(productSpinner.getSelectedItemPosition()));
                // Id 1 selects the calculator request and later its branch in parseJson; the last
                // argument shows the progress dialog.
                callNetwork(input,false, 1,true);
            }
        }
    }

    /**
     * Old errors are cleared first, so a field fixed since the last tap loses its message. Checks
     * stop at the first failure (weight, then amount, then item type), so one problem is reported
     * per tap. Whitespace-only input counts as empty.
     */
    private boolean validate() //to validate the user input
    {
        estimateWeight.setError(null);
        invoiceAmount.setError(null);
        if(estimateWeight.getEditText().getText().toString().trim().isEmpty())
        {
            estimateWeight.setError("Enter a value");
            return false;
        }
        if(invoiceAmount.getEditText().getText().toString().trim().isEmpty())
        {
            invoiceAmount.setError("Enter amount");
            return false;
        }
        else if(productSpinner.getSelectedItemPosition()<=0)
        {
            showSnackBar("Select Item Type");
            return false;
        }
        return true;
    }
    public void showSnackBar(String message)  //is used to show the message when the condition is not passed such as no Item Type selected
    {
        Snackbar snackbar = Snackbar.make(primaryView, message, Snackbar.LENGTH_SHORT);
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.getView();
        snackbar.show();
    }
    /**
     * A null result shows the retry dialog instead of the charges.
     */
    @Override
    public<T> void onParsingResult(T data, int id)  //when you get the response from the Json the result will be displayed to the user
    {
        NetworkUiHelper.dismissProgress(progressDialog);  //to dismiss the Dialog from the screen
        // The cast holds because the id 1 branch of parseJson asks the parser for
        // CalculatorResponse.
        CalculatorResponse response=(CalculatorResponse) data;
        if(response!=null)  //we will show the response to the user which he will get from the server
        {
            MaterialAlertDialogBuilder builder=new MaterialAlertDialogBuilder(CalculatorActivity.this);  //using this dialog we will show the response to the user
            View resDialog= LayoutInflater.from(CalculatorActivity.this).inflate(R.layout.response_calculator,null,false);
            TextView weight=(TextView) resDialog.findViewById(R.id.Weight);
            TextView transportCharges=(TextView) resDialog.findViewById(R.id.transportCharges);
            TextView customfees=(TextView) resDialog.findViewById(R.id.customfees);
            TextView processingFee=(TextView) resDialog.findViewById(R.id.processingFee);
            TextView consumptionTax=(TextView) resDialog.findViewById(R.id.consumptionTax);
            TextView total=(TextView) resDialog.findViewById(R.id.total);
            // Weight is a double, so a weight of 12 shows as "12.0 lbs".
            weight.setText(response.getShippingWeigh()+" lbs");
            // The ""+ prefix renders a field missing from the reply as the text "null".
            transportCharges.setText(""+response.getTransportCharges());
            customfees.setText(""+response.getCustomsFee());
            processingFee.setText(""+response.getProcessingFee());
            consumptionTax.setText(""+response.getGeneralConsumptionTax());
            total.setText(""+response.getTotal());
            builder.setView(resDialog);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        else
        {
            showTryAfterDialog("Sorry !! Please Try After Sometimes. ");
        }
    }

    /**
     * The expiry check runs on the raw text before the id dispatch, so it covers every request and
     * skips parsing. It matches only this exact substring, including spacing and key order.
     */
    @Override
    public void parseJson(String response, int id) { //if condition request i.e calculate

        if(response.contains("{\"error\":\"Token is Expired\"}"))  //if the session is expired then the user is directed to the Login Screen
        {
            // Closed here because onParsingResult, which normally dismisses it, is not reached on
            // this path.
            if(progressDialog!=null&&progressDialog.isShowing())
                progressDialog.dismiss();
            showSessionExpiredDialog();
        }
        else if(id==1)
        {
            // An empty body is not handed to the parser.
            if(!response.equals(""))
            {
                JsonParserController.invokeParsingk(CalculatorActivity.this,id).parseJson(response, CalculatorResponse.class);
            }
            else
            {
                NetworkUiHelper.dismissProgress(progressDialog);
                showTryAfterDialog("Sorry !! Please Try After Sometimes. ");
            }
        }
    }

    /**
     * statusCode is not checked: every body goes through parseJson, and error bodies are told
     * apart only by their content.
     */
    @Override
    public void netowrkCallback(String response, int id, int statusCode) { //if the request is successfull
        parseJson(response,id);
    }

    @Override
    public void netowrkErrorCallback(String message, int id) { //we will get the response when we will get any network error
        NetworkUiHelper.dismissProgress(progressDialog);  //to dismiss the Dialog from the screen
        showTryAfterDialog("An Network Error Please Try After Sometimes.");
    }

    /**
     * Shows the progress dialog first when isPro is set, then sends the request. The reply comes
     * back through netowrkCallback or netowrkErrorCallback with the same id.
     */
    @Override
    public void callNetwork(HashMap<String, String> in, boolean isDel, int id, boolean isPro) //used to call to the api server
    {
        if(isPro)
            NetworkUiHelper.showProgress(CalculatorActivity.this,progressDialog);
        if(id== 1)
        {
            String method="calculator";
            String url= Constants.baseUrl+"calculaterate";
            NetworkController.invokeNetwork(this, id).request(url, Request.Method.POST, method, in);
        }

    }
    /**
     * Both button listeners are empty, so the dialog changes nothing; retrying means tapping
     * calculate again.
     */
    private void showTryAfterDialog(String message)  //used to show the error
    {

        new FancyAlertDialog.Builder(CalculatorActivity.this)
                .setTitle("Error !!")
                .setBackgroundColor(Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                .setMessage(message)
                .setPositiveBtnBackground(Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                .setPositiveBtnText("Ok")
                .setAnimation(Animation.SIDE)
                .isCancellable(true)
                .setIcon(R.drawable.ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .setNegativeBtnText("Cancel")
                .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))  //Don't pass R.color.colorvalue
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();

    }
    /**
     * Ok and Cancel do the same thing. All stored preferences, including the token, are cleared
     * and the login screen opens, so Cancel also logs the user out.
     */
    private void showSessionExpiredDialog()//if the session is expired then the user is directed to the Login Screen.
    {

        new FancyAlertDialog.Builder(CalculatorActivity.this)
                .setTitle("Error !!")
                .setBackgroundColor(Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                .setMessage("Your session is expired please relogin to continue.")
                .setPositiveBtnBackground(Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                .setPositiveBtnText("Ok")
                .setAnimation(Animation.SIDE)
                .isCancellable(true)
                .setIcon(R.drawable.ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                        SharedPreferences sharedPreferences=getSharedPreferences(Constants.sharedPreferenceName,MODE_PRIVATE);
                        sharedPreferences.edit().clear().apply();
                        Intent i = new Intent(CalculatorActivity.this,LoginActivity.class);
                        // CLEAR_TOP finishes any activities above an existing LoginActivity in the
                        // task. finish() also removes this screen, so back does not return to it.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                })
                .setNegativeBtnText("Cancel")
                .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))  //Don't pass R.color.colorvalue
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        SharedPreferences sharedPreferences=getSharedPreferences(Constants.sharedPreferenceName,MODE_PRIVATE);
                        sharedPreferences.edit().clear().apply();
                        Intent i = new Intent(CalculatorActivity.this,LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                })
                .build();

    }
    /**
     * Dismisses the progress dialog so its window does not outlive the activity when the screen
     * closes mid-request.
     */
    @Override
    protected void onDestroy() {
        NetworkUiHelper.dismissProgress(progressDialog);
        super.onDestroy();
    }
}

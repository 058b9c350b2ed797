/*
 * Screen for composing a purchase request: a growing list of product rows (name, link, notes,
 * quantity) plus customer notes, posted to the server as one form. Each row inflated by
 * addProductLayout has add and remove buttons, and hideAddorRemoveProductButton makes only the
 * last row addable and earlier rows removable. On submit, validate checks the fields, the rows are
 * flattened into indexed parameters and callNetwork posts them with request code 1. The reply
 * comes back through netowrkCallback to parseJson, which either shows a session-expired dialog or
 * hands the text to JsonParser; onParsingResult then closes the screen with RESULT_OK on success.
 */
package com.peltatro.mobileapp.purchase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.fancyalertdialog.Animation;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialog;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialogListener;
import com.peltatro.mobileapp.fancyalertdialog.Icon;
import com.peltatro.mobileapp.login.LoginActivity;
import com.peltatro.mobileapp.network.INetworkGUI;
import com.peltatro.mobileapp.network.NetworkController;
import com.peltatro.mobileapp.network.NetworkUiHelper;
import com.peltatro.mobileapp.parser.IJsonParser;
import com.peltatro.mobileapp.parser.IJsonParserGUI;
import com.peltatro.mobileapp.parser.JsonParserController;
import com.peltatro.mobileapp.structure.Constants;

import java.util.HashMap;

public class AddpurchaseActivity extends AppCompatActivity implements View.OnClickListener,IJsonParserGUI,INetworkGUI {

    LinearLayout productInfoLayout = null;
    ActionBar actionBar=null;
    TextView createRequest=null;
    EditText customerNotes=null;
    /**
     * Shared by every request. It is shown in callNetwork and dismissed on the response, error,
     * dialog and destroy paths.
     */
    ProgressDialog progressDialog=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpurchase);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Up navigation is handled in onOptionsItemSelected by finishing the screen.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        productInfoLayout=(LinearLayout)findViewById(R.id.productinfoLayout);
        createRequest=(TextView)findViewById(R.id.createrequest);
        customerNotes=(EditText)findViewById(R.id.notes);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("saving...");
        createRequest.setOnClickListener(this);
        // Starts the form with one empty product row.
        addProductLayout();
    }

    /**
     * Inflates a new row with a null parent, so it takes its layout params from productInfoLayout
     * when added. The remove listener captures this row's own view, so each remove drops only its
     * own row; the add listener appends another row at the end.
     */
    public void addProductLayout(){
        View view = LayoutInflater.from(this).inflate(R.layout.item_product_info_layout, null, false);
        TextView addButton=(TextView)view.findViewById(R.id.addproducts);
        TextView removeButton=(TextView)view.findViewById(R.id.remove);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productInfoLayout.removeView(view);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProductLayout();
            }
        });

        productInfoLayout.addView(view);

        // Runs after each addition so the previous last row switches from add to remove.
        hideAddorRemoveProductButton();


    }

    /**
     * Walks the rows in order: every row but the last shows remove and hides add, and the last
     * shows add and hides remove. With three rows, indexes 0 and 1 get remove only and index 2
     * gets add only. A single row gets add only, so the last row never offers remove.
     */
    public void hideAddorRemoveProductButton(){

        for(int i=0;i<productInfoLayout.getChildCount();i++){

            View view= productInfoLayout.getChildAt(i);

            if(view!=null){

                if(i<(productInfoLayout.getChildCount()-1)){

                    TextView removeButton=(TextView)view.findViewById(R.id.remove);
                    removeButton.setVisibility(View.VISIBLE);

                    TextView addButton=(TextView)view.findViewById(R.id.addproducts);
                    addButton.setVisibility(View.GONE);

                }else{

                    TextView removeButton=(TextView)view.findViewById(R.id.remove);
                    removeButton.setVisibility(View.GONE);

                    TextView addButton=(TextView)view.findViewById(R.id.addproducts);
                    addButton.setVisibility(View.VISIBLE);

                }

            }


        }


    }

    /**
     * Finishes on the toolbar's up arrow. It returns true for every item, so no item reaches the
     * superclass handler.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                AddpurchaseActivity.this.finish();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.createrequest){
            if(validate()){
                // Keys are the form fields the endpoint reads. The token comes from the app's
                // shared preferences and is sent empty when absent.
                final HashMap<String, String> postParams = new HashMap<String, String>();
                SharedPreferences mPrefs = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE);
                postParams.put("token",mPrefs.getString("token", ""));
                postParams.put("customer_notes",""+customerNotes.getText().toString());

                for(int i=0;i<productInfoLayout.getChildCount();i++){

                    View view= productInfoLayout.getChildAt(i);
                    EditText name=(EditText) view.findViewById(R.id.name);
                    EditText link=(EditText) view.findViewById(R.id.link);
                    EditText notes=(EditText) view.findViewById(R.id.notes);
                    EditText quandity=(EditText) view.findViewById(R.id.quandity);
                    // Row index i becomes the array index, so the second row's name is sent as
                    // pname[1], matching the row's position in the layout.
                    postParams.put("pname["+i+"]",""+name.getText().toString());
                    postParams.put("plink["+i+"]",""+link.getText().toString());
                    postParams.put("pdescription["+i+"]",""+notes.getText().toString());
                    postParams.put("pquantity["+i+"]",""+quandity.getText().toString());


                }

                // Request code 1 selects the purchase endpoint in callNetwork and the
                // AddPurchaseResult branch in parseJson and onParsingResult. isShowAlert true
                // shows the progress dialog.
                callNetwork(postParams, false, 1, true);

            }
        }

    }


    /**
     * Returns true when a field is empty, which is the reverse sense of validate. It checks rows
     * top to bottom and, within a row, name, link, notes and quantity, marks only the first empty
     * field with an error and stops. A field holding only spaces counts as filled because the text
     * is not trimmed.
     */
    private boolean verifyProductInfoLayout(){

            for(int i=0;i<productInfoLayout.getChildCount();i++) {

                View view = productInfoLayout.getChildAt(i);
                EditText name = (EditText) view.findViewById(R.id.name);
                EditText link = (EditText) view.findViewById(R.id.link);
                EditText notes = (EditText) view.findViewById(R.id.notes);
                EditText quandity = (EditText) view.findViewById(R.id.quandity);

                if (name.getText().toString().equalsIgnoreCase("")) {
                    name.setError("Please fill out this field");
                    return true;
                } else if (link.getText().toString().equalsIgnoreCase("")) {
                    link.setError("Please fill out this field");
                    return true;
                } else if (notes.getText().toString().equalsIgnoreCase("")) {
                    notes.setError("Please fill out this field");
                    return true;
                } else if (quandity.getText().toString().equalsIgnoreCase("")) {
                    quandity.setError("Please fill out this field");
                    return true;
                }
            }

        return false;
    }

    /**
     * Customer notes are checked first, so row errors only show once the notes are filled.
     */
    private boolean validate(){

        if(customerNotes.getText().toString().equalsIgnoreCase("")){
            customerNotes.setError("Not valid");
            return false;
        }

        if(verifyProductInfoLayout()){
            return false;
        }


    return true;
    }

    @Override
    public <T> void onParsingResult(T result, int requestType) {
        NetworkUiHelper.dismissProgress(progressDialog);

        if (requestType == 1) {
            // The cast relies on request type 1 always being parsed as AddPurchaseResult.
            // JsonParser passes null here when the JSON is malformed, which counts as a failure.
            AddPurchaseResult addPurchaseResult = ((AddPurchaseResult) result);

            // A positive request id is the only success signal. A zero or negative id, like a null
            // result, shows the error dialog. setResult only reaches a caller that started this
            // screen for a result.
            if (addPurchaseResult != null && addPurchaseResult.getRequestId() > 0) {
                setResult(RESULT_OK);
                finish();
            }else{
                showTryAfterDialog("Something went wrong!! Try after sometimes !!");
            }
        }
    }

    @Override
    public void parseJson(String response, int requestType) {
        // The expired-token body is matched as an exact substring, so different spacing or key
        // order falls through to normal parsing.
        if(response.contains("{\"error\":\"Token is Expired\"}")) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            showSessionExpiredDialog();
        }else {
            if (requestType == 1) {
                // An empty body skips parsing and shows the retry dialog. response must be
                // non-null, because contains above would already throw on null.
                if (!response.equals("")) {
                    IJsonParser mParser = JsonParserController.invokeParsingk(AddpurchaseActivity.this, requestType);
                    mParser.parseJson(response, AddPurchaseResult.class);
                }else{
                    showTryAfterDialog("Sorry !! Please Try After Sometimes. ");
                }
            }
        }


    }



    @Override
    public void netowrkCallback(String response, int requestType,int statusCode) {
        NetworkUiHelper.dismissProgress(progressDialog);
        // Every success response goes through parseJson whatever its statusCode, which is not
        // checked.
        parseJson(response,requestType);

    }

    @Override
    public void netowrkErrorCallback(String error, int fromRequest) {
        NetworkUiHelper.dismissProgress(progressDialog);
        // The error text and request code are unused; every failure shows the same message.
        showTryAfterDialog("An Network Error Please Try After Sometimes.");

    }

    @Override
    public void callNetwork(HashMap<String, String> postParam, boolean isSavedData, int fromRequest, boolean isShowAlert) {

        // The dialog is shown before the request is queued so it covers the whole round trip.
        if(isShowAlert){
            NetworkUiHelper.showProgress(AddpurchaseActivity.this,progressDialog);
        }

        // Only request code 1 is mapped to an endpoint; other codes send nothing.
        if (fromRequest == 1) {
            String url = Constants.baseUrl + "storepurchaserequest";
            // The activity is passed as the callback together with the code, so replies return to
            // netowrkCallback or netowrkErrorCallback here.
            NetworkController.invokeNetwork(AddpurchaseActivity.this, fromRequest)
                    .request(url, Request.Method.POST, "add new request",postParam);
        }
    }

    /**
     * Both button handlers are empty, so the form and its entries stay as they were.
     */
    private void showTryAfterDialog(String error){

        NetworkUiHelper.dismissProgress(progressDialog);

        new FancyAlertDialog.Builder(this)
                .setTitle("Error !!")
                .setBackgroundColor(Color.parseColor("#1E4E9C"))  //Don't pass R.color.colorvalue
                .setMessage(error)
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
     * Either button clears every stored preference, including the token, and opens LoginActivity.
     * CLEAR_TOP removes activities above an existing LoginActivity in the task, and finish closes
     * this screen.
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
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        SharedPreferences mPrefs = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE);
                        // apply writes to disk asynchronously, but the in-memory preferences are
                        // cleared at once, so later reads see them empty.
                        mPrefs.edit().clear().apply();
                        Intent intent = new Intent(AddpurchaseActivity.this,LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        SharedPreferences mPrefs = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE);
                        mPrefs.edit().clear().apply();
                        Intent intent = new Intent(AddpurchaseActivity.this,LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .build();

    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog does not outlive its window.
        NetworkUiHelper.dismissProgress(progressDialog);
        super.onDestroy();
    }
}

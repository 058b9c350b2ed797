/*
 * Shows the shipping-cost calculator form inside a host activity, checks the weight, invoice
 * amount and item type, posts them with the stored token to the rate endpoint, and shows the
 * returned charges in a dialog. A click runs validate, then callNetwork shows the progress dialog
 * and starts the POST. The reply comes back through netowrkCallback to parseJson, which first
 * looks for the expired-token body and otherwise hands the text to JsonParserController, whose
 * result arrives in onParsingResult. The lists itemTypeList and itemValue are filled in
 * onCreateView and read by spinner position. Every reply path has to dismiss the shared
 * progressDialog.
 */
package com.peltatro.mobileapp.calculator;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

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
 * This fragment is used to show Calculator Screen . using this user can know the calculation which peltatro charges on different categories
 * Implements IJsonParserGUI to get the Response of the parsed JSON
 * Implements INetworkGUi to get the Response through the network request
 * */

public class CalculatorFragment extends Fragment implements View.OnClickListener, IJsonParserGUI, INetworkGUI {
    /**
     * View inflated in onCreateView and returned to the fragment host; all the widget fields below
     * are looked up inside it.
     */
    View rootView=null;
    Spinner shippingTo=null;            //Used to show the list of Countries to which the user's want to ship his parcel
    TextInputLayout estimateWeight=null;  //Used to get the weight of the parcel from user
    Spinner scaleSpinner=null;          //Used to show the scale to measure the parcel's weight i.e Lbs
    TextInputLayout invoiceAmount=null;   //Used to get the Cost of the Parcel/Commodity from user
    Spinner productSpinner=null;        //Used to show the list of the different categories of the parcel i.e electronics,foods
    TextView calculate=null;            //using this listener we will get the estimated amount which is user have to pay for the selected category by user
    ProgressDialog progressDialog=null; //Displayed while the calculation request is running

    ArrayList<String> itemTypeList=new ArrayList<>();  //list of the different categories of the parcel i.e electronics,foods
    /**
     * Has to keep the same order and length as the entries shown in productSpinner, because
     * onClick reads this list at the spinner's selected index.
     */
    ArrayList<String> itemValue=new ArrayList<>();  //values of the categories sent to the server, by spinner position
    RelativeLayout primaryView=null;              //root view of the screen, used for the snackbar

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView= LayoutInflater.from(getActivity()).inflate(R.layout.activity_calculator,container,false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // The layout has a toolbar that only the activity version sets as its action bar, so it is
        // hidden here.
        toolbar.setVisibility(View.GONE);
        shippingTo=(Spinner) rootView.findViewById(R.id.shippingto);
        estimateWeight=(TextInputLayout) rootView.findViewById(R.id.estimateWeight);
        scaleSpinner=(Spinner) rootView.findViewById(R.id.scaleSpinner);
        invoiceAmount=(TextInputLayout) rootView.findViewById(R.id.invoiceAmount);
        productSpinner=(Spinner) rootView.findViewById(R.id.productSpinner);
        primaryView=(RelativeLayout) rootView.findViewById(R.id.primaryView);
        calculate=(TextView) rootView.findViewById(R.id.calculate);
        // Not cancelable, so back or an outside touch cannot close it. Only the result, error,
        // empty-body and expiry paths or onDestroyView dismiss it.
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage("Calculating...");
        progressDialog.setCancelable(false);
        calculate.setOnClickListener(this);
        addShippingToList();
        addScaleList();
        // The two list loaders are independent, but both must run before a click, which is why
        // they sit in onCreateView.
        addProductName();
        loadItemValue();

        return rootView;
    }
    private void addShippingToList()
    {
        ArrayList<String> destinations=new ArrayList<>();
        // There is one fixed destination, and its selection is never put into the request built in
        // onClick.
        destinations.add("Jamaica");
        SpinnerAdapter adapter=new SpinnerAdapter(getActivity(),R.layout.spinnerlayout,destinations);
        shippingTo.setAdapter(adapter);
    }

    private void addScaleList()
    {
        ArrayList<String> scale=new ArrayList<>();
        // There is one fixed unit, and it is not sent either; the result dialog adds " lbs" to the
        // weight on its own.
        scale.add("Lbs");
        SpinnerAdapter adapter=new SpinnerAdapter(getActivity(),R.layout.spinnerlayout,scale);
        scaleSpinner.setAdapter(adapter);
    }

    private void addProductName()
    {
        SpinnerAdapter adapter=new SpinnerAdapter(getActivity(),R.layout.spinnerlayout,getItemTypeList());
        productSpinner.setAdapter(adapter);
    }

    /**
     * Clears the list before refilling it, so calling this again does not duplicate entries; it
     * returns the same list instance the adapter then holds.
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
     * validate rejects position 0, so the value at index 0 is never sent.
     */
    private void loadItemValue()   //load the item value as per the position we will get the value from here
    {
        itemValue.clear();
        for (String id : Constants.itemValue)
        {
            itemValue.add(id);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.calculate)
        {
            if(validate())
            {
                HashMap<String, String> input=new HashMap<>();
                // If no token is stored, an empty string is sent; only the reply body, checked in
                // parseJson, shows whether the session was accepted.
                SharedPreferences pref=getActivity().getSharedPreferences(Constants.sharedPreferenceName,Context.MODE_PRIVATE);
                input.put("token",pref.getString("token",""));
                // The typed text is sent as is, neither trimmed nor parsed as a number; validate
                // only checks that the trimmed text is not empty, so " 5" goes out with its space.
                input.put("weight_value",estimateWeight.getEditText().getText().toString());
                input.put("product_cost",invoiceAmount.getEditText().getText().toString());
                // The selected position picks the value, for example position 3 sends the fourth
                // entry of Constants.itemValue.
                input.put("product_name",itemValue.get(productSpinner.getSelectedItemPosition()));
                // id 1 selects the calculator endpoint here and the parse branch in parseJson;
                // isPro true shows the progress dialog; callNetwork does not read isDel.
                callNetwork(input,false, 1,true);
            }
        }
    }

    /**
     * Clears old errors first, then stops at the first failed check, so at most one message shows
     * at a time. A position of 0 or below covers both the first entry and Spinner.INVALID_POSITION
     * (-1), which means nothing is selected.
     */
    private boolean validate()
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
    /**
     * Anchored to primaryView, and lasts a short time.
     */
    public void showSnackBar(String message)
    {
        Snackbar snackbar = Snackbar.make(primaryView, message, Snackbar.LENGTH_SHORT);
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.getView();
        snackbar.show();
    }

    @Override
    public <T> void onParsingResult(T data, int id) {
        NetworkUiHelper.dismissProgress(progressDialog);
        CalculatorResponse response=(CalculatorResponse) data;
        if(response!=null)
        {
            MaterialAlertDialogBuilder builder=new MaterialAlertDialogBuilder(getActivity());
            View resDialog= LayoutInflater.from(getActivity()).inflate(R.layout.response_calculator,null,false);
            TextView weight=(TextView) resDialog.findViewById(R.id.Weight);
            TextView transportCharges=(TextView) resDialog.findViewById(R.id.transportCharges);
            TextView customfees=(TextView) resDialog.findViewById(R.id.customfees);
            TextView processingFee=(TextView) resDialog.findViewById(R.id.processingFee);
            TextView consumptionTax=(TextView) resDialog.findViewById(R.id.consumptionTax);
            TextView total=(TextView) resDialog.findViewById(R.id.total);
            // The weight is a double, so a weight of 5 shows as "5.0 lbs"; the other values are
            // strings from the server, shown without formatting.
            weight.setText(response.getShippingWeigh()+" lbs");
            transportCharges.setText(""+response.getTransportCharges());
            customfees.setText(""+response.getCustomsFee());
            processingFee.setText(""+response.getProcessingFee());
            consumptionTax.setText(""+response.getGeneralConsumptionTax());
            total.setText(""+response.getTotal());
            builder.setView(resDialog);
            // The Ok button only closes the dialog; it starts no further request.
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

    @Override
    public void parseJson(String response, int id) {

        // Checked before the id, so an expired-token reply sends any request to the login flow. It
        // matches a substring, so the server body must contain exactly this text, spacing
        // included.
        if(response.contains("{\"error\":\"Token is Expired\"}"))
        {
            if(progressDialog!=null&&progressDialog.isShowing())
                progressDialog.dismiss();
            showSessionExpiredDialog();
        }
        else if(id==1)
        {
            // An empty body is not parsed, so onParsingResult never runs on this path; the
            // progress dialog is closed here instead.
            if(!response.equals(""))
            {
                // Passes this fragment as the receiver, so the parsed CalculatorResponse and the
                // same id come back to onParsingResult.
                JsonParserController.invokeParsingk(this, id).parseJson(response, CalculatorResponse.class);
            }
            else
            {
                NetworkUiHelper.dismissProgress(progressDialog);
                showTryAfterDialog("Sorry !! Please Try After Sometimes. ");
            }
        }
    }

    /**
     * statusCode is not checked; every body goes through parseJson.
     */
    @Override
    public void netowrkCallback(String response, int id, int statusCode) {
        parseJson(response,id);
    }

    @Override
    public void netowrkErrorCallback(String message, int id) {
        // The message from the network layer is ignored and a fixed text is shown.
        NetworkUiHelper.dismissProgress(progressDialog);
        showTryAfterDialog("An Network Error Please Try After Sometimes.");
    }

    @Override
    public void callNetwork(HashMap<String, String> in, boolean isDel, int id, boolean isPro) {
        if(isPro)
            NetworkUiHelper.showProgress(this,progressDialog);
        if(id== 1)
        {
            String method="calculator";
            // The endpoint name is added to the base URL; "calculator" is passed on to the network
            // layer as its method label.
            String url= Constants.baseUrl+"calculaterate";
            // The id given here comes back to netowrkCallback or netowrkErrorCallback and chooses
            // the branch in parseJson.
            NetworkController.invokeNetwork(this, id).request(url, Request.Method.POST, method, in);
        }

    }
    /**
     * Both button listeners are empty, so either choice only closes the dialog and the form stays
     * as filled.
     */
    private void showTryAfterDialog(String message)
    {

        new FancyAlertDialog.Builder(getActivity())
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
     * Both buttons run the same logout steps, so the user cannot stay on this screen with the
     * expired session.
     */
    private void showSessionExpiredDialog()
    {

        new FancyAlertDialog.Builder(getActivity())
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

                        SharedPreferences sharedPreferences=getActivity().getSharedPreferences(Constants.sharedPreferenceName,Context.MODE_PRIVATE);
                        // Clears the whole preference file, not just the token; apply writes it in
                        // the background.
                        sharedPreferences.edit().clear().apply();
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task,
                        // the activities above it are closed.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        // Finishes the host activity, not just this fragment, so back does not
                        // return to the calculator.
                        getActivity().finish();
                    }
                })
                .setNegativeBtnText("Cancel")
                .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))  //Don't pass R.color.colorvalue
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        SharedPreferences sharedPreferences=getActivity().getSharedPreferences(Constants.sharedPreferenceName,Context.MODE_PRIVATE);
                        sharedPreferences.edit().clear().apply();
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        getActivity().finish();
                    }
                })
                .build();

    }
    @Override
    public void onDestroyView() {
        // Closes the dialog with the view, so it is not left on screen after the fragment's layout
        // is gone.
        NetworkUiHelper.dismissProgress(progressDialog);
        super.onDestroyView();
    }
}

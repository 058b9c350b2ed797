/*
 * Shows the signed-in user's purchase requests in a list fetched by a POST that carries the token
 * saved in the app's preferences. onCreate sets up the toolbar, list and swipe-to-refresh, then
 * starts the first load. A load runs loadPurchaseList, then callNetwork and the network
 * controller, then netowrkCallback and parseJson, and ends in onParsingResult, which fills the
 * adapter or shows the empty layout. A response carrying the expired-token error instead opens a
 * dialog that clears the saved preferences and returns to LoginActivity. Request id 1 marks the
 * list request throughout, and a RESULT_OK for request code 2 from the details screen reloads the
 * list through doRefresh.
 */
package com.peltatro.mobileapp.purchase;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.fancyalertdialog.Animation;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialog;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialogListener;
import com.peltatro.mobileapp.fancyalertdialog.Icon;
import com.peltatro.mobileapp.login.LoginActivity;
import com.peltatro.mobileapp.network.INetworkGUI;
import com.peltatro.mobileapp.network.NetworkController;
import com.peltatro.mobileapp.parser.IJsonParserGUI;
import com.peltatro.mobileapp.parser.JsonParserController;
import com.peltatro.mobileapp.structure.Constants;

import java.util.HashMap;

/**
 * Implements View.OnClickListener for the toolbar's "new request" view, and the two GUI interfaces
 * so the network and parser controllers can call back into this activity.
 */
public class PurchaseListActivity extends AppCompatActivity implements View.OnClickListener
        ,IJsonParserGUI, INetworkGUI {

    /**
     * These four menu views are assigned only in onCreateOptionsMenu, so they are null until the
     * menu has been created.
     */
    ImageView profileImage;
    TextView addNewOrder;
    TextView addNewEnquiry;
    TextView addNewPurchase;

    ActionBar actionBar = null;

    RecyclerView purchaseList = null;

    ProgressBar loadingProgress = null;

    LinearLayout noOrdersLayout = null;

    SwipeRefreshLayout refreshLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Enabling the up arrow makes the toolbar's home item arrive in onOptionsItemSelected as
        // android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        purchaseList = (RecyclerView) findViewById(R.id.purchaseList);
        // A RecyclerView lays out no rows without a layout manager, so this is set before any
        // adapter is attached.
        purchaseList.setLayoutManager(new LinearLayoutManager(this));

        loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);

        noOrdersLayout = (LinearLayout) findViewById(R.id.no_orders_layout);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefesh);
        // A pull goes through loadPurchaseList, which is not silent, so the progress bar shows as
        // well as the swipe spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPurchaseList();
            }
        });

        loadPurchaseList();

    }

    private void loadPurchaseList() {
        // Reads the token from the private preferences file named in Constants, or the default
        // when no token is stored.
        SharedPreferences userSharedPreference = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE);
        String loginToken = userSharedPreference.getString("token", "");

        HashMap<String,String> parameters = new HashMap<>();
        parameters.put("token",loginToken);

        // Arguments are isMultiPart false, request id 1 and isSilent false, so callNetwork shows
        // the progress bar before sending.
        callNetwork(parameters,false,1,false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the up item closes the screen, but returning true reports every item as handled.
        if(id==android.R.id.home){
            finish();
        }
        return true;
    }

    @Override
    public <T> void onParsingResult(T result, int id) {

        if(loadingProgress!=null){
            loadingProgress.setVisibility(View.GONE);
        }

        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if(id==1){
            // The cast holds because parseJson always parses id 1 responses into PurchaseParser.
            PurchaseParser purchaseParser = (PurchaseParser) result;
            if(purchaseParser!=null){
                if(purchaseParser.getPurchaseList()!=null &&
                        purchaseParser.getPurchaseList().size()>0){
                    // A new adapter is built on each successful load and replaces the previous
                    // one.
                    PurchaseListAdapter adapter =
                            new PurchaseListAdapter(this,purchaseParser.getPurchaseList());
                    purchaseList.setAdapter(adapter);
                    purchaseList.setVisibility(View.VISIBLE);
                    noOrdersLayout.setVisibility(View.GONE);
                }else{
                    purchaseList.setVisibility(View.GONE);
                    noOrdersLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void parseJson(String jsonResponse, int id) {
        // This is a substring match, so the expired-token marker anywhere in the body takes this
        // branch before any parsing. Only the swipe spinner is stopped here.
        if(jsonResponse.contains("{\"error\":\"Token is Expired\"}")){
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            showSessionExpiredDialog();
        }else if(id==1) {
            // An empty body is not parsed. It clears the indicators as a network error does.
            if(!jsonResponse.equals("")) {
                JsonParserController.invokeParsingk(this, id).parseJson(jsonResponse, PurchaseParser.class);
            }else{
                netowrkErrorCallback(jsonResponse, id);
            }
        }
    }

    @Override
    public void netowrkCallback(String response, int requestCode, int statusCode) {
        parseJson(response,requestCode);
    }

    @Override
    public void netowrkErrorCallback(String error, int requestCode) {
        // On failure the progress bar and the swipe spinner are hidden. The current list keeps
        // its state.
        if(loadingProgress!=null){
            loadingProgress.setVisibility(View.GONE);
        }
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void callNetwork(HashMap<String,String> parameters,boolean isMultiPart, int id,boolean isSilent) {
        if(!isSilent) {
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }
        if(id==1){
            // The endpoint name is appended to Constants.baseUrl. The "getorders" argument is
            // passed through to the network controller as given.
            String url = Constants.baseUrl + "getpurchaserequests";
            NetworkController.invokeNetwork(this, id).request(url, Request.Method.POST, "getorders", parameters);
        }
    }

    private void showSessionExpiredDialog(){
        // Both buttons do the same thing: clear all saved preferences, open LoginActivity and
        // finish this screen. The dialog is cancellable, so dismissing it another way keeps the
        // user here with the preferences unchanged.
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
                        SharedPreferences preferences = getSharedPreferences(Constants.sharedPreferenceName,MODE_PRIVATE);
                        // clear() removes every key in the file, the token included, and apply()
                        // writes the change asynchronously.
                        preferences.edit().clear().apply();
                        Intent loginActivity =
                                new Intent(PurchaseListActivity.this,
                                        LoginActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if LoginActivity is already in the task,
                        // the activities above it are removed rather than a second copy being
                        // stacked.
                        loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginActivity);
                        finish();
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        SharedPreferences preferences = getSharedPreferences(Constants.sharedPreferenceName,MODE_PRIVATE);
                        preferences.edit().clear().apply();
                        Intent loginActivity =
                                new Intent(PurchaseListActivity.this,
                                        LoginActivity.class);
                        loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginActivity);
                        finish();
                    }
                })
                .build();
    }

    /**
     * setRefreshing(true) called from code does not fire the OnRefreshListener, so this shows the
     * spinner and loads the list itself.
     */
    public void doRefresh() {
        // The isRefreshing check stops a second request from starting while a pull or an earlier
        // refresh is still running.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
            loadPurchaseList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is the one PurchaseListAdapter uses when it opens
        // PurchaseDetailsActivity, so only a successful return from the details screen reloads the
        // list.
        if(requestCode==2){
            if(resultCode== RESULT_OK){
                doRefresh();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);

        // The action_home item's action view holds all four controls that are looked up below.
        View wrapper = menu.findItem(R.id.action_home).getActionView();

        profileImage = (ImageView) wrapper.findViewById(R.id.profileImage);
        addNewOrder = (TextView) wrapper.findViewById(R.id.new_order);
        addNewPurchase = (TextView) wrapper.findViewById(R.id.new_request);
        addNewEnquiry = (TextView) wrapper.findViewById(R.id.new_enquiry);
        // Only the new-request view gets this activity as its click listener. The other three are
        // hidden below.
        addNewPurchase.setOnClickListener(this);

        profileImage.setVisibility(View.GONE);
        addNewOrder.setVisibility(View.GONE);
        addNewEnquiry.setVisibility(View.GONE);
        addNewPurchase.setVisibility(View.VISIBLE);

        return true;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.new_request){
            // This is started with startActivity and not for a result, so returning from it does
            // not reach onActivityResult or reload the list.
            startActivity(new Intent(this,AddpurchaseActivity.class));
        }
    }
}

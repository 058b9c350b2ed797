/*
 * Shows the signed-in user's orders in a RecyclerView, with an empty-state layout, a progress bar
 * and swipe-to-refresh. The first time the fragment becomes menu-visible, it shows the list cached
 * on HomeActivity when hosted there, or otherwise posts the stored token to the getorders
 * endpoint. A response runs netowrkCallback, then parseJson, then JsonParserController, then
 * onParsingResult, which reverses the list, caches it on HomeActivity and passes it to updateUI.
 * An expired-token body instead opens a dialog that clears the preferences and returns to
 * LoginActivity. Only request type 1 leads to a call or a parse.
 */
package com.peltatro.mobileapp.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.peltatro.mobileapp.HomeActivity;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class OrderListFragment  extends Fragment implements IJsonParserGUI, INetworkGUI {


    View rootView = null;
    RecyclerView orderlist = null;
    LinearLayout noOrdersLayout = null;
    ProgressBar loadingProgress = null;
    SwipeRefreshLayout refreshLayout = null;

    /**
     * Per instance, so a new instance (after a rotation or on reopening the screen) loads again.
     * Nothing shown ever resets it, so the first visible load happens once per instance.
     */
    boolean isOrderListLoaded = false;

    public OrderListFragment() {

    }

    /**
     * Used as the hook for the fragment becoming the visible page. The flag is set before the load
     * starts, so a second visible call during a slow request does not send another one.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if(menuVisible && ! isOrderListLoaded){
            isOrderListLoaded = true;
            if( getActivity() instanceof HomeActivity){
                // No request is made here; a null or empty cached list shows the empty-state
                // layout through updateUI.
                updateUI(((HomeActivity)getActivity()).getOrderListAvaialble());
            }else{
                SharedPreferences sp = getActivity().getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE);
                // A missing token becomes an empty string, and the request is still sent with it.
                String token = sp.getString("token", "");
                HashMap<String, String> params = new HashMap<>();
                params.put("token", token);
                // Not silent, so the centre progress bar is shown until a result or an error
                // arrives.
                callNetwork(params, false, 1, false);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order, container, false);
        orderlist = rootView.findViewById(R.id.orderlist);
        noOrdersLayout = rootView.findViewById(R.id.no_orders_layout);
        refreshLayout = rootView.findViewById(R.id.swipeRefesh);
        loadingProgress = rootView.findViewById(R.id.loadingProgress);

        //linear layout orderlist
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        orderlist.setLayoutManager(layoutManager);

        refreshLayout.setColorSchemeResources(R.color.brand_blue);
        // A pull is sent silently because the swipe indicator is already spinning; both result
        // paths stop it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SharedPreferences sp = getActivity().getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE);
                String token = sp.getString("token", "");
                HashMap<String, String> params = new HashMap<>();
                params.put("token", token);
                callNetwork(params, false, 1, true);
            }
        });

        return rootView;
    }



    /**
     * Both indicators are cleared first for any request type, so they stop even when the type is
     * not handled below.
     */
    @Override
    public <T> void onParsingResult(T  object, int requestType) {
        if (loadingProgress != null)
            loadingProgress.setVisibility(View.GONE);
        if(refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        if(requestType == 1) {
            OrderListParser parser = (OrderListParser) object;
            if (parser != null) {
                // The size check skips reversing a null or empty list; such a list still reaches
                // updateUI and shows the empty-state layout. For example, [A, B, C] is shown as
                // [C, B, A].
                if(parser.getOrderLists() != null && parser.getOrderLists().size() > 0)
                    Collections.reverse(parser.getOrderLists());
                if( getActivity() instanceof HomeActivity){
                    ((HomeActivity)getActivity()).setOrderListAvaialble(parser.getOrderLists());
                }
                updateUI(parser.getOrderLists());
            }
        }
    }

    /**
     * Each call installs a new OrderListAdapter, replacing any earlier one, and switches which of
     * the list and the empty-state layout is visible.
     */
    private void updateUI(ArrayList<OrderList> orderLists){
        if (orderLists != null && orderLists.size() > 0) {
            OrderListAdapter adapter = new OrderListAdapter(getActivity(), orderLists);
            orderlist.setAdapter(adapter);
            orderlist.setVisibility(View.VISIBLE);
            noOrdersLayout.setVisibility(View.GONE);
        }else{
            orderlist.setVisibility(View.GONE);
            noOrdersLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void parseJson(String jsonString, int requestType) {
        // The expiry check is a substring match on this exact JSON text; on a match nothing is
        // parsed and only the swipe indicator is stopped before the dialog.
        if (jsonString.contains("{\"error\":\"Token is Expired\"}")) {
            if(refreshLayout != null && refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
            showSessionExpiredDialog();
        } else {
             if (requestType == 1) {
                 // An empty body is never parsed. It clears the indicators as a network error does.
                 if(!jsonString.equals("")){
                     // The parsed OrderListParser arrives later through onParsingResult with the
                     // same request type.
                     JsonParserController.invokeParsingk(this, requestType).parseJson(jsonString, OrderListParser.class);
                 }else
                     netowrkErrorCallback(jsonString, requestType);
            }
        }
    }

    @Override
    public void netowrkCallback(String callbackString, int requetType, int statusCode) {
        Log.d("test", "response " + callbackString);
        parseJson(callbackString, requetType);
    }

    @Override
    public void netowrkErrorCallback(String callbackString, int requetType) {
        if (loadingProgress != null)
            loadingProgress.setVisibility(View.GONE);
        if(refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void callNetwork(HashMap<String, String> params, boolean isOptional, int requestType, boolean isSilent) {
        if(!isSilent) {
            if (loadingProgress != null)
                loadingProgress.setVisibility(View.VISIBLE);
        }
        if (requestType == 1) {
            String url = Constants.baseUrl + "getorders";
            NetworkController.invokeNetwork(this, requestType).request(url, Request.Method.POST, "getorders", params);
        }
    }


    /**
     * The guard keeps an indicator that is already running from being restarted. setRefreshing
     * does not fire onRefresh, so the list is fetched here, silently as a pull does.
     */
    public void doRefresh(){
        if(refreshLayout != null && !refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(true);
            SharedPreferences sp = getActivity().getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE);
            HashMap<String, String> params = new HashMap<>();
            params.put("token", sp.getString("token", ""));
            callNetwork(params, false, 1, true);
        }
    }


    /**
     * Both buttons run the same logout steps. Cancelling the dialog by other means leaves the user
     * on this screen with the stale list.
     */
    private void showSessionExpiredDialog() {
        new FancyAlertDialog.Builder(getActivity())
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
                        SharedPreferences sp = getActivity().getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE);
                        // clear() removes every key in this preference file, not just the token.
                        sp.edit().clear().apply();
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP together with finish() keeps the back button
                        // from returning to this screen.
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginIntent);
                        getActivity().finish();
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        SharedPreferences sp = getActivity().getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE);
                        sp.edit().clear().apply();
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginIntent);
                        getActivity().finish();
                    }
                })
                .build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from request code 1 reloads the list through doRefresh.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
          doRefresh();
        }
    }
}

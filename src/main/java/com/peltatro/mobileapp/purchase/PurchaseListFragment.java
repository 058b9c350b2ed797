/*
 * Shows the same purchase list as PurchaseListActivity, hosted in a fragment. onCreateView builds
 * the views and swipe handler, and the first fetch waits until setMenuVisibility(true), guarded by
 * isPurchaseListLoaded. A response follows the same path, from callNetwork through the network
 * controller to netowrkCallback, parseJson and onParsingResult, which shows the list or the empty
 * layout. A pull or doRefresh fetches silently, so only the swipe spinner shows. An expired token
 * opens a dialog that clears preferences, opens LoginActivity and finishes the host activity.
 */
package com.peltatro.mobileapp.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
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

public class PurchaseListFragment extends Fragment implements IJsonParserGUI, INetworkGUI {
    /**
     * rootView holds the view inflated in onCreateView. The other view fields stay null until
     * then, which is why the callbacks null-check them.
     */
    View rootView = null;
    RecyclerView purchaseList = null;
    ProgressBar loadingProgress = null;
    LinearLayout noOrdersLayout = null;
    SwipeRefreshLayout refreshLayout = null;
    /**
     * Per instance, so a new instance fetches again when it becomes visible. After its first load
     * an instance does not fetch again on becoming visible.
     */
    boolean isPurchaseListLoaded = false;

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // The flag is set before the request is sent, so a failed first fetch is not retried when
        // the fragment becomes visible again. Only a pull or doRefresh fetches after that.
        if(visible){
            if(!isPurchaseListLoaded){
                isPurchaseListLoaded = true;
                // getActivity() must be non-null here, so the fragment has to be attached when it
                // is made visible.
                SharedPreferences userSharedPreference = getActivity().getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE);
                String loginToken = userSharedPreference.getString("token", "");

                HashMap<String,String> parameters = new HashMap<>();
                parameters.put("token",loginToken);

                // This call is not silent, but the progress bar only shows if onCreateView has
                // already run. Otherwise the null check in callNetwork skips it.
                callNetwork(parameters,false,1,false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.purchase, container, false);
        purchaseList = (RecyclerView) rootView.findViewById(R.id.purchaseList);
        purchaseList.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loadingProgress);
        noOrdersLayout = (LinearLayout) rootView.findViewById(R.id.no_orders_layout);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefesh);
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        SharedPreferences userSharedPreference = getActivity().getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE);
                        String loginToken = userSharedPreference.getString("token", "");

                        HashMap<String,String> parameters = new HashMap<>();
                        parameters.put("token",loginToken);

                        // The request is silent because the swipe spinner already shows progress,
                        // so the progress bar is left hidden.
                        callNetwork(parameters,false,1,true);
                    }
                }
        );
        return rootView;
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
            PurchaseParser purchaseParser = (PurchaseParser) result;
            if(purchaseParser!=null){
                if(purchaseParser.getPurchaseList()!=null &&
                        purchaseParser.getPurchaseList().size()>0){
                    PurchaseListAdapter adapter =
                            new PurchaseListAdapter(getActivity(),purchaseParser.getPurchaseList());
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
        // The expired-token marker is matched as a substring before any parsing. Only the swipe
        // spinner is stopped on this path.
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
        // The progress bar and a running swipe spinner are hidden.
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
            String url = Constants.baseUrl + "getpurchaserequests";
            NetworkController.invokeNetwork(this, id).request(url, Request.Method.POST, "getorders", parameters);
        }
    }

    private void showSessionExpiredDialog(){
        // Both buttons log out the same way. Because this dialog lives in a fragment, it finishes
        // the host activity rather than the fragment.
        new FancyAlertDialog.Builder(getActivity())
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
                        SharedPreferences preferences = getActivity().getSharedPreferences(Constants.sharedPreferenceName,Context.MODE_PRIVATE);
                        // clear() wipes every saved preference, the token included, and apply()
                        // writes the change asynchronously.
                        preferences.edit().clear().apply();
                        Intent loginActivity =
                                new Intent(getActivity(),
                                        LoginActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if LoginActivity is already in the task,
                        // the activities above it are removed.
                        loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginActivity);
                        getActivity().finish();
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        SharedPreferences preferences = getActivity().getSharedPreferences(Constants.sharedPreferenceName,Context.MODE_PRIVATE);
                        preferences.edit().clear().apply();
                        Intent loginActivity =
                                new Intent(getActivity(),
                                        LoginActivity.class);
                        loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginActivity);
                        getActivity().finish();
                    }
                })
                .build();
    }

    public void doRefresh() {
        // setRefreshing(true) from code does not fire the OnRefreshListener, so the list is
        // fetched here, silently as a pull does.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
            SharedPreferences userSharedPreference = getActivity().getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE);
            HashMap<String,String> parameters = new HashMap<>();
            parameters.put("token",userSharedPreference.getString("token", ""));
            callNetwork(parameters,false,1,true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 2, the details request code, triggers doRefresh. Any other
        // code or result is ignored.
        if(requestCode==2){
            if(resultCode==Activity.RESULT_OK){
                doRefresh();
            }
        }
    }

}

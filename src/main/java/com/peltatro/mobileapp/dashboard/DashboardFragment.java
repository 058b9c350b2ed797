/*
 * Shows a dashboard of order counts and payment totals, with a greeting, the user's name and a
 * shipping address read from shared preferences. When the view is created inside HomeActivity, it
 * reads the order list that activity already holds. Under any other host, it posts the stored
 * token to the getorders endpoint. That reply goes from netowrkCallback to parseJson, which either
 * opens a session-expired dialog or hands the JSON to JsonParserController with this fragment as
 * its listener. onParsingResult then passes the parsed list to updateUI, which adds to the counter
 * fields and writes the labels. Clicks add an order, copy the address, or switch HomeActivity to
 * its orders tab.
 */
package com.peltatro.mobileapp.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import com.peltatro.mobileapp.order.AddOrderActivity;
import com.peltatro.mobileapp.order.OrderList;
import com.peltatro.mobileapp.order.OrderListParser;
import com.peltatro.mobileapp.parser.IJsonParserGUI;
import com.peltatro.mobileapp.parser.JsonParserController;
import com.peltatro.mobileapp.structure.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class DashboardFragment extends Fragment implements View.OnClickListener, IJsonParserGUI, INetworkGUI {

    View rootView = null;
    View addOrder = null;
    ScrollView contentScrollLayout = null;
    ProgressBar loadingProgress = null;
    /**
     * Counters are fields that updateUI only adds to, so the totals cover every list passed in
     * since this instance's view was created.
     */
    boolean isDashboardLoaded = false;
    int totalOrders = 0;
    int delivered = 0;
    int inTransit = 0;
    /**
     * payment and duePayments are sums of payment_total values. paymentPending counts unpaid
     * orders whose status is neither Delivered nor Completed.
     */
    double payment = 0;
    double duePayments = 0;
    int paymentPending = 0;
    /**
     * These labels are bound in onCreateView, so updateUI must run only after that, as both of its
     * callers do.
     */
    TextView totalOrderText = null;
    TextView deliveredText = null;
    TextView inTransitText = null;
    TextView paidText = null;
    TextView pendingPaymentText = null;
    TextView duePaymentText = null;
    TextView address = null;
    TextView welcomeText = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dashboard, container, false);
        addOrder = rootView.findViewById(R.id.addOrder);
        contentScrollLayout = (ScrollView) rootView.findViewById(R.id.contentScrollLayout);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loadingProgress);
        totalOrderText = (TextView) rootView.findViewById(R.id.totalOrders);
        deliveredText = (TextView) rootView.findViewById(R.id.deliveredText);
        inTransitText = (TextView) rootView.findViewById(R.id.intransit);
        paidText = (TextView) rootView.findViewById(R.id.paid);
        pendingPaymentText = (TextView) rootView.findViewById(R.id.pendingpayment);
        duePaymentText = (TextView) rootView.findViewById(R.id.duepayment);
        address = (TextView) rootView.findViewById(R.id.address);
        welcomeText = (TextView) rootView.findViewById(R.id.welcometext);

        //Getting shared values
        SharedPreferences preferences = getActivity().getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE);
        String shippingAdress = preferences.getString("assignedAddress", "");
        String userName = preferences.getString("name", "");
        // A stored "jOHN  smith" shows as "John Smith". A missing name gives "" and shows
        // "Welcome".
        welcomeText.setText(toDisplayName(userName));
        ((TextView) rootView.findViewById(R.id.greetingText)).setText(greetingForNow());
        // Clip the hero card to its outline.
        rootView.findViewById(R.id.heroCard).setClipToOutline(true);
        if (shippingAdress != null) {
            address.setText(shippingAdress);
        }

        //Attach listeners
        addOrder.setOnClickListener(this);
        rootView.findViewById(R.id.copyAddress).setOnClickListener(this);
        // None of these ids is matched in onClick, so all five fall to its last branch and open
        // the orders tab.
        for (int tileId : new int[]{R.id.viewAllOrders, R.id.tileTotal, R.id.tileTransit,
                R.id.tilePickup, R.id.tileDelivered}) {
            rootView.findViewById(tileId).setOnClickListener(this);
        }

        // Runs once per view. The flag is set before loading and cleared in onDestroyView, so a
        // new view of the same instance loads and counts again.
        if (!isDashboardLoaded) {
            isDashboardLoaded = true;
            // Under HomeActivity no request is made. A null or empty cached list leaves every
            // label as the layout set it.
            if (getActivity() instanceof HomeActivity) {
                if (((HomeActivity) getActivity()).getOrderListAvaialble() != null && ((HomeActivity) getActivity()).getOrderListAvaialble().size() > 0) {
                    updateUI(((HomeActivity) getActivity()).getOrderListAvaialble());
                }
            } else {
                // The token defaults to "" when none is stored, and is sent as the POST parameter
                // "token".
                String token = preferences.getString("token", "");
                HashMap<String, String> params = new HashMap<>();
                params.put("token", token);
                // Request type 1 is the only type that callNetwork sends and that parseJson
                // parses.
                callNetwork(params, false, 1, false);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDashboardLoaded = false;
        // Zeroing here means the next onCreateView's updateUI starts from empty totals instead of
        // adding onto the old view's totals.
        totalOrders = delivered = inTransit = paymentPending = 0;
        payment = duePayments = 0;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id. Every other view registered in onCreateView falls
        // through to the final else.
        if (v.getId() == R.id.addOrder)
            startActivity(new Intent(getActivity(), AddOrderActivity.class));
        else if (v.getId() == R.id.copyAddress) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // This copies the address label's current text, which is whatever onCreateView set
            // from preferences.
            android.content.ClipData clip = android.content.ClipData.newPlainText("Shipping address", address.getText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), "Address copied", Toast.LENGTH_SHORT).show();
        } else {
            // "View all" link or one of the drill-down stat tiles.
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).showOrdersTab();
            }
        }
    }

    /** "Good morning/afternoon/evening" for the current device time. */
    private String greetingForNow() {
        // HOUR_OF_DAY is 0–23 in device local time. So 0–11 is morning and 12–16 is afternoon: at
        // 16:59 it is still afternoon, and from 17:00 on it is evening.
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        if (hour < 12) return "Good morning,";
        if (hour < 17) return "Good afternoon,";
        return "Good evening,";
    }

    /** Capitalizes the first letter of each word and lowercases the rest. */
    private String toDisplayName(String raw) {
        if (raw == null || raw.trim().isEmpty()) return "Welcome";
        StringBuilder out = new StringBuilder();
        // Trimming before splitting on whitespace runs means no word is empty, so substring(0, 1)
        // always has a character. For example, "mARY ann" becomes "Mary Ann".
        for (String word : raw.trim().split("\\s+")) {
            if (out.length() > 0) out.append(' ');
            out.append(word.substring(0, 1).toUpperCase(Locale.getDefault()));
            out.append(word.substring(1).toLowerCase(Locale.getDefault()));
        }
        return out.toString();
    }

    @Override
    public <T> void onParsingResult(T data, int requestType) {
        // The progress bar is hidden and the content shown for every result, including the null
        // that parseJson passes for an empty body.
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        contentScrollLayout.setVisibility(View.VISIBLE);
        if (requestType == 1) {
            // A null data casts without error and is then stopped by the null check below.
            OrderListParser orderListParser = (OrderListParser) data;
            if (orderListParser != null && orderListParser.getOrderLists() != null && orderListParser.getOrderLists().size() > 0) {
                updateUI(orderListParser.getOrderLists());
            }
        }
    }

    private void updateUI(ArrayList<OrderList> orders) {
        for (OrderList order : orders) {
            totalOrders++;
            // The status test ignores case. Delivered or Completed counts as delivered, and any
            // other status, including null, counts as in transit.
            if (order.getStatus() != null && (order.getStatus().equalsIgnoreCase("Delivered") || order.getStatus().equalsIgnoreCase("Completed"))) {
                delivered++;
            } else {
                inTransit++;
            }

            if (order.getPayment_status() != null && order.getPayment_status().equalsIgnoreCase("Paid")) {
                // isDouble accepts only values above zero, so a paid order with a total of "0",
                // "-5" or a non-number adds nothing.
                if (order.getPayment_total() != null && !order.getPayment_total().equalsIgnoreCase("") && isDouble(order.getPayment_total())) {
                    try {
                        payment += Double.parseDouble(order.getPayment_total());
                    } catch (Exception e) {

                    }

                }
            } else {
                // This branch covers any payment status other than Paid, including null. Its
                // positive totals add to duePayments whatever the delivery status.
                if (order.getPayment_total() != null && !order.getPayment_total().equalsIgnoreCase("") && isDouble(order.getPayment_total())) {
                    try {
                        // This is the negation of the delivered test, so every order counted in
                        // paymentPending was also counted in inTransit in this loop.
                        if (order.getStatus() == null || (!order.getStatus().equalsIgnoreCase("Delivered") && !order.getStatus().equalsIgnoreCase("Completed"))) {
                            paymentPending++;
                        }
                        duePayments += Double.parseDouble(order.getPayment_total());
                    } catch (Exception e) {

                    }

                }
            }
        }
        // Orders waiting on payment are removed from the in-transit figure. For example, 5 orders
        // with 2 delivered and 1 unpaid and undelivered give inTransit 3 − 1 = 2. The clamp keeps
        // the label from going below zero.
        inTransit = inTransit - paymentPending;
        if (inTransit < 0)
            inTransit = 0;
        totalOrderText.setText("" + totalOrders);
        deliveredText.setText("" + delivered);
        inTransitText.setText("" + inTransit);
        // With Locale.US and grouping, 1234.5 formats as "$1,234.50".
        paidText.setText(String.format(Locale.US, "$%,.2f", payment));
        duePaymentText.setText(String.format(Locale.US, "$%,.2f", duePayments));
        pendingPaymentText.setText("" + paymentPending);
    }

    @Override
    public void parseJson(String json, int requestType) {
        // An expired token is found by a substring match on this exact JSON text, before any
        // parsing.
        if (json.contains("{\"error\":\"Token is Expired\"}")) {
            showSessionExpiredDialog();
        } else {
            // An empty body goes to onParsingResult with null, which only restores the progress
            // and content visibility.
            if (requestType == 1 && !json.equals("")) {
                JsonParserController.invokeParsingk(this, requestType).parseJson(json, OrderListParser.class);
            } else {
                onParsingResult(null, requestType);
            }
        }

    }

    @Override
    public void netowrkCallback(String response, int requestType, int statusCode) {
        Log.d("test", "response " + response);
        parseJson(response, requestType);
    }

    @Override
    public void netowrkErrorCallback(String error, int requestType) {
        // On a network error only the visibility is restored. The labels keep their previous
        // values, and no message is shown.
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        contentScrollLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void callNetwork(HashMap<String, String> param, boolean retry, int requestType, boolean isLoadMore) {
        // The progress bar shows for any request type, but only type 1 sends a request.
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
        if (requestType == 1) {
            String url = Constants.baseUrl + "getorders";
            NetworkController.invokeNetwork(this, requestType).request(url, Request.Method.POST, "getorders", param);
        }

    }

    private void showSessionExpiredDialog() {
        // Both buttons do the same thing: they clear every shared preference, including the token,
        // start LoginActivity with CLEAR_TOP, and finish the host activity.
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
                        getActivity().getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE).edit().clear().apply();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                        getActivity().getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE).edit().clear().apply();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    }
                })
                .build();

    }

    /**
     * Returns true only when the text parses to a value above zero. "12.50" gives true, while "0",
     * "-3" and "abc" give false. A null argument throws at toString, which is why callers check
     * for null first.
     */
    public boolean isDouble(Object o) {
        String str = o.toString();
        double value = 0.0;
        try {
            value = Double.parseDouble(str);
        } catch (Exception e) {
            return false;
        }
        return value > 0;
    }
}
